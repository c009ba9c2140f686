/*
 * Draws a title and word-wrapped text full screen with BitmapFont, with one optional command label
 * at the bottom left. setMessage splits the message into the lines array, and paint draws the
 * lines from scrollOffset onward that fit above the footer, with arrows when more text lies above
 * or below. keyPressed scrolls on Up and Down, also steps selectedGame through the unlocked levels
 * when scrollEnabled is set, and passes soft key, Fire and tap events to the listener as commands.
 * The caller sets the title, message and command before making the screen current.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextScreen extends Canvas {
	String emptyMessage = "No Data ";
	String heading;

	/**
	 * Starts with room for five lines; ensureCapacity adds five more whenever a new line index
	 * reaches the length.
	 */
	String[] lines = new String[5];
	/**
	 * lastLine equals lineCount after setMessage, and visibleEnd is one past the last line drawn
	 * by the latest paint. keyPressed compares the two to decide whether Down may scroll.
	 */
	int lineCount, scrollOffset, lastLine, visibleEnd, lineHeight, padding = 4;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	boolean scrollEnabled = false, circularNav = false;
	int viewHeight, viewWidth, rowHeight, fontHeight = font.getHeight();
	int selectedGame = 1;
	Command primaryCommand, secondaryCommand;
	CommandListener listener;
	DancingBall midlet;
	Image backgroundImage;
	Image upArrow, downArrow;

	public TextScreen(CommandListener listener, String title, DancingBall midlet) {
		setFullScreenMode(true);
		heading = title;
		// Line spacing is the bitmap font height plus 4 pixels of padding.
		lineHeight = BitmapFont.getFontHeight() + padding;
		this.listener = listener;
		this.midlet = midlet;
		midlet.initScreenSize(this);
		viewWidth = DancingBall.screenWidth;
		viewHeight = DancingBall.screenHeight;
		// For a 400-pixel height this gives rows of 19 pixels.
		rowHeight = viewHeight / 21;
		try {
			upArrow = Image.createImage("/upArrow.png");
			downArrow = Image.createImage("/downArrow.png");
		} catch (IOException e) {
			System.out.println("in aform : " + e);
		}
	}

	public void setTitle(String title) {
		heading = title;
	}

	public void paint(Graphics g) {
		midlet.onGameTick();
		int anchor = Graphics.TOP | Graphics.LEFT;
		int mid = getWidth() / 2;
		int footerGap = 70;
		int arrowDiff = 33, arrowY = 350, lineStart = 58;
		int cmdPadding = 5, titleY = 10, cmdBottomGap = 6;
		g.setFont(font);
		if (backgroundImage == null) {
			g.setColor(0, 0, 0);
			// Until showNotify loads the background, a black area from y 58 downward stands in for
			// it under the title.
			g.fillRect(0, lineStart, viewWidth, viewHeight);
		} else {
			g.drawImage(backgroundImage, 0, 0, anchor);
		}
		g.setColor(255, 255, 255);
		if (heading != null) {
			BitmapFont.drawAligned(g, heading, mid - BitmapFont.stringWidth(heading) / 2, titleY, 0);
		}
		
		// A message with no lines shows the placeholder text, and a single line is centered in the
		// middle of the screen.
		if (lineCount == 0) {
			
			g.setColor(255, 255, 255);
			BitmapFont.drawAligned(g, emptyMessage, (viewWidth - BitmapFont.stringWidth(emptyMessage)) / 2, lineStart + padding / 2, 0);
		} else if (lineCount == 1) {	
			BitmapFont.drawAligned(g, lines[0], viewWidth / 2 - (BitmapFont.stringWidth(lines[0])) / 2, viewHeight / 2 - 20, 0);
		} else {			
			int j = scrollOffset;	
			g.setColor(255, 255, 255);						
			// Each pass moves lineStart down by lineHeight, and the loop stops once the next line
			// would come within 70 pixels of the bottom. For example, with a height of 400 and a
			// line height of 14, lines start at 58, 72 and so on, up to 310.
			for (; j < lineCount && (lineStart + lineHeight) < (viewHeight - footerGap); lineStart += lineHeight, j++) {
				if (heading == "High Score")
					BitmapFont.drawText(g, lines[j], viewWidth / 2 - 10, viewHeight / 2);
				else
					BitmapFont.drawAligned(g, lines[j],  viewWidth / 2, lineStart, Graphics.TOP | Graphics.HCENTER);
			}
			// Up arrow when lines are scrolled off the top; down arrow when lines remain past
			// visibleEnd.
			visibleEnd = j; if (scrollOffset > 0) g.drawImage(upArrow, viewWidth / 2 + arrowDiff - 10, arrowY, Graphics.BOTTOM | Graphics.LEFT);
			if (visibleEnd < lineCount) g.drawImage(downArrow, viewWidth / 2 - downArrow.getWidth() - arrowDiff - 10, arrowY, Graphics.BOTTOM | Graphics.LEFT);
		}
		if (primaryCommand != null) {
			// Only the primary command is labelled; the secondary one is reachable just through
			// the right soft key.
			BitmapFont.drawAligned(g, primaryCommand.getLabel(), cmdPadding, viewHeight - cmdBottomGap, Graphics.LEFT | Graphics.BOTTOM);
		}
	}

	public void setCommand(Command c, int n) {
		if (n == 0)
			primaryCommand = c;
		else
			secondaryCommand = c;
	}

	/**
	 * Word-wraps the message into lines. A trailing space is added so the last word is flushed.
	 * Each space or newline ends a word, and a word moves to a new line when its width exceeds the
	 * space left minus a 100-pixel right margin. Each word adds its width plus 5 for the space. A
	 * newline forces a new line after the word. Scrolling is reset to the top.
	 */
	public void setMessage(String message) {
		char[] data;
		int counter = 0, lineWidth = 0, wordLen, wordWidth, rightMargin = 100;
		wordLen = 0;
		scrollOffset = 0;
		lineCount = 0;
		lines[lineCount] = "";
		message = message + " ";
		data = message.toCharArray();
		for (counter = 0; counter < data.length; counter++) {
			if ((data[counter] == ' ') || (data[counter] == '\n')) {
				String word = String.valueOf(data, counter - wordLen, wordLen);
				wordWidth = BitmapFont.stringWidth(word);
				// Example on a 240-wide screen: with 120 pixels already used, 240-120-100 leaves
				// 20, so a 25-pixel word starts the next line.
				if (wordWidth > viewWidth - lineWidth - rightMargin) {
					lineWidth = 0;
					lineCount++;
					ensureCapacity(lineCount);
					lines[lineCount] = "";
				}
				lines[lineCount] += word + " ";
				lineWidth += wordWidth + 5;
				if (data[counter] == '\n') {
					lineWidth = 0;
					lineCount++;
					ensureCapacity(lineCount);
					lines[lineCount] = "";
				}
				wordLen = 0;
			} else {
				wordLen++;
			}
		}
		// A last line with content is counted; a message ending in a newline has already advanced
		// past it.
		if (lineWidth > 0)
			lineCount++;
		ensureCapacity(lineCount);
		lastLine = lineCount;
	}

	/**
	 * Called after every increment of lineCount, so the index never skips past the length and
	 * lines[size] is always assignable.
	 */
	public void ensureCapacity(int size) {
		if (size == lines.length) {
			String[] result = new String[lines.length + 5];
			System.arraycopy(lines, 0, result, 0, lines.length);
			lines = result;
			System.gc();
		}
	}

	/**
	 * selectedGame runs 1..5. Below 1 it wraps to the highest unlocked level: levelUnlocked[k] set
	 * with [k+1] unset means level k+1. In circular mode it wraps from 0 to 5.
	 */
	public void selectPrevious() {
		// Example: with levels 1 to 3 unlocked and level 4 locked, pressing Up on level 1 gives 0,
		// which wraps to 3.
		selectedGame--;
		if (!circularNav) {
			if (midlet.levelUnlocked[0] && !midlet.levelUnlocked[1] && selectedGame == 0)
				selectedGame = 1;
			if (midlet.levelUnlocked[1] && !midlet.levelUnlocked[2] && selectedGame == 0)
				selectedGame = 2;
			if (midlet.levelUnlocked[2] && !midlet.levelUnlocked[3] && selectedGame == 0)
				selectedGame = 3;
			if (midlet.levelUnlocked[3] && !midlet.levelUnlocked[4] && selectedGame == 0)
				selectedGame = 4;
			if (midlet.levelUnlocked[4] && selectedGame == 0)
				selectedGame = 5;
		} else {
			if (selectedGame == 0)
				selectedGame = 5;
		}
	}

	public void selectNext() {
		// Mirrors selectPrevious: stepping past the highest unlocked level wraps to 1. For
		// example, with levels 1 and 2 unlocked, 2 steps to 3, which resets to 1. In circular mode
		// 6 wraps to 1.
		selectedGame++;
		System.out.println("nextGame() count 1     " + selectedGame);
		if (!circularNav) {
			if (midlet.levelUnlocked[0] && !midlet.levelUnlocked[1] && selectedGame == 2)
				selectedGame = 1;
			if (midlet.levelUnlocked[1] && !midlet.levelUnlocked[2] && selectedGame == 3)
				selectedGame = 1;
			if (midlet.levelUnlocked[2] && !midlet.levelUnlocked[3] && selectedGame == 4)
				selectedGame = 1;
			if (midlet.levelUnlocked[3] && !midlet.levelUnlocked[4] && selectedGame == 5)
				selectedGame = 1;
			if (midlet.levelUnlocked[4] && selectedGame == 6)
				selectedGame = 1;
		} else {
			if (selectedGame == 6)
				selectedGame = 1;
		}
	}

	public void pointerPressed(int x, int y) {
		// The bottom-left 50x50 area acts as the left soft key, and the two boxes at y 300 to 360
		// send key codes -2 and -1, which go through getGameAction. A tap at x 30 to 50 and y 350
		// to 360 falls in two areas and triggers both.
		if (x > 0 && x < 50 && y > 350 && y < 400) {
			keyPressed(midlet.softLeftKey);
		}

		if (x > 30 && x < 100 && y > 300 && y < 360) {
			keyPressed(-2);
			System.out.println("Down me re bhaiiiiiiiiiiiiii");
		}
		if (x > 120 && x < 200 && y > 300 && y < 360) {
			keyPressed(-1);
			System.out.println("up me re");
		}
	}

	public void keyPressed(int keyCode) {
		// Down steps the selection when enabled, and scrolls only while lines remain beyond the
		// last one drawn.
		if (getGameAction(keyCode) == Canvas.DOWN) {
			System.out.println("111111111111");
			if (scrollEnabled)
				selectNext();
			if (lastLine > visibleEnd)
				scrollOffset++;
		} else if (this.getGameAction(keyCode) == Canvas.UP) {
			if (scrollEnabled)
				selectPrevious();
			if (scrollOffset > 0)
				scrollOffset--;
		} else if (keyCode == midlet.softLeftKey || this.getGameAction(keyCode) == Canvas.FIRE) {
			if (primaryCommand != null)
				listener.commandAction(primaryCommand, this);
		} else if (keyCode == midlet.softRightKey) {
			if (secondaryCommand != null)
				listener.commandAction(secondaryCommand, this);
		}
		// Repaints after every key so scrolling and selection changes show at once.
		repaint();
	}

	/**
	 * Loads the background image when the screen is shown.
	 */
	public void showNotify() {
		System.out.println("Form       2222222222222222222222222222");
		try {
			// The background is loaded each time the screen is shown. If loading fails, the
			// earlier value stays, and while it is null paint uses the black fill.
			backgroundImage = Image.createImage("/data_screen.jpg");
		} catch (Exception ex) {
		}
	}
}
