/*
 * Scrolls the disclaimer text to its end and back with DOWN and UP, and checks that UP wraps to a
 * selection once scrolling and circular navigation are switched on. It then opens Help and checks
 * that each soft-right goes up one menu level, reselecting the row that led there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextsTest {

    @Test
    public void disclaimerScrollsWithinItsLinesOkReturnsAndBackKeepsTheRows() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        final TextScreen text = midlet.infoForm;
        MidletHarness.mainMenu();
        MidletHarness.menuSelect("Info");
        MidletHarness.menuSelect("Disclaimer");
        MidletHarness.await("disclaimer", () -> MidletHarness.current() == text, 2000);
        // DOWN is pressed until the last line shows, with a cap of 300 presses; one more DOWN must
        // leave the offset where it is.
        for (int i = 0; i < 300 && text.visibleEnd < text.lineCount; i++) {
            MidletHarness.key(MidletHarness.DOWN);
        }
        int end = text.scrollOffset;
        assertTrue(end > 0);
        MidletHarness.key(MidletHarness.DOWN);
        assertEquals(end, text.scrollOffset);
        // end + 1 presses cover the whole way back, even at one line per press.
        for (int i = 0; i <= end; i++) {
            MidletHarness.key(MidletHarness.UP);
        }
        assertEquals(0, text.scrollOffset);
        text.scrollEnabled = true;
        text.circularNav = true;
        MidletHarness.key(MidletHarness.UP);
        assertEquals(5, text.selectedGame);
        text.scrollEnabled = false;

        MidletHarness.key(MidletHarness.FIRE);
        MidletHarness.menuSelect("Help");
        MidletHarness.await("help list", () -> DancingBall.menuState == 3, 2000);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        assertEquals(2, DancingBall.menuState);
        assertEquals("Help", midlet.menu.items[midlet.menu.getSelectedIndex()].name);
        MidletHarness.key(MidletHarness.SOFT_RIGHT);
        assertEquals(1, DancingBall.menuState);
        assertEquals("Info", midlet.menu.items[midlet.menu.getSelectedIndex()].name);
    }
}
