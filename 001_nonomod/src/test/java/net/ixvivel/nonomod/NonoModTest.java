/*
 * Adds this part's tests to the jobs inherited from SharedJobsTest: a second create is refused
 * while a kills board stands, and a "-Compte de NAME (amount)" chat line sets NAME's money score
 * only for a plain name and a well-formed amount.
 */
package net.ixvivel.nonomod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** 001's own jobs, beside the shared ones. */
class NonoModTest extends SharedJobsTest {
    @Test
    void createRefusesWhenTheFirstBoardExists() throws Exception {
        playKills("/lbnono create", "/lbnono create");
        assertEquals(1, boards("kills").size());
        assertTrue(printed().endsWith("Leaderboards already spawned in this world.\n"), printed());
    }

    @Test
    void aBankStatementSetsTheMoneyScoreForPlainNamesOnly() throws Exception {
        play(4, "/scoreboard objectives add money dummy", "-Compte de Steve (1n2d3e4o5f6c)", "-Compte de Steve! (3d45c)",
                "-Compte de", "-Compte de Alex", "-Compte de Alex (3.5d)");
        // Posted straight on the event bus instead of typed, so the size check below also proves
        // this event sets no score.
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.literal("-Compte de Alex (3d45c)"), false));
        assertFalse(printed().contains("Error"), printed());
        assertEquals(123456, score("Steve", "money"));
        // One entry only, Steve's; the Steve!, bare-name and 3.5d lines and the posted event add
        // none.
        assertEquals(1, game.server.getScoreboard().getPlayerScores(game.server.getScoreboard().getObjective("money")).size());
    }
}
