// Stand-in for Fabric API's ServerLifecycleEvents: the two events the stand-in server fires.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Fired by the server: {@code SERVER_STARTING} as it starts, {@code SERVER_STOPPED} after it stops. */
public final class ServerLifecycleEvents {

    public static final Event<Consumer<MinecraftServer>> SERVER_STARTING = create();
    public static final Event<Consumer<MinecraftServer>> SERVER_STOPPED = create();

    private static Event<Consumer<MinecraftServer>> create() {
        return new Event<>(listeners -> server -> listeners.forEach(l -> l.accept(server)));
    }
}
