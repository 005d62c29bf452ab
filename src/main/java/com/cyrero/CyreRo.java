package com.cyrero;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Communal Villagers — a server-side Fabric mod that makes villager gossip shared
 * across all online players. When one player gains a configured kind of reputation
 * with a villager (for example by curing a Zombie Villager or trading), the same
 * gossip is replicated to every other online player.
 *
 * <h3>Architecture</h3>
 * Gossip sharing is done by a mixin on
 * {@code net.minecraft.world.entity.ai.gossip.GossipContainer} — the class that stores
 * per-player gossip reputation entries. Further mixins on {@code Raid} and
 * {@code Villager} share the Hero of the Village effect and apply a trade price floor.
 * No client-side code.
 *
 * <h3>Infinite-loop safety</h3>
 * A {@code @Unique boolean cyreRo$isReplicating} flag on the container prevents our own
 * replicated {@code add()} calls from re-triggering the mixin.
 */
public class CyreRo implements ModInitializer {

    /**
     * MOD_ID also names the logger, so every log line from the mod shares one logger.
     */
    public static final String MOD_ID = "communal_villagers";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Reference to the running server, set on SERVER_STARTING. */
    private static MinecraftServer server;

    /** Live config instance shared across the mod. */
    private static Config config;

    @Override
    public void onInitialize() {
        // Loaded before the lifecycle hooks are registered; until this line runs, getConfig()
        // returns null, and each mixin checks for that before reading any field.
        config = Config.load();

        // ── Capture the server reference for the lifetime of the session ──
        ServerLifecycleEvents.SERVER_STARTING.register(s -> server = s);
        // Cleared on stop so getServer() returns null between sessions, and the mixins then skip
        // replication instead of keeping a stopped server.
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> server = null);

        LOGGER.info("[Communal Villagers] Mod initialized — sharing is caring!");
    }

    // ── Public accessors used by mixins ──

    /** Returns the live MinecraftServer, or {@code null} if not yet started. */
    public static MinecraftServer getServer() {
        // Null before SERVER_STARTING and after SERVER_STOPPED; callers must check.
        return server;
    }

    /** Returns the shared config instance. */
    public static Config getConfig() {
        return config;
    }

    /** Reloads config from disk. */
    public static void reloadConfig() {
        // Replaces the reference instead of changing fields in place. Mixins call getConfig() on
        // every event, so they see the new values from their next call on.
        config = Config.load();
        LOGGER.info("[Communal Villagers] Configuration reloaded.");
    }
}
