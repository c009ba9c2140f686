/*
 * Plays level 1 and later levels through keys, touches and direct edits of the game's fields. It
 * checks brick scoring, paddle movement, the result screen, the key-0 skip with a bonus level's
 * deferred score, power-ups and the brick that adds balls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    @Test
    public void launchedBallBreaksABrickScoresAndBouncesOffThePaddle() throws Exception {
        final GameCanvas game = MidletHarness.play();
        // x 108 puts the ball under the brick at row 2, column 6, which must be the one hit.
        MidletHarness.launchStraightUp(game, 108);
        MidletHarness.await("brick hit", () -> game.levelScore > 0, 3000);
        assertEquals(2, game.score);
        assertEquals(2, game.levelScore);
        assertNotEquals(1, game.board[2][6]);
        MidletHarness.await("paddle bounce", () -> game.ballY[0] > 250 && game.ballDY[0] < 0, 3000);
        assertEquals(3, game.lives);
    }

    @Test
    public void paddleMovesWhileLeftIsHeldAndWhileTheRightTouchBoxIsPressed() throws Exception {
        final GameCanvas game = MidletHarness.play();
        final int x = game.paddleX;
        MidletHarness.display().keyPressed(MidletHarness.LEFT);
        MidletHarness.await("paddle left", () -> game.paddleX <= x - 16, 2000);
        MidletHarness.display().keyReleased(MidletHarness.LEFT);
        final int left = game.paddleX;
        // A touch at x 200 near the bottom falls in the right-hand touch box and moves the paddle
        // right while held.
        MidletHarness.display().pointerPressed(200, 380);
        MidletHarness.await("paddle right", () -> game.paddleX >= left + 16, 2000);
        MidletHarness.display().pointerReleased(200, 380);
    }

    @Test
    public void reachingTheTargetShowsTheResultThenTheNextIntro() throws Exception {
        final GameCanvas game = MidletHarness.play();
        // Level 1's target is 25, so 23 plus the 2 from one brick reaches it.
        game.levelScore = 23;
        MidletHarness.launchStraightUp(game, 108);
        MidletHarness.await("result screen", () -> game.gameState == 2, 3000);
        assertEquals(2, game.level);
        MidletHarness.await("next intro", () -> game.gameState == 6, 4000);
        assertEquals(6, game.board.length);
    }

    @Test
    public void keyZeroClearsLevelsAndABonusLevelAddsItsLevelScoreAtTheEnd() throws Exception {
        final GameCanvas game = MidletHarness.play();
        MidletHarness.key(Canvas.KEY_NUM0);
        MidletHarness.key(Canvas.KEY_NUM0);
        MidletHarness.key(Canvas.KEY_NUM0);
        // Three skips reach level 4, a bonus level, whose clear depends on an empty board rather
        // than on level score.
        MidletHarness.await("bonus level", () -> game.level == 4 && game.gameState == 1, 6000);
        MidletHarness.launchStraightUp(game, 93);
        MidletHarness.await("brick hit", () -> game.levelScore > 0, 3000);
        // On the bonus level the brick's 2 stays in levelScore and reaches score only when the
        // level ends, here by key 0.
        assertEquals(0, game.score);
        MidletHarness.key(Canvas.KEY_NUM0);
        assertEquals(5, game.level);
        assertEquals(2, game.score);
    }

    @Test
    public void powerUpsAreCaughtByThePaddleAndBrickFourAddsTwoBalls() throws Exception {
        final GameCanvas game = MidletHarness.play();
        // Each power-up is set active at y 300 over the paddle's middle so that the paddle catches
        // it within a few frames.
        game.oneUpX[0] = 120;
        game.oneUpY[0] = 300;
        game.oneUpActive[0] = true;
        MidletHarness.await("one-up", () -> game.lives == 4, 2000);
        game.expandX[0] = 120;
        game.expandY[0] = 300;
        game.expandActive[0] = true;
        MidletHarness.await("expand", () -> game.paddleWidth == 112, 2000);
        game.smallX[0] = 120;
        game.smallY[0] = 300;
        game.smallActive[0] = true;
        MidletHarness.await("small", () -> game.paddleWidth == 98, 2000);
        // Brick type 4 under the launch column adds two balls when hit, giving three.
        game.board[2][6] = 4;
        MidletHarness.launchStraightUp(game, 108);
        MidletHarness.await("two more balls", () -> game.ballCount == 3, 3000);
    }
}
