/*
 * Waits for the sound question after the logo and answers it with DOWN then FIRE. It checks that
 * record 1 becomes 1, that the front screen stays current, and that FIRE there opens the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SoundScreenTest {

    @Test
    public void downTogglesOffAndFireSavesItThenTheFrontScreenStartsAGame() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final WelcomeCanvas welcome = midlet.mainMenu;
        MidletHarness.await("sound screen", () -> welcome.isOnSoundScreen, 8000);
        MidletHarness.key(MidletHarness.DOWN);
        assertFalse(welcome.soundOn);
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.await("front screen", () -> welcome.boolDrawMenu, 2000);
        assertFalse(welcome.isOnSoundScreen);
        assertEquals(1, SaveStore.loadRecord1("DanceBallFS"));
        // The pause gives any delayed screen switch time to happen before the test checks that the
        // welcome canvas is still current.
        Thread.sleep(300);
        assertSame(welcome, MidletHarness.current());
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.await("game", () -> MidletHarness.current() == midlet.gameCanvas, 2000);
    }
}
