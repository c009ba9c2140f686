/*
 * Skips levels with key 0 until level 12 is in play, then clears it and checks that the
 * congratulations state, 4, gives way to the menu with record 4 back at 0.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FinishTest {

    @Test
    public void clearingLevelTwelveShowsTheCongratulationsThenTheMenu() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final GameCanvas game = MidletHarness.play();
        // Eleven presses take level 1 to level 12, one level per press.
        for (int i = 1; i < 12; i++) {
            MidletHarness.key(Canvas.KEY_NUM0);
        }
        MidletHarness.await("level 12", () -> game.level == 12 && game.gameState == 1, 6000);
        // Record 4 is set to 1 first, so the final assertion can only pass if finishing the game
        // writes 0.
        SaveStore.saveRecord4("DanceBallFS", 1);
        MidletHarness.key(Canvas.KEY_NUM0);
        MidletHarness.await("congratulations", () -> game.gameState == 4, 2000);
        MidletHarness.await("menu", () -> MidletHarness.current() == midlet.menu, 5000);
        assertEquals(0, SaveStore.loadRecord4("DanceBallFS"));
    }
}
