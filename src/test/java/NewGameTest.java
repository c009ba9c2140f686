/*
 * Starts a game from the main menu and checks the intro state, 6, with level 1's board of five
 * rows by seven columns. It then waits for play state 1, where FIRE sends the ball upward.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void newGameFromTheMenuLoadsLevelOneShowsTheIntroThenPlays() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.mainMenu();
        MidletHarness.menuSelect("New Game");
        final GameCanvas game = midlet.gameCanvas;
        MidletHarness.await("intro", () -> MidletHarness.current() == game && game.gameState == 6, 3000);
        assertEquals(1, game.level);
        assertEquals(5, game.board.length);
        assertEquals(7, game.board[0].length);
        assertEquals(1, game.board[1][0]);
        MidletHarness.await("play", () -> game.gameState == 1, 4000);
        final int y = game.ballY[0];
        MidletHarness.key(MidletHarness.FIRE);
        // Screen y shrinks upward, so a drop of more than 20 shows that the launched ball is
        // moving.
        MidletHarness.await("ball moving", () -> game.ballY[0] < y - 20, 2000);
    }
}
