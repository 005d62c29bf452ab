// Stand-in for Minecraft's dedicated server main: one level, one villager, and a console whose
// commands stand in for what players do in the game.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import com.cyrero.CyreRo;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Starts a server, reads console lines from standard input and stops on {@code stop} or at the
 * end of input. The README lists the commands.
 */
public final class Main {

    /** Each command and the number of words it takes. */
    private static final Map<String, Integer> ARITY = Map.ofEntries(
            Map.entry("join", 1), Map.entry("leave", 1), Map.entry("gossip", 3), Map.entry("reputation", 0),
            Map.entry("hero", 2), Map.entry("raid", 0), Map.entry("victory", 0), Map.entry("tick", 0),
            Map.entry("effects", 0), Map.entry("offer", 2), Map.entry("trade", 1), Map.entry("reload", 0));

    private final MinecraftServer server = new MinecraftServer();
    private final List<ServerPlayer> players = server.getPlayerList().getPlayers();
    private final ServerLevel level = new ServerLevel(server);
    private final Villager villager = new Villager();
    private Raid raid;

    public static void main(String[] args) throws IOException {
        Main main = new Main();
        ServerLifecycleEvents.SERVER_STARTING.invoker().accept(main.server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            Integer arity = ARITY.get(words[0]);
            if (arity == null) {
                System.out.println("Unknown command: " + line.trim());
            } else if (words.length - 1 != arity) {
                System.out.println("Error: " + words[0] + " takes " + arity + " argument(s)");
            } else {
                try {
                    main.run(words);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().accept(main.server);
    }

    private void run(String[] w) {
        switch (w[0]) {
            case "join" -> players.add(new ServerPlayer(w[1]));
            case "leave" -> players.remove(player(w[1]));
            case "gossip" -> villager.getGossips().add(player(w[1]).getUUID(), GossipType.valueOf(w[2]),
                    Integer.parseInt(w[3]));
            case "reputation" -> players.forEach(p -> System.out.println(
                    p.getName() + " reputation " + villager.getGossips().getReputation(p.getUUID())));
            case "hero" -> player(w[1]).addEffect(new MobEffectInstance(
                    MobEffects.HERO_OF_THE_VILLAGE, 48000, Integer.parseInt(w[2]), false, true, true));
            case "raid" -> raid = new Raid();
            case "victory" -> raid().victory();
            case "tick" -> raid().tick(level);
            case "effects" -> players.forEach(p -> {
                MobEffectInstance hero = p.getEffect(MobEffects.HERO_OF_THE_VILLAGE);
                System.out.println(p.getName() + " hero " + (hero == null ? "none" : hero.getAmplifier()));
            });
            case "offer" -> villager.getOffers().add(new MerchantOffer(new ItemStack(Integer.parseInt(w[1])),
                    Integer.parseInt(w[2])));
            case "trade" -> {
                villager.startTrading(player(w[1]));
                List<MerchantOffer> offers = villager.getOffers();
                for (int i = 0; i < offers.size(); i++) {
                    System.out.println("offer " + i + " costs " + offers.get(i).getCostA().getCount());
                }
            }
            case "reload" -> CyreRo.reloadConfig();
        }
    }

    private ServerPlayer player(String name) {
        return players.stream().filter(p -> p.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + " is not online"));
    }

    private Raid raid() {
        if (raid == null) {
            throw new IllegalStateException("no raid has started");
        }
        return raid;
    }
}
