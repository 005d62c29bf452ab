package com.cyrero.mixin;

import com.cyrero.CyreRo;
import com.cyrero.Config;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The core mixin that intercepts gossip reputation events at the
 * {@code add(UUID player, GossipType type, int delta)} method and replicates
 * them to all other online players.
 *
 * <h3>How it works</h3>
 * <ol>
 *   <li>When any player's gossip causes reputation change, our {@code @Inject}
 *       intercepts the call at HEAD (before the change is applied).</li>
 *   <li>We check {@link Config} to see if that GossipType should be shared.</li>
 *   <li>If yes, we iterate the server's online players and call
 *       {@code add()} on this same container for each <em>other</em> player UUID.</li>
 * </ol>
 *
 * <h3>Recursion safety</h3>
 * The replicated {@code add()} calls go through this same injection. A
 * {@code @Unique boolean cyreRo$isReplicating} flag makes those calls return early,
 * so replication happens only once per original gossip event.
 *
 * <h3>GossipType mapping</h3>
 * <ul>
 *   <li>{@code MAJOR_POSITIVE}, {@code MINOR_POSITIVE} → {@code shareCuring}</li>
 *   <li>{@code TRADING} → {@code shareTrading}</li>
 *   <li>{@code MINOR_NEGATIVE} → {@code shareAttacking}</li>
 *   <li>{@code MAJOR_NEGATIVE} → {@code shareKilling}</li>
 * </ul>
 *
 * The mixin signature uses {@code CallbackInfo} (void) because
 * {@link GossipContainer#add(UUID, GossipType, int)} returns void.
 */
@Mixin(GossipContainer.class)
public class GossipContainerMixin {

    /**
     * Recursion guard for replicated gossip calls.
     */
    @Unique
    private static boolean cyreRo$isReplicating = false;

    /**
     * Intercepts {@code GossipContainer.add()} to replicate gossip to all other players.
     *
     * @param uuid  the UUID of the player whose gossip entry is being modified
     * @param type  the gossip type determining how reputation changes
     * @param value the reputation delta value
     * @param ci    the callback info (this method returns void)
     */
    @Inject(method = "add(Ljava/util/UUID;Lnet/minecraft/world/entity/ai/gossip/GossipType;I)V", at = @At("HEAD"))
    private void cyreRo$onGossipAdd(UUID uuid, GossipType type, int value, CallbackInfo ci) {
        // ── Recursion guard: bail out if this is a replicated call ──
        if (cyreRo$isReplicating) {
            // This injection never cancels, so a replicated call still goes on to the normal add()
            // body. Only the fan-out is skipped.
            return;
        }

        // ── Check if this gossip type is enabled in config ──
        Config config = CyreRo.getConfig();
        if (config == null) {
            // The originating add() still proceeds normally, since nothing is cancelled.
            return; // Config not loaded yet (early startup)
        }

        // MAJOR_POSITIVE and MINOR_POSITIVE share the one shareCuring toggle.
        boolean shouldShare = switch (type) {
            case MAJOR_POSITIVE -> config.shareCuring;
            case TRADING -> config.shareTrading;
            case MINOR_POSITIVE -> config.shareCuring;
            case MINOR_NEGATIVE -> config.shareAttacking;
            case MAJOR_NEGATIVE -> config.shareKilling;
            // Any other gossip type is never replicated.
            default -> false;
        };

        if (!shouldShare) {
            return;
        }

        // ── Get the server instance ──
        MinecraftServer server = CyreRo.getServer();
        if (server == null) {
            // With no running server there is no player list, so only the originating player's
            // gossip is applied.
            return;
        }

        // ── Set the recursion guard before replicating ──
        cyreRo$isReplicating = true;
        // The flag is static, so while it is set, add() on any container skips replication, not
        // only on this one.
        try {
            // Cast 'this' to GossipContainer to call add()
            GossipContainer self = (GossipContainer) (Object) this;

            // ── Replicate to all OTHER online players ──
            // The current player (identified by 'uuid') already gets the benefit
            // through the normal gossip path. We skip them and give it to everyone else.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                UUID playerUuid = player.getUUID();
                // The originator is skipped because their own add() runs after this method
                // returns. Only players online right now receive the copy; offline players get
                // nothing later.
                if (!playerUuid.equals(uuid)) {
                    // Same type and same delta for each player. Each call re-enters this
                    // injection, returns at the guard and then applies normally.
                    self.add(playerUuid, type, value);
                }
            }
        } finally {
            // ── Always reset the guard, even if an exception occurs ──
            // This is critical: without 'finally', if add() throws, the flag
            // stays true forever and all future sharing is permanently disabled.
            cyreRo$isReplicating = false;
        }
    }
}
