// Stand-in for Minecraft's MobEffects: the one effect kind the mod uses.
package net.minecraft.world.effect;

/** The effect kinds. */
public final class MobEffects {

    public static final MobEffect HERO_OF_THE_VILLAGE = new MobEffect();
}
