import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DancingBall once per test JVM in MicroEmulator's headless mode, the way the emulator
 * starts it, sends keys through the emulator's display, and waits for conditions with a bound.
 */
public class MidletHarness {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    static DancingBall midlet;

    static synchronized DancingBall start() {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DancingBall"});
            midlet = (DancingBall) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses and releases a key on the current screen, then lets the event queue deliver it. */
    static void key(int keyCode) throws InterruptedException {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        Thread.sleep(60);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    static void await(String what, BooleanSupplier condition, long millis) throws InterruptedException {
        assertTrue(what, waitFor(condition, millis));
    }

    /** From the start: waits out the logo, answers the sound screen and waits for the front screen. */
    static WelcomeCanvas frontScreen(boolean soundOn) throws InterruptedException {
        final WelcomeCanvas welcome = start().mainMenu;
        await("sound screen", () -> welcome.isOnSoundScreen, 8000);
        if (!soundOn) {
            key(DOWN);
        }
        key(FIRE);
        await("front screen", () -> welcome.boolDrawMenu, 3000);
        return welcome;
    }

    /** From the start to the main menu, through the front screen's soft-right. */
    static void mainMenu() throws InterruptedException {
        frontScreen(false);
        key(SOFT_RIGHT);
        await("menu", () -> current() == midlet.menu, 3000);
    }

    /** Steps RIGHT through the shown menu until the named row is selected, then presses FIRE. */
    static void menuSelect(String name) throws InterruptedException {
        final MenuCanvas menu = midlet.menu;
        await("menu", () -> current() == menu, 3000);
        for (int i = 0; i < menu.getItemCount() && !name.equals(menu.items[menu.getSelectedIndex()].name); i++) {
            key(RIGHT);
        }
        key(FIRE);
    }

    /** A new game at level 1 with sound off, from the start or from a game in play; waits for play. */
    static GameCanvas play() throws InterruptedException {
        final GameCanvas game = start().gameCanvas;
        await("a screen", () -> current() != null, 3000);
        if (current() == game) {
            await("play before pausing", () -> game.gameState == 1, 5000);
            key(SOFT_RIGHT);
            menuSelect("New Game");
        } else if (current() == midlet.mainMenu) {
            frontScreen(false);
            key(FIRE);
        } else {
            menuSelect("New Game");
        }
        await("play", () -> current() == game && game.gameState == 1 && game.level == 1, 5000);
        return game;
    }

    /** A new game whose ball bounces between the ceiling and the paddle at the left edge, clear of the bricks. */
    static GameCanvas playWithBallInFlight() throws InterruptedException {
        GameCanvas game = play();
        game.paddleX = 0;
        launchStraightUp(game, 20);
        return game;
    }

    /** Puts the served ball at x with no sideways speed and launches it with FIRE. */
    static void launchStraightUp(final GameCanvas game, int x) throws InterruptedException {
        game.ballX[0] = (short) x;
        game.ballDX[0] = 0;
        key(FIRE);
        await("launch", () -> game.ballLaunched, 2000);
    }
}
