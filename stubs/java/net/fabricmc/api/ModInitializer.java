// Stand-in for Fabric Loader's ModInitializer: the type of a mod's "main" entrypoint.
package net.fabricmc.api;

/** A mod's main entrypoint, called once by the launch before the server starts. */
public interface ModInitializer {
    void onInitialize();
}
