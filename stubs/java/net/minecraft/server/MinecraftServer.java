// Stand-in for Minecraft's MinecraftServer: the running server and its player list.
package net.minecraft.server;

import net.minecraft.server.players.PlayerList;

/** The running server; {@link Main} starts it. */
public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();

    public PlayerList getPlayerList() {
        return playerList;
    }
}
