/*
 * Checks that music is built only while record 1 is 0. With sound on, the welcome tune and then
 * player 7 during play start, and pausing to the menu releases every player. After sound is
 * switched off, a new game builds none.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    /**
     * Counts the non-null entries of the players array, that is, the players currently built.
     */
    static int built(DancingBall midlet) {
        int count = 0;
        for (int i = 0; i < midlet.players.length; i++) {
            if (midlet.players[i] != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void musicPlaysOnlyWhileRecordOneIsZeroAndLeavingPlayReleasesIt() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.frontScreen(true);
        assertEquals(0, SaveStore.loadRecord1("DanceBallFS"));
        MidletHarness.await("welcome tune", () -> midlet.players[0] != null, 2000);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.await("background music", () -> midlet.players[7] != null
                && midlet.players[7].getState() == Player.STARTED, 5000);
        // By now player 0 from the welcome screen has been released, leaving player 7 alone.
        assertEquals(1, built(midlet));

        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        MidletHarness.await("players released", () -> built(midlet) == 0, 2000);
        MidletHarness.menuSelect("Sound On");
        MidletHarness.await("sound off", () -> SaveStore.loadRecord1("DanceBallFS") == 1, 2000);
        MidletHarness.play();
        Thread.sleep(500);
        assertNull(midlet.players[7]);
        assertEquals(0, built(midlet));
    }
}
