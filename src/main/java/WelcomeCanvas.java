/*
 * Start-up canvas that steps through a logo splash, a sound on/off choice and a menu picture,
 * driven by a background thread. run counts ticks every 100 ms and repaints, and paint picks what
 * to draw from ticks, isOnSoundScreen and boolDrawMenu. keyPressed toggles the sound choice, saves
 * it to the DanceBallFS store and moves to the menu; from the menu it resumes or starts a game, or
 * opens the game's menu. showNotify and hideNotify start and stop the thread, load and drop
 * images, and wake the thread when the canvas reappears.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WelcomeCanvas extends Canvas implements Runnable {
    public DancingBall game;
    
    private Image front;
    Thread notificationThread;
    private int ticks;
    boolean boolDrawMenu;
	boolean isOnSoundScreen = false;
	boolean soundOn = true;
	byte soundMenuId = 0;
	Image imgBg;
	 int wc=0;
	Image imgSoundOn;
	Image imgSoundOnText;
	Image imgSoundOff;
	Image imgSoundOffText;
	boolean isShown;
	boolean isRunning = true;
	/**
	 * Advanced by run: the frame steps every seven ticks and stops at 3, so it reaches 1, 2 and 3
	 * at ticks 7, 14 and 21.
	 */
	int iInitialAnimationFrame = 0, iInitialAnimTimer = 0;
	byte redraw = 0;
	int animCounter = 0;
	/** Creates the welcome canvas and starts its animation thread */
	public WelcomeCanvas(DancingBall midlet) {
		
		this.setFullScreenMode(true);
		game = midlet;
		try {
			// Init required canvas variables
			midlet.initScreenSize(this);
			if (notificationThread == null) {
				notificationThread = new Thread(this);
				notificationThread.start();	
			}
		} catch (Exception e0) {
			System.out.println("error in creating welcome image");
		}
	}
	public void run() {
		 System.out.println("run @ welcomecanvas");
		Thread t = Thread.currentThread();
		// The loop ends when notificationThread no longer refers to this thread, and hideNotify
		// sets it to null for that purpose.
		while (t == notificationThread) {
			try {
				if (isShown) {
					// Ticks run every 100 ms. The first 30 always count, even while paused. The
					// sound screen turns on only when ticks is exactly 30, about 3 seconds in.
					if (!game.paused || ticks <= 30) {
						iInitialAnimTimer++;
						if (iInitialAnimTimer > 6) {
							if (iInitialAnimationFrame < 3) {
								iInitialAnimationFrame++;
								iInitialAnimTimer = 0;
							}
						}
						if (ticks == 30)
						{
							isOnSoundScreen = true;
						}
						ticks = ticks + 1;
					}
					repaint();
					
					synchronized (this) {
						this.wait(100);
					}
					
				} else {
					synchronized (this) {
						// Waits with no timeout until showNotify calls notify. isShown is checked
						// again under the lock, so a showNotify that came after the first check
						// is not missed.
						if (!isShown)
							this.wait();
					}
				}
			} catch (Exception e) {
				game.showAlert("In wc run " + e + " //i== " + ticks);
			}
		}
	}

	public void pointerPressed(int x , int y)
	{
		if(boolDrawMenu)
		{
			// A touch in the 240 by 400 area acts as the right soft key.
			if(x>0 && x<240 && y>0 && y<400)
			{
				System.out.println("menu me");
				keyPressed(game.softRightKey);
				
			}
		}
	}
		public void keyPressed(int keyCode) {
		

			// This menu check runs before the sound-screen handling below. The press that leaves
			// the sound screen sets boolDrawMenu only after this block, so that press does not
			// also start a game.
			if (boolDrawMenu) {
				if (keyCode == game.softLeftKey || getGameAction(keyCode) == FIRE) {
							// Shift to play
							int  savedGame =SaveStore.loadRecord4("DanceBallFS");
							// Record 4 equal to 1 resumes a saved game. Any other value, including
							// -1 from an empty store, starts a new one.
							if (savedGame==1 )
							{
								front=null;
								System.gc();
								game.resumeGame();
								boolDrawMenu = false;
							}
							else
							{
								front=null;
								System.gc();
								game.newGame();
								boolDrawMenu = false;
							}
				}

				if (keyCode == game.softRightKey) {
					game.openMenu(1);
					front = null;
					System.gc();
				}
			}

		if (isOnSoundScreen) {
			switch (getGameAction(keyCode)) {
			// UP and DOWN both just flip soundOn, so with two choices either direction selects the
			// other one.
			case UP:
			case DOWN:
				if (soundOn) {

					soundOn = false;

				} else {
					soundOn = true;

				}
				redraw = 1;
				break;
			}
		}
		if(keyCode == game.softLeftKey || getGameAction(keyCode) == FIRE)
		{
			if (isOnSoundScreen) {
				isOnSoundScreen = false;
				imgBg = null;
				boolDrawMenu = true;
				soundMenuId = 0;
				// The choice is stored inverted in record 1: 0 means sound on and 1 means sound
				// off.
				if (soundOn) {
					
					SaveStore.saveRecord1("DanceBallFS",0);
					game.playSound(1);

				} else {				
					SaveStore.saveRecord1("DanceBallFS", 1);

				}
				redraw = 1;
				repaint();
				return;
			}
		}
	}

	public void paint(Graphics g) {

		try {
			int soundIconY = 22, soundTextY = 212;
			int selectBottomGap = 2;
			
				game.onGameTick();
			
				// The phase is chosen in order: the splash while ticks is below 30, then the sound
				// screen, then the menu image. Later-phase images are loaded on first paint and
				// kept until they are dropped on leaving the phase or in hideNotify.
				if(ticks<30)
				{
					g.setColor(255,255,255);
					g.fillRect(0, 0, DancingBall.screenWidth, DancingBall.screenHeight);
					// The image is created on every repaint while ticks is below 30.
					g.drawImage(Image.createImage("/logo1.png"),DancingBall.screenWidth/2, DancingBall.screenHeight/2,Graphics.HCENTER | Graphics.VCENTER);
				}
				else if (isOnSoundScreen) {
					if(redraw>1000)redraw=1;
					// Draw sound on sound off screen
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, DancingBall.screenWidth, DancingBall.screenHeight);
					if (imgBg == null) {
						imgBg = Image.createImage("/soundscreen/sound.jpg");
					}
					if (imgBg != null) {
						g.drawImage(imgBg, 0, 0, 0);
					}
  					g.setColor(255, 255, 0);
 
					if (soundOn) {

						g.drawImage(imgSoundOn, DancingBall.screenWidth / 2, soundIconY,
								Graphics.HCENTER | Graphics.TOP);
						g.drawImage(imgSoundOnText, DancingBall.screenWidth / 2, soundTextY,
								Graphics.HCENTER | Graphics.TOP);
					} else {
						g.drawImage(imgSoundOff, DancingBall.screenWidth / 2, soundIconY,
								Graphics.HCENTER | Graphics.TOP);
						g.drawImage(imgSoundOffText, DancingBall.screenWidth / 2, soundTextY,
								Graphics.HCENTER | Graphics.TOP);
					}
					
					BitmapFont.drawAligned(g, "Select", 3, DancingBall.screenHeight-selectBottomGap, Graphics.BOTTOM | Graphics.LEFT);

				} else if (boolDrawMenu) {
					try {
						if (front == null) {
							front = Image.createImage("/front.jpg");
						}
						if (front != null) {
							g.drawImage(front, 0, 0,Graphics.TOP | Graphics.LEFT);
						}
					} catch (Exception ex1) {
					}
				} 
		} catch (Exception e0) {
			game.showAlert("in welcome paint " + e0);
		}
	}

	public void hideNotify() {
		game.stopSound(3);
		System.out.println("@ hideNotify() sound=================== " + isOnSoundScreen);
		System.out.println("@ hideNotify() soundonflag=================== " +soundOn);
		
		// Clearing the thread reference ends run's loop. The dropped images are reloaded by
		// showNotify or paint when the canvas is shown again.
		notificationThread = null;
		front = null;
		backImage = null;
		imgBg = null;
		imgSoundOff = null; imgSoundOn = null;
		imgSoundOffText = null;imgSoundOnText = null;
		System.gc();
		isShown = false;
	
	}

	Image backImage;

	public void showNotify() {
		isShown = true;
		game.playSound(3);
		if (boolDrawMenu) {
			boolDrawMenu = false;
		}
		try {
			loadSoundImages();
			
			if (notificationThread == null) {
				notificationThread = new Thread(this);
				notificationThread.start();
			}
			// Wakes run if it is blocked in its untimed wait for isShown.
			synchronized (this) {
				this.notify();
			}
		}
		catch(Exception e)
		{
			game.showAlert("w c s n "+e);
			System.out.print("errrrrrrrrrrrrrrrrr "+e);
		}
		
	}

	public void loadSoundImages() {
		try {
			imgSoundOff = Image.createImage("/soundscreen/sound_off.jpg");
			imgSoundOn = Image.createImage("/soundscreen/sound_on.jpg");
			imgSoundOffText = Image
					.createImage("/soundscreen/sound_off_text.jpg");

			imgSoundOnText = Image.createImage("/soundscreen/sound_on_text.jpg");

		} catch (Exception e) {
		}
	}

}
