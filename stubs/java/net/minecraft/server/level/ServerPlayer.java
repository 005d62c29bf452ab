// Stand-in for Minecraft's ServerPlayer: an online player, identified as an offline-mode server does.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/** A player on the server; offline mode derives the UUID from the name. */
public class ServerPlayer extends Player {

    public ServerPlayer(String name) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }
}
