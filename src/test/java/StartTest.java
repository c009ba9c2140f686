/*
 * Checks that the welcome canvas still shows neither the sound screen nor the front screen 1.5
 * seconds in, then switches to the sound screen before the front screen is drawn.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoShowsForThirtyTicksThenTheSoundScreen() throws Exception {
        final WelcomeCanvas welcome = MidletHarness.start().mainMenu;
        MidletHarness.await("welcome canvas", () -> MidletHarness.current() == welcome, 2000);
        Thread.sleep(1500);
        assertFalse(welcome.boolDrawMenu || welcome.isOnSoundScreen);
        MidletHarness.await("sound screen", () -> welcome.isOnSoundScreen, 4000);
        assertFalse(welcome.boolDrawMenu);
    }
}
