// Stand-in for Minecraft's Player: its name, UUID and active effects.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** A player with a name, a UUID and at most one instance of each effect. */
public class Player {

    private final String name;
    private final UUID uuid;
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    protected Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** Gives the effect, replacing any instance of it the player had. */
    public void addEffect(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
    }
}
