/*
 * Pauses a game in flight with soft-right and checks the save flag and the Resume row. It then
 * resumes and checks that level, score, lives, board and ball motion carry on as they were.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseResumeTest {

    @Test
    public void softRightSavesAndOpensTheMenuWithResumeWhichBringsTheGameBack() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final GameCanvas game = MidletHarness.playWithBallInFlight();
        game.score = 42;
        game.lives = 5;
        game.board[2][6] = 0;
        // The pause lets a few frames run with the edited score, lives and board before soft-right
        // saves them.
        Thread.sleep(300);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        MidletHarness.await("menu", () -> MidletHarness.current() == midlet.menu, 2000);
        assertEquals(1, SaveStore.loadRecord4("DanceBallFS"));
        assertEquals("Resume", midlet.menu.items[0].name);
        // assertArrayEquals compares contents, so a reloaded board with the same bricks passes as
        // well as the same array.
        byte[][] board = game.board;

        MidletHarness.menuSelect("Resume");
        MidletHarness.await("game", () -> MidletHarness.current() == game, 2000);
        assertEquals(1, game.level);
        assertEquals(42, game.score);
        assertEquals(5, game.lives);
        assertArrayEquals(board, game.board);
        final int y = game.ballY[0];
        MidletHarness.await("ball moving", () -> game.ballY[0] != y, 2000);
    }
}
