// Stand-in for Fabric Loader's FabricLoader: only the config directory that mods ask it for.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader's view of the game: its config directory is {@code config/} in the game directory. */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory is the working directory the server runs in. */
    public Path getConfigDir() {
        return Path.of("config");
    }
}
