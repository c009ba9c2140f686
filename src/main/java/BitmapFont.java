/*
 * Draws text from one horizontal strip image of glyphs, with all state static and shared by every
 * caller. Characters 33–126 index two parallel tables, widths and strip offsets, at ch - 33.
 * drawChar clips to one glyph cell, and drawText adds up the advances it returns and then restores
 * the full clip. drawAligned moves the start point by the anchor bits before calling drawText.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
	// glyph widths for characters 33..126
	static byte charWidths[] = { 
		5, 7, 10, 9, 15, 10, 4, 7, 7, 9,
		10, 4, 6, 4, 8, 9, 9, 9, 9, 9,
		9, 9, 9, 9, 9, 5, 5, 10, 10, 10,
		7, 12, 9, 9, 9, 10, 8, 8, 10, 10,
		6, 7, 9, 8, 11, 10, 11, 9, 11, 9,
		9, 8, 10, 9, 14, 9, 10, 8, 6, 8,
		6, 10, 9, 9, 8, 8, 7, 8, 8, 5,
		8, 8, 4, 5, 8, 4, 12, 8, 8, 8,
		8, 6, 7, 5, 8, 8, 12, 8, 8, 7,
		9, 6, 9, 10,
		};
	// x offset of each glyph in the font strip image
	static short charOffsets[] ={ 
		0,5,12,22,31,46,56,60,67,
		74,83,93,97,103,107,115,124,133,
		142,151,160,169,178,187,196,205,210,
		215,225,235,245,252,264,273,282,291,
		301,309,317,327,337,343,350,359,367,
		378,388,399,408,419,428,437,445,455,
		464,478,487,497,505,511,519,525,535,
		544,553,561,569,576,584,592,597,605,
		613,617,622,630,634,646,654,662,670,
		678,684,691,696,704,
		712,724,732,740,747,756,762,771
	};

	static int fontMode = 0;
	static Image fontImage;
	static int spaceWidth = 4;
	static int tabWidth = 8;
	static int spacing = 1;
	static int clipWidth = 240;
	static int clipHeight = 400;

	static {
		try {
			fontImage = Image.createImage("/font_strip11.png");
		} catch (Exception ie) {
		}
	}

	static int getFontHeight() {
		// Any mode other than 0 or 1 yields 0, which also makes drawChar's clip zero pixels tall.
		if (fontMode == 0 || fontMode == 1)
			return fontImage.getHeight();
		return 0;
	}

	static int charWidth(char ch) {
		// Index ch - 33 maps '!' to entry 0 and '~' to entry 93; space and tab use their own
		// fields, and every other character measures 0.
		if (ch > 32 && ch < 127)
			return charWidths[ch - 33];
		else {
			if (ch == ' ') {
				return spaceWidth;
			} else if (ch == '\t') {
				return tabWidth;
			} else {
				return 0;
			}
		}

	}

	static int stringWidth(String str) {
		int i = 0;
		int width = 0;
		int len = str.length();
		while (i < len) {
			width += charWidth(str.charAt(i));
			i++;
		}
		return width;
	}

	static void drawAligned(Graphics graphics, String str, int x, int y,
			int anchor) {
		int alignX = 0;
		int alignY = 0;
		// LEFT is tested before RIGHT and HCENTER, and TOP before BOTTOM and VCENTER, so when
		// several bits are set the first match wins; no bit leaves that axis unchanged.
		if ((anchor & Graphics.LEFT) != 0)
			alignX = 1;
		else if ((anchor & Graphics.RIGHT) != 0)
			alignX = 2;
		else if ((anchor & Graphics.HCENTER) != 0)
			alignX = 3;

		if ((anchor & Graphics.TOP) != 0)
			alignY = 1;
		else if ((anchor & Graphics.BOTTOM) != 0)
			alignY = 2;
		else if ((anchor & Graphics.VCENTER) != 0)
			alignY = 3;

		switch (alignX) {
		case 2:
			// The width is subtracted and then 40 added: a 25-pixel string anchored at x = 100
			// starts at 115.
			x = x - stringWidth(str)+40;
			break;

		case 3:
			// Integer halving: a 25-pixel string at x = 100 starts at 100 - 12 + 5 = 93.
			x = x - (stringWidth(str)/2)+5;
			break;
		}

		switch (alignY) {
		case 2:
			y -= getFontHeight();
			break;

		case 3:
			y -= (getFontHeight() / 2);
			break;
		}
		drawText(graphics, str, x, y);
	}

	public static void drawText(Graphics g, String str, int x, int y) {
		int charX = x;
		int i = 0;
		int len = str.length();
		while (i < len) {
			 
			charX += drawChar(g, str.charAt(i), charX, y);
			i++;
		}
		
		 // drawChar leaves the clip on the last glyph's cell; without this reset, later drawing
		 // would stay clipped.
		 g.setClip(0, 0, clipWidth, clipHeight);
	}

	static int drawChar(Graphics graphics, char ch, int x, int y) {
		 if (ch > 32 && ch < 127){
			 // Only this glyph's cell is visible, and the strip is shifted left by the glyph's
			 // offset so that glyph lands at x.
			 graphics.setClip(x, y,charWidths[ch-33],getFontHeight());
			  graphics.drawImage(fontImage, x-charOffsets[ch-33],y, Graphics.LEFT|Graphics.TOP);
			  return charWidths[ch-33];
		 }

		return charWidth(ch);
	}
}
