// Stand-in for Minecraft's ItemStack: a count of an item.
package net.minecraft.world.item;

/** A stack of items; only its count matters here. */
public class ItemStack {

    private final int count;

    public ItemStack(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
