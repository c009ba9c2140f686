/*
 * Calls store, font, text, menu and game methods directly on the harness's started MIDlet and pins
 * their rules to exact numbers. These cover record fallbacks, padded short arrays, the boolean
 * record count, glyph widths, anchored drawing, wrapping, row removal, paddle bounce, level
 * targets and timer speed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on the started MIDlet's own store and screens. */
public class RulesTest {
    static DancingBall midlet;

    @BeforeClass
    public static void startMidlet() {
        midlet = MidletHarness.start();
    }

    @Test
    public void loadRecord32FallsBackToZeroWhereTheOthersGiveMinusOne() {
        // In a store with nothing in it, records 31 and 4 read as -1 but record 32 reads as 0.
        assertEquals(0, SaveStore.loadRecord32("EmptyFS"));
        assertEquals(-1, SaveStore.loadRecord31("EmptyFS"));
        assertEquals(-1, SaveStore.loadRecord4("EmptyFS"));
    }

    @Test
    public void shortArraysRoundTripIntoSevenEntries() {
        // Three values come back padded with zeros to seven entries, with a negative value and one
        // near the short limit intact.
        SaveStore.saveShortArray("DanceBallFS", new short[] {7, -300, 32000}, 3, 12);
        assertArrayEquals(new short[] {7, -300, 32000, 0, 0, 0, 0}, SaveStore.loadShortArray("DanceBallFS", 3, 12));
    }

    @Test
    public void loadBooleanNeedsMoreThanTwentyTwoRecords() {
        for (int i = 0; i < 22; i++) {
            SaveStore.writeBytesRecord(new byte[] {1}, "CountFS", i + 1, true);
        }
        assertFalse(SaveStore.loadBoolean("CountFS", 1));
        SaveStore.writeBytesRecord(new byte[] {1}, "CountFS", 23, true);
        assertTrue(SaveStore.loadBoolean("CountFS", 1));
    }

    @Test
    public void stringWidthCountsSpacesTabsAndGlyphs() {
        // Widths per character are space 4, tab 8, '!' 5 and 'A' 9, summing to 26; é has no glyph
        // and adds nothing.
        assertEquals(4 + 8 + 5 + 9, BitmapFont.stringWidth(" \t!A"));
        assertEquals(0, BitmapFont.stringWidth("\u00e9"));
    }

    /** Draws on black and returns {first lit column, first lit row}. */
    static int[] drawn(String text, int x, int y, int anchor) {
        Image image = Image.createImage(240, 40);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 40);
        BitmapFont.drawAligned(g, text, x, y, anchor);
        int[] rgb = new int[240 * 40];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 40);
        int left = 240;
        int top = 40;
        // Index i is column i % 240 and row i / 240; for example, 485 is column 5, row 2. If
        // nothing is lit, the result stays {240, 40}.
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) != 0) {
                left = Math.min(left, i % 240);
                top = Math.min(top, i / 240);
            }
        }
        return new int[] {left, top};
    }

    @Test
    public void drawAlignedPlacesTextByItsAnchor() {
        // The expected first lit pixels work out to (217, 19) for RIGHT with BOTTOM and to (96,
        // 15) for the centred anchors. With LEFT and RIGHT both set, the text starts at the anchor
        // point (50, 10).
        assertArrayEquals(new int[] {195 - 18 + 40, 30 - 11}, drawn("No", 195, 30, Graphics.RIGHT | Graphics.BOTTOM));
        assertArrayEquals(new int[] {100 - 9 + 5, 20 - 5}, drawn("No", 100, 20, Graphics.HCENTER | Graphics.VCENTER));
        assertArrayEquals(new int[] {50, 10}, drawn("No", 50, 10, Graphics.LEFT | Graphics.RIGHT | Graphics.TOP));
    }

    @Test
    public void setMessageWrapsByWidthEndsLinesAtNewlinesAndGrows() {
        TextScreen text = midlet.infoForm;
        // Three words with their spaces fill the first line, and the last two wrap to the second.
        text.setMessage("AAAA AAAA AAAA AAAA AAAA");
        assertEquals(2, text.lineCount);
        assertEquals("AAAA AAAA AAAA ", text.lines[0]);
        text.setMessage("a\nb\nc\nd\ne\nf\ng");
        assertEquals(7, text.lineCount);
        assertEquals("a ", text.lines[0]);
        assertEquals("g ", text.lines[6]);
    }

    @Test
    public void removeItemShiftsTheRowsAndStepsTheSelectionBack() {
        MenuCanvas menu = midlet.menu;
        menu.addItem("a", null);
        menu.addItem("b", null);
        menu.addItem("c", null);
        menu.setSelectedIndex(2, true);
        menu.clampWindow();
        assertEquals(2, menu.firstVisible);
        // Removing row 0 shifts b and c to rows 0 and 1. The selection steps back from 2 to 1, and
        // the window shrinks to row 1 alone.
        menu.removeItem(0);
        assertEquals("b", menu.items[0].name);
        assertEquals(2, menu.getItemCount());
        assertEquals(1, menu.getSelectedIndex());
        assertEquals(1, menu.firstVisible);
        assertEquals(1, menu.lastVisible);
    }

    @Test
    public void computeBounceTurnsTheBallAwayFromThePaddleCentre() {
        GameCanvas game = midlet.gameCanvas;
        game.paddleX = 80;
        game.paddleWidth = 98;
        game.ballX[0] = 116;
        // With the paddle spanning x 80 to 178, ball x 116 gives sideways speed -4, x 134 gives 4
        // and x 120 gives 0.
        assertEquals(-4, game.computeBounce(0));
        game.ballX[0] = 134;
        assertEquals(4, game.computeBounce(0));
        game.ballX[0] = 120;
        assertEquals(0, game.computeBounce(0));
    }

    static boolean clearsAt(GameCanvas game, int level, int levelScore) {
        // Reaching result state 2 from play state 1 is what counts as cleared.
        game.loadLevel(level);
        game.level = level;
        game.gameState = 1;
        game.levelScore = levelScore;
        game.checkLevelClear();
        return game.gameState == 2;
    }

    @Test
    public void checkLevelClearNeedsTwentyFivePerShownLevelOrAnEmptyBonusBoard() {
        GameCanvas game = midlet.gameCanvas;
        // Each pair brackets a target: 75 at level 3, 125 at level 6 and 200 at level 10, that is
        // 25 times 3, 5 and 8.
        assertFalse(clearsAt(game, 3, 74));
        assertTrue(clearsAt(game, 3, 75));
        assertFalse(clearsAt(game, 6, 124));
        assertTrue(clearsAt(game, 6, 125));
        assertFalse(clearsAt(game, 10, 199));
        assertTrue(clearsAt(game, 10, 200));
        // Level 4 does not clear on level score, even at 500. Only an emptied board, here a new 6
        // by 7 array of zeros, moves it to state 2.
        assertFalse(clearsAt(game, 4, 500));
        game.loadLevel(4);
        game.board = new byte[6][7];
        game.level = 4;
        game.gameState = 1;
        game.checkLevelClear();
        assertEquals(2, game.gameState);
    }

    @Test
    public void updateTimerRunsTwiceAsFastOnBonusLevels() {
        GameCanvas game = midlet.gameCanvas;
        game.level = 1;
        game.bonusProgress = 0;
        // With the launch one second back, level 1 raises progress from 0 to 2, while level 4
        // raises it from 2 to 6, so it gains 4.
        game.launchTime = System.currentTimeMillis() - 1000;
        game.updateTimer();
        assertEquals(2, game.bonusProgress);
        game.level = 4;
        game.launchTime = System.currentTimeMillis() - 1000;
        game.updateTimer();
        assertEquals(6, game.bonusProgress);
    }
}
