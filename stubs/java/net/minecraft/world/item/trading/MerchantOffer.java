// Stand-in for Minecraft's MerchantOffer: a trade whose price is its base cost A plus a special price diff.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade a villager offers. */
public class MerchantOffer {

    private final ItemStack baseCostA;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA) {
        this.baseCostA = baseCostA;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void addToSpecialPriceDiff(int add) {
        specialPriceDiff += add;
    }
}
