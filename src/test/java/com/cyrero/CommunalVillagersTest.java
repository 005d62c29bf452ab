package com.cyrero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs the mod as a server owner does: the stand-in launch in a child JVM, in a fresh
 * game directory, with console lines on its standard input.
 */
class CommunalVillagersTest {

    private static final String DEFAULTS = """
            {
              "shareCuring": true,
              "shareTrading": true,
              "shareAttacking": false,
              "shareKilling": false,
              "globalHero": true,
              "minPriceFloor": 1
            }""";

    @TempDir
    Path dir;

    // ── Jobs ──

    @Test
    void startInitializesTheModAndWritesDefaults() throws Exception {
        assertTrue(new Server(dir).finish().contains("[Communal Villagers] Mod initialized"));
        assertEquals(DEFAULTS, config());
    }

    @Test
    void configIsReadCompletedAndHealed() throws Exception {
        assertEquals(DEFAULTS.replace("\"shareKilling\": false", "\"shareKilling\": true"),
                configAfterStart("{\"shareKilling\": true}"));
        assertEquals(DEFAULTS, configAfterStart("{\"minPriceFloor\": 0,"));
        assertEquals(DEFAULTS, configAfterStart(""));
        assertEquals(DEFAULTS, configAfterStart("{\"minPriceFloor\": 0}"));
        assertEquals(DEFAULTS.replace("1\n}", "64\n}"), configAfterStart("{\"minPriceFloor\": 100}"));
    }

    @Test
    void reloadTakesEffectAtTheNextEvent() throws Exception {
        Server server = new Server(dir).await("Mod initialized");
        writeConfig(DEFAULTS.replace("\"shareCuring\": true", "\"shareCuring\": false"));
        String out = server.finish("join A", "join B", "gossip A MAJOR_POSITIVE 1", "reload",
                "gossip A MAJOR_POSITIVE 1", "reputation");
        assertTrue(out.contains("A reputation 10\nB reputation 5\n"), out);
    }

    @Test
    void gossipIsSharedWithOtherPlayers() throws Exception {
        String out = new Server(dir).finish("join A", "join B", "gossip A TRADING 3", "reputation");
        assertTrue(out.contains("A reputation 3\nB reputation 3\n"), out);
    }

    @Test
    void wonRaidGivesEveryoneTheHero() throws Exception {
        String out = new Server(dir).finish("join A", "join B", "hero A 2", "raid", "victory", "tick", "effects");
        assertTrue(out.contains("A hero 2\nB hero 2\n"), out);
    }

    @Test
    void priceFloorRaisesCheapOffers() throws Exception {
        writeConfig("{\"minPriceFloor\": 3}");
        String out = new Server(dir).finish("join A", "offer 10 0", "offer 10 4", "gossip A TRADING 12", "trade A");
        assertTrue(out.contains("offer 0 costs 3\noffer 1 costs 3\n"), out);
    }

    // ── Rules the jobs rest on ──

    /** Values 1, 10, 100, 1000, 10000 of the five types tell each type's share apart in a reputation. */
    @Test
    void eachGossipTypeFollowsItsToggleOnceForEachOtherPlayer() throws Exception {
        String[] lines = {"join A", "join B", "join C", "gossip A MAJOR_POSITIVE 1", "gossip A MINOR_POSITIVE 10",
            "gossip A TRADING 100", "gossip A MINOR_NEGATIVE 1000", "gossip A MAJOR_NEGATIVE 10000", "reputation"};
        writeConfig("{\"shareCuring\": true, \"shareTrading\": false, \"shareAttacking\": true, \"shareKilling\": false}");
        String out = new Server(dir).finish(lines);
        assertTrue(out.contains("A reputation -50885\nB reputation -985\nC reputation -985\n"), out);
        writeConfig("{\"shareCuring\": false, \"shareTrading\": true, \"shareAttacking\": false, \"shareKilling\": true}");
        out = new Server(dir).finish(lines);
        assertTrue(out.contains("A reputation -50885\nB reputation -49900\nC reputation -49900\n"), out);
    }

    @Test
    void heroIsSharedOncePerWonRaidAndRetriedUntilSomeoneHasIt() throws Exception {
        String out = new Server(dir).finish("join A", "join B", "raid", "victory", "tick",
                "hero A 2", "join C", "hero C 0", "tick", "effects",
                "join D", "tick", "effects",
                "raid", "tick", "effects", "victory", "tick", "effects");
        assertEquals("A hero 2,B hero 2,C hero 0,"
                + "A hero 2,B hero 2,C hero 0,D hero none,"
                + "A hero 2,B hero 2,C hero 0,D hero none,"
                + "A hero 2,B hero 2,C hero 0,D hero 2", heroLines(out));
        writeConfig("{\"globalHero\": false}");
        out = new Server(dir).finish("join A", "join B", "hero A 1", "raid", "victory", "tick", "effects");
        assertEquals("A hero 1,B hero none", heroLines(out));
    }

    @Test
    void priceFloorLeavesOffersAboveItAlone() throws Exception {
        String[] lines = {"join A", "offer 10 0", "offer 2 0", "gossip A TRADING 5", "trade A"};
        String out = new Server(dir).finish(lines);
        assertTrue(out.contains("offer 0 costs 5\noffer 1 costs -3\n"), out);
        writeConfig("{\"minPriceFloor\": 4}");
        out = new Server(dir).finish(lines);
        assertTrue(out.contains("offer 0 costs 5\noffer 1 costs 4\n"), out);
    }

    // ── Helpers ──

    private String configAfterStart(String json) throws Exception {
        writeConfig(json);
        new Server(dir).finish();
        return config();
    }

    private void writeConfig(String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/communal_villagers.json"), json);
    }

    private String config() throws IOException {
        return Files.readString(dir.resolve("config/communal_villagers.json"));
    }

    private static String heroLines(String out) {
        return out.lines().filter(line -> line.contains(" hero ")).collect(Collectors.joining(","));
    }

    /** The stand-in launch in a child JVM on this class path, its game directory as working directory. */
    private static final class Server {

        private final Process process;
        private final BufferedReader output;
        private final StringBuilder seen = new StringBuilder();

        Server(Path gameDir) throws IOException {
            process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launch")
                    .directory(gameDir.toFile()).redirectErrorStream(true).start();
            output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        }

        /** Reads the output up to a line that holds {@code text}. */
        Server await(String text) throws IOException {
            for (String line; (line = output.readLine()) != null; ) {
                seen.append(line).append('\n');
                if (line.contains(text)) {
                    return this;
                }
            }
            throw new AssertionError("no line holds " + text + ":\n" + seen);
        }

        /** Types the console lines, ends the input, and returns all the output. */
        String finish(String... lines) throws Exception {
            try (Writer console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                for (String line : lines) {
                    console.write(line + "\n");
                }
            }
            output.lines().forEach(line -> seen.append(line).append('\n'));
            process.waitFor();
            return seen.toString();
        }
    }
}
