/*
 * Shows a full-screen menu one item at a time as a centred image, with left and right arrows,
 * soft-key labels drawn through BitmapFont, and an exit prompt while game.exitPending is set. Left
 * and right keys or taps cycle selectedIndex, and clampWindow keeps the firstVisible..lastVisible
 * window around it. Soft keys and fire go to the CommandListener given to the constructor. A
 * thread started in the constructor repaints every 500 ms while shown and waits while hidden;
 * showNotify loads the images and wakes it, and hideNotify drops them. Each paint also calls
 * game.onGameTick.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

//Menu
public class MenuCanvas extends Canvas implements Runnable
{
	String title;
	int itemCount = 0;
	int selectedIndex = 0;
	int anchorFlags = Graphics.TOP | Graphics.LEFT;
	int animFrame = 0;

	public int itemCapacity = 20;

	public int screenWidth;
	public int screenHeight;

	public int imageY;
	public int centerX;
	public int textX;
	public int rowHeight;
	public int textYOffset;
	CommandListener listener;
	DancingBall game;

	/**
	 * Fixed at 20 slots: a 21st addItem raises ArrayIndexOutOfBoundsException.
	 */
	ImageEntry[] items = new ImageEntry[itemCapacity];

	int firstVisible = 0;
	int lastVisible = 0;

	Image background;
	Image arrow;
	Command leftCommand;
	Command rightCommand;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	int fontHeight = font.getHeight();
	int visibleCount;
	int tick = 0;
	Thread thread = null;
	boolean shown = false;
	/**
	 * Loaded from /menu/items/0.png to 10.png; paint picks one by menu state and selection, so
	 * every computed index must stay below 11.
	 */
	Image[] itemImages = new Image[11];

	boolean loaded = false;

	public MenuCanvas(CommandListener listener1, String title, DancingBall game) 
	{
		setFullScreenMode(true);
		this.game=game;
		this.listener = listener1;
		this.title = title;
		// The static sizes are read only after initScreenSize has been given this canvas.
		game.initScreenSize(this);
		screenWidth = DancingBall.screenWidth;
		screenHeight = DancingBall.screenHeight;
		imageY=338;

		textX = 80;
		textYOffset = 4;

		centerX = screenWidth / 2;
		rowHeight = screenHeight / 21;
		// A one-item window, so clampWindow moves firstVisible and lastVisible together with the
		// selection.
		visibleCount = 1;

		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void paint(Graphics g)
	{
		try{
            game.onGameTick();
		int softX=5;
		int softBottomOffset=6;
		int softRightOffset=40;
		int arrowY=343;	
		int rightArrowX = getWidth() - arrow.getWidth() / 2 - 29;
		int leftArrowX = 29;
		
		// Until showNotify has loaded the images, only a white screen is drawn.
		if (shown == false) {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, screenWidth, screenHeight);

		} else {
			g.setFont(font);

			if (background != null) {
				g.drawImage(background, 0, 0, anchorFlags);
			} else {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, screenWidth - 1, screenHeight - 1);
			}
				if(game.exitPending==false){
			g.setColor(0xFFFFFF);
					
			if (itemCount > 0) {
				// Only the selected item inside the window is drawn, at imageY.
				for (int i = firstVisible; i <= lastVisible; i++) {
					if (selectedIndex == i) {
						int startY = imageY;
						
						int strImgHeight = 0;

						// Menu state 1 uses images 0-4. Without resume, the index skips one image.
						// In the slot after that, record 1 at 0 (sound on) moves it to the following
						// image.
						if (DancingBall.menuState == 1) {
							// Trace: without resume, selection 2 becomes image 3, and 4 when the
							// record reads 0; with resume, selection 3 gives 3 or 4 the same way.
							int imageIndex = selectedIndex;
							if (!game.resumeEnabled) {
								imageIndex++;
							}

							if ((!game.resumeEnabled && selectedIndex == 2)
									|| (game.resumeEnabled && selectedIndex == 3)) {
								
								int soundSetting  = SaveStore.loadRecord1("DanceBallFS");
								if(soundSetting==0)
								{
									imageIndex++;
								}
							}

							g.drawImage(itemImages[imageIndex], screenWidth / 2,
									startY, Graphics.HCENTER | Graphics.TOP);

						} else if (DancingBall.menuState == 2) {
							// State 2 uses images from 5 and state 3 images 9 and 10, so state 3
							// fits at most two items.
							int imageIndex = 5 + selectedIndex;
							g.drawImage(itemImages[imageIndex], screenWidth / 2,
									startY, Graphics.HCENTER | Graphics.TOP);
							
						} else if (DancingBall.menuState == 3) {
							int imageIndex = 9 + selectedIndex;
							g.drawImage(itemImages[imageIndex], screenWidth / 2,
									startY, Graphics.HCENTER | Graphics.TOP);
							
						}
					}
				}

				// The arrow image holds both arrows side by side; each call shows one half, the
				// left at x 29 and the right ending 29 pixels from the right edge.
				drawArrow(g, arrow, arrow.getWidth() / 2, arrow.getHeight(),leftArrowX, arrowY,
						0);
				drawArrow(g, arrow, arrow.getWidth() / 2, arrow.getHeight(),rightArrowX, arrowY,
						1);
			} else {
				
				// With no items an empty string is drawn, so nothing shows; x is centred on the
				// title's system-font width.
				int x = (screenWidth - g.getFont().stringWidth(title)) / 2 + 1;

				BitmapFont.drawAligned(g, "", x,
						imageY ,
						anchorFlags);
			}

			g.setColor(0xffffff);
			if (leftCommand != null) {
				// Soft labels sit 6 pixels above the bottom; the right one is anchored 45 pixels
				// in from the right edge before drawAligned applies its own shift.
				BitmapFont.drawAligned(g, leftCommand.getLabel(), softX,
						screenHeight- softBottomOffset, Graphics.BOTTOM | Graphics.LEFT);
			}

			if (rightCommand != null) {
				BitmapFont.drawAligned(g, rightCommand.getLabel(), screenWidth
						- softX - softRightOffset, screenHeight - softBottomOffset,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		
				}else if(game.exitPending) {//Exit
				// Each leading space advances spaceWidth pixels without drawing, pushing the
				// visible prompt to the right.
				BitmapFont.drawAligned(g,
						"                    Do you want to exit?",textX, imageY+textYOffset,
						Graphics.HCENTER | Graphics.TOP);
				BitmapFont.drawAligned(g,
						"Yes",softX, screenHeight
								- softBottomOffset, Graphics.BOTTOM | Graphics.LEFT);
				BitmapFont.drawAligned(g,
						"No",screenWidth - softX - softRightOffset,
						screenHeight - softBottomOffset, Graphics.BOTTOM | Graphics.RIGHT);
				
			}
		
		}
		}
		catch(Exception e){
			System.out.println("Error in menu paint : "+e);	
		}
	} //end of paint

	public void drawArrow(Graphics g, Image img, int aw, int ah, int destX,
			int destY, int which) {
		// The clip is one half of the image plus 2 rows; which = 1 shifts the image left by aw so
		// its right half falls inside the clip.
		g.setClip(destX, destY, aw,ah +2);
		g.drawImage(img, destX - (which * aw), destY, 0);
		 
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	public void keyPressed(int keyCode)
	{
		switch (this.getGameAction(keyCode)) {
		
		case LEFT:
			System.out.println(" case LEFT://up.......................");
			if(game.exitPending == false) {
				 
				if(itemCount > 0)
				{
					// Java's % keeps the sign, so itemCount is added back: from 0 with 4 items,
					// (-1 % 4 + 4) % 4 = 3.
					selectedIndex = ((selectedIndex - 1) % itemCount + itemCount)
							% itemCount;
					clampWindow();
					repaint();
				}	
			}
		 
			break;
		case RIGHT:
			System.out.println(" case RIGHT://down.......................");
			if(game.exitPending == false) {
				
				if(itemCount > 0)
				{
					selectedIndex = (selectedIndex + 1) % itemCount;
					clampWindow();
			
					repaint();
				}	
			}
			  
			break;
		}

		// Fire and the left soft key share this path; during the exit prompt they set gameActive
		// and dispatch rightCommand instead of leftCommand.
		if (keyCode == game.softLeftKey||this.getGameAction(keyCode) == Canvas.FIRE) {
			if (game.exitPending) {
				game.gameActive = true;
				if (rightCommand != null) {
					listener.commandAction(rightCommand, this);
				}
			} else if (leftCommand != null) {
				listener.commandAction(leftCommand, this);
			}
		}
		// During the prompt, the right soft key only clears exitPending, dismissing it without
		// dispatching a command.
		if (keyCode == game.softRightKey) {
			if (game.exitPending) {
				game.exitPending = false;
			} else if (rightCommand != null) {
				listener.commandAction(rightCommand, this);
			}
		}
	 
	}
	
	public void removeCommand(Command cmd) {
		 
		if (cmd == leftCommand) {
			leftCommand = null;
		} else if (cmd == rightCommand) {
			rightCommand = null;
		}

	}

	public void setSoftCommand(Command cmd, int type) // type=0--->left soft
														// key,type=1--->right
														// soft key
	{
		if (type == 0) {
			leftCommand = cmd;
		} else {
			rightCommand = cmd;
		}
	}

	public void addCommand(Command cmd) {
		// Soft commands are held only through setSoftCommand and drawn by paint; this method
		// always throws.
		throw new IllegalStateException();
	}

	@Override
	public void setCommandListener(CommandListener l) {
		 
	}

	public void addItem(String text, Image icon) {
		items[itemCount] = new ImageEntry(this);
		items[itemCount].name = text;
		itemCount++;

		// Grows the window by one while it holds fewer than visibleCount items; with visibleCount
		// 1 it stays at item 0.
		if ((lastVisible - firstVisible) < (visibleCount - 1)
				&& lastVisible < (itemCount - 1)) {
			lastVisible++;
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index, boolean dance) {
		selectedIndex = index;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void removeItem(int index) {
		if (index >= itemCount || itemCount <= 0)
			return;

		// The removed entry's icon is cleared before the entries above it shift down one slot.
		items[index].icon = null;

		for (int i = index; i < itemCount - 1; i++) {
			items[i] = items[i + 1];
		}

		items[itemCount - 1] = null;
		itemCount--;

		// Trace: with three items and item 2 selected and visible, removing item 0 leaves two
		// items, so the selection steps back to 1 before clampWindow.
		if (selectedIndex >= itemCount && selectedIndex != 0
				&& lastVisible == selectedIndex) {
			selectedIndex--;
		}

		clampWindow();
	}

	public void showNotify() {
		try {
			System.out.println("menu    22222222222222222222222222");
			// Images are reloaded each time the canvas is shown; a failed load skips the rest, but
			// shown is still set.
			background = Image.createImage("/menu/menu.jpg");
			arrow = Image.createImage("/menu/arrow.png");
			for (byte i = 0; i < itemImages.length; i++) {
				itemImages[i] = Image.createImage("/menu/items/" + i + ".png");
			}
		} catch (Exception ie) {
			System.out.println("in menu : " + ie);
		}
		tick = 0;
		shown = true;
		wakeUp();
	}

	public void hideNotify() {
		// The images are released on hide and loaded again by the next showNotify.
		background = null;
		arrow = null;
		
		for (byte i = 0; i < itemImages.length; i++) {
			itemImages[i] = null;
		}
		System.gc();
		shown = false;
	}

	public void wakeUp() {
		synchronized (this) {
			// notify must be called while holding the monitor that run waits on; it ends either
			// the 500 ms wait or the indefinite one.
			notify();
		}
	}

	public void run() {
		System.out.println("run @ menu");
		Thread currentThread = Thread.currentThread();
		// The loop runs while the thread field still names this thread, so replacing or nulling
		// the field ends it.
		while (thread == currentThread) {
			if (shown) {
		 		tick = 0;
				// animFrame cycles from 0 to 6 and back, one step per repaint.
				if(animFrame<6)
					animFrame++;
				else 
					animFrame =0;
 
				repaint();

			 		try {

					synchronized (this) {
					  wait(500);
					}

				} catch (InterruptedException e) {
				}
			} else {
				try {
					synchronized (this) {
						// shown is checked again under the lock, so a showNotify that came after
						// the first check is not missed.
						if (!shown)
							wait();
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public void clampWindow() {
		// Trace with the window at [2,2]: selecting 3 sets both ends to 3, and selecting 1 sets
		// both to 1.
		if (selectedIndex < firstVisible) {
			firstVisible = selectedIndex;
			lastVisible = firstVisible + visibleCount - 1;
		} else if (selectedIndex > lastVisible) {
			lastVisible = selectedIndex;
			firstVisible = lastVisible - visibleCount + 1;
		} else if ((lastVisible - firstVisible) < (visibleCount - 1)) {
			firstVisible--;
		}

		// With no items, lastVisible becomes -1 here.
		if (lastVisible >= itemCount)
			lastVisible = itemCount - 1;
		if (firstVisible < 0)
			firstVisible = 0;
	}

	 public void pointerPressed(int x, int y) {
		    // The arrow regions (x 15–50 and 190–230, y 320–370) pass key codes -3 and -4, which
		    // keyPressed resolves through getGameAction.
		    if(x>15&&x<50&&y>320&&y<370)
		    	keyPressed(-3);
		    	 
		    if(x>190&&x<230&&y>320&&y<370)
		    	keyPressed(-4);
		    // The middle band skips keyPressed and sends List.SELECT_COMMAND straight to the game.
		    if(x>60&&x<185&&y>320&&y<370)
		   {	  game.commandAction(List.SELECT_COMMAND, this);
				System.out.println("fire mai");
			  
		   }
		    // The bottom strip, y 370–400, maps its two corners to the soft keys; all bounds are
		    // strict.
		    if(x>0&&x<70&&y>370&&y<400)
		    	keyPressed(game.softLeftKey);
		    if(x>190&&x<240&&y>370&&y<400)
		    	keyPressed(game.softRightKey);
		 }
}
