// Stand-in for Minecraft's GossipType: the kinds of gossip, each weighing on reputation.
package net.minecraft.world.entity.ai.gossip;

/** A kind of gossip; its weight is what one point of it adds to reputation, negative ones counting against. */
public enum GossipType {
    MAJOR_NEGATIVE(-5),
    MINOR_NEGATIVE(-1),
    MINOR_POSITIVE(1),
    MAJOR_POSITIVE(5),
    TRADING(1);

    public final int weight;

    GossipType(int weight) {
        this.weight = weight;
    }
}
