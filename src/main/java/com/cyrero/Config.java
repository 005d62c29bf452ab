package com.cyrero;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration for Communal Villagers.
 *
 * <p>Persisted as a JSON file at {@code <gameDir>/config/communal_villagers.json}.
 * If the file is missing on load, a default config is created automatically.</p>
 *
 * <h3>Toggles</h3>
 * Each gossip event type can be independently enabled/disabled. Positive
 * reputation and trading are shared by default; both negative types
 * (MINOR_NEGATIVE and MAJOR_NEGATIVE) default to <b>false</b>.
 *
 * <h3>Economy</h3>
 * An optional {@code minPriceFloor} prevents villagers from offering trades whose
 * effective cost (base + demand + gossip discount) would drop below a configurable minimum.
 */
public class Config {

    // ── Reputation Sharing Toggles ──

    /** Share positive gossip (MAJOR_POSITIVE and MINOR_POSITIVE), e.g. from curing a Zombie Villager. */
    public boolean shareCuring = true;

    /** Share gossip when a player gains trading reputation (TRADING). */
    public boolean shareTrading = true;

    /** Share minor negative gossip (MINOR_NEGATIVE), e.g. from attacking a villager. */
    public boolean shareAttacking = false;

    /**
     * Share major negative gossip (MAJOR_NEGATIVE).
     * <b>Disabled by default</b> — otherwise one player's misdeeds would turn
     * villagers hostile to every online player.
     */
    public boolean shareKilling = false;

    // ── Special Event Toggles ──
    // These aren't tied to a GossipType — they're standalone mechanics.

    /** Share the Hero of the Village effect globally when a raid is defeated. */
    public boolean globalHero = true;

    // ── Economy ──

    /**
     * Minimum price floor for villager trades. Set to {@code 1} for no floor.
     * <p>Clamped to [1, 64] on load via {@link #validate()}.</p>
     */
    public int minPriceFloor = 1;

    // ── Serialization ──

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final String FILE_NAME = "communal_villagers.json";

    /**
     * Loads config from disk. If the file doesn't exist, writes out defaults.
     * Invalid values are clamped to sane ranges and the file is re-saved to
     * self-heal bad configs.
     * Logs an error and returns defaults on read failure.
     */
    public static Config load() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configFile = configDir.resolve(FILE_NAME);

        Config config;
        // A file with keys missing still gets the field defaults from the declarations above,
        // because Gson starts from the no-arg constructor.
        if (Files.exists(configFile)) {
            try {
                String json = Files.readString(configFile);
                // Any field Gson cannot fill keeps its declared value, such as shareKilling =
                // false.
                config = GSON.fromJson(json, Config.class);
                // Gson can return null for empty JSON
                if (config == null) {
                    CyreRo.LOGGER.warn("[Communal Villagers] Config file was empty or malformed — regenerating with defaults.");
                    config = new Config();
                }
            } catch (IOException | JsonSyntaxException e) {
                // The save below then writes these defaults over the unreadable file.
                CyreRo.LOGGER.error("[Communal Villagers] Failed to read config — using defaults.", e);
                config = new Config();
            }
        } else {
            // First launch — write defaults so users can see and edit the file.
            CyreRo.LOGGER.info("[Communal Villagers] No config found — creating default at {}",
                    configFile.toAbsolutePath());
            // No field is changed here. The save below creates the file.
            config = new Config();
        }

        // Clamp invalid values and always re-save
        config.validate();
        // Runs on every load, so a missing file, a malformed file and one with missing keys all
        // end up as a complete file on disk. A failed write is only logged, and the in-memory
        // config is still returned.
        config.save();
        return config;
    }

    /** Clamps out-of-range values to sane defaults and logs a warning. */
    private void validate() {
        // Keeps minPriceFloor within [1, 64]. For example, 0 becomes 1 and 100 becomes 64.
        if (minPriceFloor < 1) {
            CyreRo.LOGGER.warn("[Communal Villagers] minPriceFloor {} is below 1 — clamping to 1.", minPriceFloor);
            minPriceFloor = 1;
        }
        if (minPriceFloor > 64) {
            CyreRo.LOGGER.warn("[Communal Villagers] minPriceFloor {} exceeds 64 — clamping to 64.", minPriceFloor);
            minPriceFloor = 64;
        }
    }

    /** Writes the current config values to disk. */
    public void save() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        Path configFile = configDir.resolve(FILE_NAME);
        try {
            // The config directory may not exist yet on first launch. createDirectories does
            // nothing if it already exists.
            Files.createDirectories(configDir);
            Files.writeString(configFile, GSON.toJson(this));
        } catch (IOException e) {
            CyreRo.LOGGER.error("[Communal Villagers] Failed to save config file.", e);
        }
    }
}
