// Stand-in for Minecraft's Villager: its gossips, its offers, and the prices it makes a trading player.
package net.minecraft.world.entity.npc.villager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

/** A villager; its prices for a player follow that player's reputation with it. */
public class Villager {

    private final GossipContainer gossips = new GossipContainer();
    private final List<MerchantOffer> offers = new ArrayList<>();

    public GossipContainer getGossips() {
        return gossips;
    }

    public List<MerchantOffer> getOffers() {
        return offers;
    }

    /** The player opens the trading screen: prices are made anew for them. */
    public void startTrading(Player player) {
        for (MerchantOffer offer : offers) {
            offer.addToSpecialPriceDiff(-offer.getSpecialPriceDiff());
        }
        updateSpecialPrices(player);
    }

    /** Each point of reputation takes one off every offer's price. */
    private void updateSpecialPrices(Player player) {
        int reputation = gossips.getReputation(player.getUUID());
        for (MerchantOffer offer : offers) {
            offer.addToSpecialPriceDiff(-reputation);
        }
    }
}
