/*
 * Closes the MIDlet during play the way the emulator's close does and checks that the game was
 * saved. It then starts a new MIDlet on the same record store and checks that FIRE on its front
 * screen brings back the same level, score, lives, board and moving ball.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;

public class SaveOnCloseTest {

    @Test
    public void closingDuringPlaySavesAndTheNextStartResumesFromTheFrontScreen() throws Exception {
        final DancingBall first = MidletHarness.start();
        final GameCanvas game = MidletHarness.playWithBallInFlight();
        game.score = 42;
        game.lives = 5;
        game.board[2][6] = 0;
        Thread.sleep(300);

        // File > Close MIDlet: the emulator destroys the MIDlet and shows its launcher.
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        // The method is found with getDeclaredMethod and made callable with setAccessible, so the
        // test can invoke it from outside Common.
        Method close = Common.class.getDeclaredMethod("startLauncher", MIDletContext.class);
        close.setAccessible(true);
        close.invoke(emulator, MIDletBridge.getMIDletContext(first));
        assertEquals(1, SaveStore.loadRecord4("DanceBallFS"));
        byte[][] board = game.board;

        // The next start, with the same record store.
        emulator.initMIDlet(true);
        MidletHarness.await("new MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof DancingBall
                && MIDletBridge.getCurrentMIDlet() != first, 5000);
        // The harness's static midlet is swapped so that display(), current() and frontScreen()
        // act on the new instance instead of the closed one.
        MidletHarness.midlet = (DancingBall) MIDletBridge.getCurrentMIDlet();
        MidletHarness.frontScreen(false);
        // FIRE on the front screen opens the game, which here must carry the saved score, lives
        // and board.
        MidletHarness.key(MidletHarness.FIRE);
        final GameCanvas resumed = MidletHarness.midlet.gameCanvas;
        MidletHarness.await("resumed game", () -> MidletHarness.current() == resumed, 3000);
        assertEquals(1, resumed.level);
        assertEquals(42, resumed.score);
        assertEquals(5, resumed.lives);
        assertArrayEquals(board, resumed.board);
        final int y = resumed.ballY[0];
        MidletHarness.await("ball moving", () -> resumed.gameState == 1 && resumed.ballY[0] != y, 3000);
    }
}
