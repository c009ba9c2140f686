/*
 * Checks two ways a ball is lost. Letting the level timer reach its limit costs one life and
 * repeats level 1 after the time-up state. Losing the last ball leads to game over, then the menu,
 * with record 4 cleared.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LivesTest {

    @Test
    public void runningOutOfTimeCostsALifeAndShowsTheTimeUpScreen() throws Exception {
        final GameCanvas game = MidletHarness.playWithBallInFlight();
        // Setting progress to the limit lets the next timer check expire it without waiting.
        game.bonusProgress = game.bonusTimeLimit;
        MidletHarness.await("time up", () -> game.gameState == 5, 3000);
        assertEquals(2, game.lives);
        MidletHarness.await("next intro", () -> game.gameState == 6, 4000);
        assertEquals(1, game.level);
    }

    @Test
    public void losingTheLastBallShowsGameOverClearsTheSaveAndOpensTheMenu() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final GameCanvas game = MidletHarness.play();
        SaveStore.saveRecord4("DanceBallFS", 1);
        game.lives = 1;
        MidletHarness.launchStraightUp(game, 200);
        MidletHarness.await("game over", () -> game.gameState == 3, 4000);
        assertEquals(0, game.lives);
        MidletHarness.await("menu", () -> MidletHarness.current() == midlet.menu, 4000);
        assertEquals(0, SaveStore.loadRecord4("DanceBallFS"));
    }
}
