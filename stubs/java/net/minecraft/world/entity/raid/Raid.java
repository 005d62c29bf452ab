// Stand-in for Minecraft's Raid: fought until won, then celebrated for as long as it ticks.
package net.minecraft.world.entity.raid;

import net.minecraft.server.level.ServerLevel;

/** A raid on a village; its celebration ticks count up only once it is won. */
public class Raid {

    private int celebrationTicks;
    private boolean won;

    /** The raiders are defeated. */
    public void victory() {
        won = true;
    }

    /** One game tick of the raid. */
    public void tick(ServerLevel level) {
        if (won) {
            celebrationTicks++;
        }
    }
}
