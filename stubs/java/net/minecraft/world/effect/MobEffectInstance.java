// Stand-in for Minecraft's MobEffectInstance: an effect a player has, at an amplifier (effects never run out here).
package net.minecraft.world.effect;

/** One effect on one entity. */
public class MobEffectInstance {

    private final MobEffect effect;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier,
                             boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
