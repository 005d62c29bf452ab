// Stand-in for Minecraft's MobEffect: a kind of effect, such as Hero of the Village.
package net.minecraft.world.effect;

/** A kind of effect; each kind is one instance in {@link MobEffects}. */
public class MobEffect {
}
