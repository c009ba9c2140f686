/*
 * Checks the Info > High Score text before and after play: it first shows 0. A level ended with
 * score 30 raises record 3 to 30, and a later level ended with 20 leaves it, so the text then
 * shows 30.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void infoHighScoreShowsZeroThenTheBestScoreALevelEndWrote() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.mainMenu();
        MidletHarness.menuSelect("Info");
        MidletHarness.menuSelect("High Score");
        MidletHarness.await("high score", () -> MidletHarness.current() == midlet.infoForm, 2000);
        // With no score recorded, the 0 is on the last wrapped line of the info text.
        assertEquals("0", midlet.infoForm.lines[midlet.infoForm.lineCount - 1].trim());
        // FIRE leaves the text and soft-right backs out of the Info list, so the next play()
        // starts from the main menu.
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);

        final GameCanvas game = MidletHarness.play();
        game.score = 30;
        MidletHarness.key(Canvas.KEY_NUM0);
        // Key 0 ends the level with the edited score of 30, which must then appear in record 3.
        MidletHarness.await("record 3 raised", () -> SaveStore.loadRecord3("DanceBallFS") == 30, 2000);
        MidletHarness.play();
        game.score = 20;
        MidletHarness.key(Canvas.KEY_NUM0);
        MidletHarness.await("level 2", () -> game.level == 2 && game.gameState == 1, 5000);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        MidletHarness.menuSelect("Info");
        MidletHarness.menuSelect("High Score");
        MidletHarness.await("high score", () -> MidletHarness.current() == midlet.infoForm, 2000);
        assertEquals("30", midlet.infoForm.lines[0].trim());
    }
}
