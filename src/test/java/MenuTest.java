/*
 * Opens the menu with a touch on the front screen and checks that LEFT and RIGHT wrap around its
 * three rows. It then taps the selected Info row, which loads the four-row Info list.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void touchOpensTheMenuWhoseRowsCycleAndInfoOpensTheInfoList() throws Exception {
        final DancingBall midlet = MidletHarness.start();
        MidletHarness.frontScreen(false);
        MidletHarness.display().pointerPressed(120, 200);
        MidletHarness.await("menu", () -> MidletHarness.current() == midlet.menu, 2000);
        MenuCanvas menu = midlet.menu;
        assertEquals(3, menu.getItemCount());
        assertEquals(0, menu.getSelectedIndex());
        // LEFT from row 0 wraps to the last row, 2.
        MidletHarness.key(MidletHarness.LEFT);
        assertEquals(2, menu.getSelectedIndex());
        MidletHarness.key(MidletHarness.RIGHT);
        MidletHarness.key(MidletHarness.RIGHT);
        assertEquals("Info", menu.items[menu.getSelectedIndex()].name);
        MidletHarness.display().pointerPressed(120, 340);
        MidletHarness.await("info list", () -> DancingBall.menuState == 2, 2000);
        assertEquals(4, menu.getItemCount());
        assertEquals("High Score", menu.items[0].name);

        // A list at its full capacity is emptied and rebuilt like any other.
        while (menu.getItemCount() < menu.itemCapacity) {
            menu.addItem("Row", null);
        }
        // refreshMenu rebuilds the rows for the current menuState, 2, so the count drops back from
        // full capacity to four.
        midlet.refreshMenu();
        assertEquals(4, menu.getItemCount());
    }
}
