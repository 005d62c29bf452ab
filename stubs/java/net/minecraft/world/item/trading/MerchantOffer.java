// Stand-in for Minecraft's MerchantOffer: a trade whose price is its base cost A, a demand surcharge
// and a special price diff.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade a villager offers. */
public class MerchantOffer {

    private final ItemStack baseCostA;
    private final int demand;
    private final float priceMultiplier = 0.05f;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, int demand) {
        this.baseCostA = baseCostA;
        this.demand = demand;
    }

    public ItemStack getBaseCostA() {
        return baseCostA;
    }

    public int getDemand() {
        return demand;
    }

    public float getPriceMultiplier() {
        return priceMultiplier;
    }

    /** The price to pay: base cost, the demand surcharge (never below 0) and the special price diff. */
    public ItemStack getCostA() {
        int count = baseCostA.getCount();
        return new ItemStack(count + Math.max(0, (int) Math.floor(count * demand * priceMultiplier)) + specialPriceDiff);
    }

    public int getSpecialPriceDiff() {
        return specialPriceDiff;
    }

    public void addToSpecialPriceDiff(int add) {
        specialPriceDiff += add;
    }
}
