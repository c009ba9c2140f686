import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoShowsForThirtyTicksThenTheNextScreen() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final WelcomeCanvas welcome = midlet.mainMenu;
        assertTrue(MidletHarness.waitFor(() -> MidletHarness.current() == welcome, 2000));
        Thread.sleep(1500);
        assertFalse(welcome.boolDrawMenu || welcome.isOnSoundScreen);
        assertTrue(MidletHarness.waitFor(() -> welcome.boolDrawMenu || welcome.isOnSoundScreen, 4000));
    }
}
