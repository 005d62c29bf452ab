package com.cyrero.mixin;

import com.cyrero.CyreRo;
import com.cyrero.Config;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies an optional minimum price floor to villager trades as a
 * post-processing step after {@code updateSpecialPrices()} calculates
 * gossip discounts.
 *
 * <h3>Approach</h3>
 * Rather than replacing vanilla's discount math, we use a
 * {@code @Inject TAIL} on {@code updateSpecialPrices} that:
 * <ol>
 *   <li>Reads the computed price for each offer.</li>
 *   <li>If the effective total cost drops below {@code minPriceFloor}, clamps
 *       it back up by adjusting {@code specialPriceDiff}.</li>
 * </ol>
 *
 * When {@code minPriceFloor <= 1} (the default), the injected code returns immediately.
 */
@Mixin(Villager.class)
public class VillagerMixin {

    /**
     * After vanilla calculates special prices, optionally clamp them so
     * the total cost never falls below the configured floor.
     *
     * <p>MerchantOffer members used:</p>
     * <ul>
     *   <li>{@code getBaseCostA().getCount()} — the base cost before discounts</li>
     *   <li>{@code getDemand()} / {@code getPriceMultiplier()} — the demand surcharge</li>
     *   <li>{@code getSpecialPriceDiff()} / {@code addToSpecialPriceDiff()} — discount adjustment</li>
     * </ul>
     */
    @Inject(method = "updateSpecialPrices", at = @At("TAIL"))
    private void cyreRo$applyPriceFloor(Player player, CallbackInfo ci) {
        Config config = CyreRo.getConfig();
        // A floor of 1 is treated as no floor. validate() keeps the value at 1 or above, so 1 is
        // the lowest floor possible.
        if (config == null || config.minPriceFloor <= 1) {
            return; // No floor configured
        }

        // Cast 'this' to Villager to reach its offers
        Villager self = (Villager) (Object) this;

        // Runs after vanilla has recomputed the discounts, so it sees this player's final
        // specialPriceDiff for every offer. Only cost A is considered.
        for (MerchantOffer offer : self.getOffers()) {
            // baseCost = what the trade costs before gossip discounts
            int baseCost = offer.getBaseCostA().getCount();
            // demandCost = what demand adds to the base cost (never below 0)
            int demandCost = Math.max(0, (int) Math.floor(baseCost * offer.getDemand() * offer.getPriceMultiplier()));
            // specialPriceDiff = the discount applied (usually negative)
            int specialDiff = offer.getSpecialPriceDiff();
            // effectivePrice = cost after demand and discount
            int effectivePrice = baseCost + demandCost + specialDiff;

            // For example, with base 10, diff -9 and floor 3, the effective price is 1, so 2 is
            // added and the diff becomes -7, giving a price of 3. Offers already at or above the
            // floor are left unchanged.
            if (effectivePrice < config.minPriceFloor) {
                // Push the diff back up so the effective price meets the floor
                offer.addToSpecialPriceDiff(config.minPriceFloor - effectivePrice);
            }
        }
    }
}
