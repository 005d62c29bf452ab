package com.cyrero.mixin;

import com.cyrero.CyreRo;
import com.cyrero.Config;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.raid.Raid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every online player the Hero of the Village effect when a raid is defeated.
 *
 * <p>When the raid's {@code celebrationTicks} countdown is active, we find the
 * highest {@code HERO_OF_THE_VILLAGE} effect amplifier among all online players
 * and apply it to every player lacking it. This happens once per raid.</p>
 *
 * <h3>Infinite-loop safety</h3>
 * {@code addEffect()} does not re-trigger {@code Raid.tick()}.
 */
@Mixin(Raid.class)
public class RaidMixin {

    @Shadow
    private int celebrationTicks;

    /**
     * Tracks whether we've already distributed the hero effect for this raid.
     */
    @Unique
    private boolean cyreRo$heroDistributed = false;

    /** Duration for hero effect: 48000 ticks = 40 minutes. */
    @Unique
    private static final int HERO_DURATION_TICKS = 48000;

    /**
     * After each raid tick, if celebrationTicks is active and the hero effect
     * hasn't been distributed yet, find the highest hero amplifier among online
     * players and apply it to everyone.
     *
     * <p>We distribute once per raid (tracked by {@code cyreRo$heroDistributed})
     * rather than every tick to avoid unnecessary work and log spam.</p>
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void cyreRo$distributeHeroEffect(ServerLevel level, CallbackInfo ci) {
        // Only act once per raid, during the celebration phase
        if (this.celebrationTicks <= 0 || this.cyreRo$heroDistributed) {
            // Runs only while celebrationTicks is positive, and at most once per Raid instance,
            // because the flag is only ever set to true.
            return;
        }

        Config config = CyreRo.getConfig();
        if (config == null || !config.globalHero) {
            // Checked on every tick, so turning globalHero off stops distribution for raids that
            // have not yet distributed.
            return;
        }

        MinecraftServer server = level.getServer();
        if (server == null) {
            return;
        }

        // ── Find the highest hero amplifier among all online players ──
        int maxAmplifier = -1;
        // maxAmplifier starts at -1 so that "nobody has the effect" can be told apart from
        // amplifier 0.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MobEffectInstance existing = player.getEffect(MobEffects.HERO_OF_THE_VILLAGE);
            if (existing != null) {
                maxAmplifier = Math.max(maxAmplifier, existing.getAmplifier());
            }
        }

        // No player has the effect — nothing to distribute
        if (maxAmplifier < 0) {
            // The flag is still false here, so later celebration ticks retry until at least one
            // player has the effect.
            return;
        }

        // ── Mark as distributed so we don't re-run every tick ──
        this.cyreRo$heroDistributed = true;

        // ── Apply the effect to every player who doesn't already have it ──
        int distributed = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Players who already have the effect are left as they are, even if their amplifier is
            // lower or the effect runs out sooner.
            if (!player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) {
                // For example, if the highest holder has amplifier 2, every other player receives
                // amplifier 2 for 48000 ticks.
                player.addEffect(new MobEffectInstance(
                        MobEffects.HERO_OF_THE_VILLAGE,
                        HERO_DURATION_TICKS,
                        maxAmplifier,
                        false,  // ambient
                        false,  // visible — false = no particles
                        true    // showIcon
                ));
                distributed++;
            }
        }

        // Nothing is logged when every online player already had the effect.
        if (distributed > 0) {
            CyreRo.LOGGER.info(
                    "[Communal Villagers] Distributed Hero of the Village (amplifier {}) to {} additional player(s).",
                    maxAmplifier, distributed);
        }
    }
}
