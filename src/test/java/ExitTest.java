/*
 * Checks the main menu's exit prompt through key presses on the running MIDlet: soft-right opens
 * it, a second soft-right cancels it and keeps the menu shown, and soft-right then FIRE confirms
 * it.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksNoGoesBackAndYesEndsTheMidlet() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.mainMenu();
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        assertTrue(midlet.exitPending);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        assertFalse(midlet.exitPending);
        assertSame(midlet.menu, MidletHarness.current());
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        MidletHarness.key(MidletHarness.FIRE);
        // Ending is seen from outside: the emulator no longer reports this instance as its current
        // MIDlet.
        MidletHarness.await("MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet, 3000);
    }
}
