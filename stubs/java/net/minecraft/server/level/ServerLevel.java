// Stand-in for Minecraft's ServerLevel: a level that knows its server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

/** A level of the running server. */
public class ServerLevel {

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
