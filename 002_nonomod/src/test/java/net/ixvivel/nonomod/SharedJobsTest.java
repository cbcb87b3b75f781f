/*
 * Holds the board and config tests that both parts inherit, with helpers that drive one Launcher
 * per test: play starts it lazily in the temp world and types lines, config writes the server
 * TOML, and boards, nbt and text read the text-display entities commands spawned. config may run
 * before the game or while it runs; the next lbnono command sees the new file.
 */
package net.ixvivel.nonomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Launcher;

/** The jobs that both parts offer, played in the stand-in host; each part's NonoModTest runs them. */
abstract class SharedJobsTest {
    /**
     * JUnit makes a fresh folder for each test, so every test starts with no config file.
     */
    @TempDir
    Path world;
    /**
     * Collects everything the game prints; printed() decodes it as UTF-8 for the message checks.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Launcher game;

    /** Writes the server config before the game starts. */
    void config(int maxLbPlayers, String objectiveNames, String headers) throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(configFile(), "[leaderboard]\nmaxLbPlayers = " + maxLbPlayers
                + "\nobjectiveNames = [" + objectiveNames + "]\nheaders = [" + headers + "]\n");
    }

    Path configFile() {
        return world.resolve("serverconfig/nonomod-server.toml");
    }

    Launcher play(int permissionLevel, String... lines) throws Exception {
        // The permission level counts only on the call that creates the game; later calls reuse it
        // whatever they pass.
        if (game == null) game = new Launcher(NonoMod.class.getName(), permissionLevel, world, new PrintStream(printed, true, StandardCharsets.UTF_8));
        for (String line : lines) game.type(line);
        return game;
    }

    /** An op in a world whose config lists "kills" (3 rows), where P1..P5 score 1..5. */
    Launcher playKills(String... lines) throws Exception {
        // Setup runs once per test: later calls only type their lines, keeping scores and config
        // changes made in between.
        if (game == null) {
            config(3, "\"kills\"", "\"Top killers\"");
            play(4, "/scoreboard objectives add kills dummy");
            for (int i = 1; i <= 5; i++) play(4, "/scoreboard players set P" + i + " kills " + i);
        }
        return play(4, lines);
    }

    String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    List<Display.TextDisplay> boards(String objective) {
        // Scans a cube 1000 blocks each way from the origin for text displays tagged lbnono_ plus
        // the objective.
        return game.level.getEntitiesOfClass(Display.TextDisplay.class, new AABB(-1000, -1000, -1000, 1000, 1000, 1000),
                e -> e.getTags().contains("lbnono_" + objective));
    }

    CompoundTag nbt(String objective) {
        // Takes the first matching board, so it throws when none exists.
        return boards(objective).get(0).saveWithoutId(new CompoundTag());
    }

    String text(String objective) {
        // The stored text is JSON, flattened to plain text before comparing.
        return Launcher.plain(nbt(objective).getString("text"));
    }

    int score(String owner, String objective) {
        return game.server.getScoreboard().getOrCreatePlayerScore(owner, game.server.getScoreboard().getObjective(objective)).getScore();
    }

    @Test
    void loadWritesDefaultsAndAnEditTakesEffectOnTheNextCommand() throws Exception {
        // Cleared so this test's first command must load the config itself instead of reusing one
        // an earlier test left in the static field.
        NonoModConfig.CONFIG_INSTANCE = null;
        play(4, "/scoreboard objectives add kills dummy", "/lbnono create");
        assertEquals(NonoModConfig.SPEC, NonoModConfig.CONFIG_INSTANCE.getSpec());
        String defaults = Files.readString(configFile());
        // With no file yet, loading writes these defaults; the empty objective list is why create
        // spawns nothing.
        assertTrue(defaults.contains("maxLbPlayers = 10") && defaults.contains("objectiveNames = []") && defaults.contains("headers = []"), defaults);
        assertTrue(boards("kills").isEmpty());

        // Rewritten while the game runs; the next create picks up the kills entry, and 99 is
        // expected to read back as 20.
        config(99, "\"kills\"", "\"Top killers\"");
        play(4, "/lbnono create");
        assertEquals(1, boards("kills").size());
        assertEquals(20, NonoModConfig.NB_PLAYERS.get());
    }

    @Test
    void createShowsTheBestRowsAtThePlayer() throws Exception {
        playKills("/tp 5 70 -5", "/lbnono create");
        Display.TextDisplay board = boards("kills").get(0);
        assertEquals(List.of(5.0, 70.0, -5.0), List.of(board.getX(), board.getY(), board.getZ()));
        // Three rows from maxLbPlayers = 3, highest first, under the header and a blank line; the
        // trophy marks row one.
        assertEquals("Top killers\n\n1. 🏆 P5 - 5\n2. P4 - 4\n3. P3 - 3", text("kills"));
        String json = nbt("kills").getString("text");
        // The header is dark aqua and rows one to three each get their own fixed color.
        assertTrue(json.contains("\"color\":\"dark_aqua\"") && json.contains("{\"text\":\"🏆 P5\",\"color\":\"#FFD700\"")
                && json.contains("{\"text\":\"P4\",\"color\":\"#C0C0C0\"") && json.contains("{\"text\":\"P3\",\"color\":\"#CD7F32\""), json);
        assertTrue(printed().contains("TP kills  [click: /teleport @e[tag=lbnono_kills] ~ ~ ~]"), printed());
    }

    @Test
    void updateShowsCurrentScoresAndReportsABoardNotWithin200Blocks() throws Exception {
        playKills("/scoreboard objectives add deaths dummy");
        // deaths is created before it is listed, and the new config gives both boards three rows.
        config(3, "\"deaths\", \"kills\"", "\"Most deaths\", \"Top killers\"");
        playKills("/lbnono create");
        // 250 blocks along x puts the deaths board past the 200-block range that update searches.
        boards("deaths").get(0).moveTo(250, 64, 0);
        playKills("/scoreboard players set P1 kills 50", "/lbnono update");
        // P1 jumps from last to first once its score becomes 50.
        assertEquals("Top killers\n\n1. 🏆 P1 - 50\n2. P5 - 5\n3. P4 - 4", text("kills"));
        assertTrue(printed().endsWith("No leaderboard deaths within 200 blocks.\n"), printed());
    }

    @Test
    void resetRemovesTheLeaderboardsInItsBoxOnly() throws Exception {
        playKills("/lbnono create");
        Display.TextDisplay far = new Display.TextDisplay(EntityType.TEXT_DISPLAY, game.level);
        far.moveTo(400, 64, 0);
        far.addTag("lbnono_kills");
        Display.TextDisplay other = new Display.TextDisplay(EntityType.TEXT_DISPLAY, game.level);
        other.moveTo(10, 64, 0);
        game.level.addFreshEntity(far);
        game.level.addFreshEntity(other);
        // far is tagged but outside the area reset clears, other is inside but untagged; only the
        // board create made must go.
        playKills("/lbnono reset");
        assertEquals(List.of(far, other), game.level.getAllEntities());
    }

    @Test
    void moveBringsTheBoardToThePlayer() throws Exception {
        playKills("/lbnono create", "/tp 120 80 -30", "/lbnono move kills");
        Display.TextDisplay board = boards("kills").get(0);
        assertEquals(List.of(120.0, 80.0, -30.0), List.of(board.getX(), board.getY(), board.getZ()));
    }

    @Test
    void rotateSetsTheLeftRotationAndKeepsTheRest() throws Exception {
        String[] expected = {"right", "[0.0f,0.7071f,0.0f,0.7071f]", "left", "[0.0f,-0.7071f,0.0f,0.7071f]", "front", "[0.0f,0.0f,0.0f,0.7071f]"};
        playKills("/lbnono create");
        for (int i = 0; i < expected.length; i += 2) {
            playKills("/lbnono rotate kills " + expected[i]);
            // Each rotate replaces left_rotation alone; right_rotation, translation and scale keep
            // their defaults.
            assertEquals("{left_rotation:" + expected[i + 1] + ",right_rotation:[0.0f,0.0f,0.0f,1.0f],translation:[0.0f,0.0f,0.0f],scale:[1.0f,1.0f,1.0f]}",
                    nbt("kills").getCompound("transformation").toString());
        }
    }

    @Test
    void testWritesTheExampleScoresAndCleanRemovesExactlyThem() throws Exception {
        playKills("/lbnono test");
        assertEquals(9, score("TheonGreyjoy", "kills"));
        // The 5 P scores plus 10 example scores.
        assertEquals(15, game.server.getScoreboard().getPlayerScores(game.server.getScoreboard().getObjective("kills")).size());
        playKills("/lbnono test clean");
        // Clean leaves exactly the 5 scores set before test ran.
        assertEquals(5, game.server.getScoreboard().getPlayerScores(game.server.getScoreboard().getObjective("kills")).size());
    }

    @Test
    void addGrowsBothListsAndSavesTheFile() throws Exception {
        playKills("/scoreboard objectives add deaths dummy", "/lbnono add deaths \"Most deaths\"");
        String file = Files.readString(configFile());
        // Both lists grow at the end and stay paired by index.
        assertTrue(file.contains("objectiveNames = [\"kills\", \"deaths\"]") && file.contains("headers = [\"Top killers\", \"Most deaths\"]"), file);
    }

    @Test
    void aPlayerBelowLevel2RunsNoLbnonoCommand() throws Exception {
        config(10, "\"kills\"", "\"Top killers\"");
        // Starts the game at level 1 with no lines, fixing that level for the loop below.
        play(1);
        for (String command : List.of("create", "update", "reset", "move kills", "rotate kills right", "test", "test clean", "add deaths \"D\"", "type kills money")) {
            play(1, "/lbnono " + command);
            // Below level 2 the lbnono root is hidden, so each line fails as unknown before any
            // argument is read.
            assertTrue(printed().endsWith("Unknown or incomplete command: lbnono " + command + "\n"), printed());
        }
        // No entity was spawned and add left the config file unchanged.
        assertEquals(List.of(), game.level.getAllEntities());
        assertTrue(Files.readString(configFile()).contains("[\"kills\"]"));
    }
}
