/*
 * Toggles sound from the main menu's third row twice. Each time it checks that record 1 flips
 * between 0 and 1, that the row's label follows, and that the cursor stays on row 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuSoundTest {

    @Test
    public void soundRowFlipsRecordOneAndItsLabelAndKeepsTheCursor() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.mainMenu();
        MidletHarness.menuSelect("Sound Off");
        MidletHarness.await("sound on", () -> SaveStore.loadRecord1("DanceBallFS") == 0, 2000);
        assertEquals("Sound On", midlet.menu.items[2].name);
        assertEquals(2, midlet.menu.getSelectedIndex());
        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.await("sound off", () -> SaveStore.loadRecord1("DanceBallFS") == 1, 2000);
        assertEquals("Sound Off", midlet.menu.items[2].name);
        assertEquals(2, midlet.menu.getSelectedIndex());
        // The pause lets any repaint after the second toggle run before the test checks that the
        // menu is still shown.
        Thread.sleep(300);
        assertTrue("the menu still repaints", midlet.menu.shown);
    }
}
