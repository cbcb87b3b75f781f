/*
 * Adds this part's tests to the shared jobs: create and add skip boards that already exist, type
 * switches how a board prints its scores, and a "-NAME's Bank Account (amount)" chat line sets
 * NAME's money score unless the name or the amount is malformed.
 */
package net.ixvivel.nonomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** 002's own jobs, beside the shared ones. */
class NonoModTest extends SharedJobsTest {
    @Test
    void createAndAddLeaveExistingBoardsAlone() throws Exception {
        // The second create runs after deaths got its own board through add, so it must duplicate
        // neither board.
        playKills("/lbnono create", "/scoreboard objectives add deaths dummy", "/lbnono add deaths \"Most deaths\"", "/lbnono create");
        assertEquals(1, boards("kills").size());
        assertEquals(1, boards("deaths").size());
        assertEquals("Most deaths\n", text("deaths"));
    }

    @Test
    void typeFormatsMoneyDateAndDistance() throws Exception {
        // Must run before the first play, which starts the game.
        config(10, "\"a\", \"b\", \"c\"", "\"A\", \"B\", \"C\"");
        for (String objective : new String[] {"a", "b", "c"}) play(4, "/scoreboard objectives add " + objective + " dummy");
        play(4, "/scoreboard players set X a 1234567", "/scoreboard players set X b 90000", "/scoreboard players set X c 250000",
                "/lbnono create", "/lbnono type a money", "/lbnono type b date", "/lbnono type c distance", "/lbnono update");
        assertTrue(text("a").endsWith("X - 1 234 567 €"), text("a"));
        // The expected text fits reading the score as 1/20 s: 90000 / 20 = 4500 s = 1 h 15 min.
        assertTrue(text("b").endsWith("X - 1 hours 15 min 0s"), text("b"));
        // 250000 read as centimetres is 2500 m, printed as 2km 500.
        assertTrue(text("c").endsWith("X - 2km 500"), text("c"));
    }

    @Test
    void aBankStatementSetsTheMoneyScore() throws Exception {
        play(4, "/scoreboard objectives add money dummy", "-Steve's Bank Account (1n2d3e4g5i6c)");
        assertEquals(123456, score("Steve", "money"));
    }

    @Test
    void playerChatNamesThatAreNotPlainAndMalformedStatementsAreIgnored() throws Exception {
        play(4, "/scoreboard objectives add money dummy", "-@a's Bank Account (3d45c)", "Bank Account", "-Steve's Bank Account", "-Steve's Bank Account (3.5d)");
        assertFalse(printed().contains("Error"), printed());
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.literal("-Steve's Bank Account (3d45c)"), false));
        // Zero money scores means every line above and the posted event were rejected.
        assertEquals(0, game.server.getScoreboard().getPlayerScores(game.server.getScoreboard().getObjective("money")).size());
    }
}
