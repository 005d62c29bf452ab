// Stand-in for Minecraft's GossipContainer: what one villager has heard of each player.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Per player, a value of each gossip type. */
public class GossipContainer {

    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    /** Adds {@code value} to the player's gossip of that type. */
    public void add(UUID player, GossipType type, int value) {
        gossips.computeIfAbsent(player, p -> new EnumMap<>(GossipType.class)).merge(type, value, Integer::sum);
    }

    /** The player's reputation: each type's value times its weight, summed. */
    public int getReputation(UUID player) {
        int reputation = 0;
        for (Map.Entry<GossipType, Integer> e : gossips.getOrDefault(player, Map.of()).entrySet()) {
            reputation += e.getKey().weight * e.getValue();
        }
        return reputation;
    }
}
