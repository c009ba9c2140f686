/*
 * Builds the welcome, game, menu and text screens, runs a three-level list menu (main, info, help)
 * and keeps game progress in the record store "DanceBallFS". What the menu offers depends on
 * menuState and on stored records: record 4 set to 1 marks a saved game and adds "Resume" as the
 * first item, and record 1 holds the sound setting. commandAction routes each selection by
 * menuState, either rebuilding the menu through refreshMenu or calling resumeGame or newGame,
 * which prepare gameCanvas before showing it. destroyApp writes the game canvas's state into
 * numbered records so that resumeGame and restoreGame can read it back, then releases the sound
 * players.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class DancingBall extends MIDlet implements CommandListener {

    /**
     * Assigned once in the constructor; refreshMenu, showAlert and the command handlers all switch
     * screens through this shared Display.
     */
    public static Display display;
    public GameCanvas gameCanvas;
    /**
     * Read by TextScreen.selectPrevious and selectNext to bound level selection; slot k stands for
     * level k+1.
     */
    boolean[] levelUnlocked = new boolean[5];
    WelcomeCanvas mainMenu;
    /**
     * playSound takes a 1-based number, so sound n loads soundFiles[n-1] from /sound/; players
     * holds one Player slot per file at the same index.
     */
    String[] soundFiles = {"welcome.mid", "level.mid", "over.mid", "cong.mid", "hit.mid", "bonushit.mid", "collection.mid", "background.mid"};
    Player[] players = new Player[soundFiles.length];
    MenuCanvas menu;
    /**
     * 1 is the main menu, 2 the info list and 3 the help list; refreshMenu builds the list from it
     * and commandAction reads the selected index against it.
     */
    static int menuState;
    static int previousIndex = -1;
    static int playingIndex = 0;
    int selectedIndex;
    short mode = 0;
    TextScreen infoForm;
    Command backCommand = new Command("Back", Command.CANCEL, 2);
    boolean musicEnabled = true;
    boolean sfxEnabled = true;
    boolean paused = false;
    boolean gameRunning;
    static boolean gameStarted = false;
    Command okCommand = new Command("Ok", Command.OK, 2);
    Command selectCommand = new Command("Select", Command.OK, 1);
    Command exitCommand = new Command("Exit", Command.EXIT, 2);
    boolean infoOpen = false;
    boolean exitPending;
    boolean gameActive;
    int menuDepth = 0;
    public int softLeftKey;
    public int softRightKey;
    boolean resumeEnabled;
    /**
     * Copied from record 1 by resumeGame and newGame; playSound plays only while it is 0.
     */
    int soundSetting;
    /**
     * Remembered positions in the main and info lists, restored by the Back command after the list
     * is rebuilt.
     */
    int menuSelection = 0;
    int infoSelection = 0;
    /**
     * When true, Ok on the text screen starts a new game instead of returning to the menu; newGame
     * clears it.
     */
    boolean retryAllowed;
    /**
     * Set by initScreenSize; TextScreen copies them for its layout.
     */
    public static int screenWidth;
    public static int screenHeight;
    String screenSize = "";

    protected void startApp() {
    	System.out.println("in startApp");
    }

    /* (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    protected void destroyApp(boolean unconditional) {
    	System.out.println("in destroy APP ");
        gameCanvas.paused = true;
        if (gameCanvas != null) {
            // Only a game in state 1 has its full state saved; in any other state only record 19
            // is cleared.
            if (gameCanvas.gameState == 1) {
                // save game progress
                if (gameCanvas.ballLaunched) {

                    // Record 19 stores 1 if the ball was launched and 0 otherwise.
                    SaveStore.saveRecord19("DanceBallFS", 1);

                } else {
                    SaveStore.saveRecord19("DanceBallFS", 0);

                }
                // Record 4 set to 1 makes refreshMenu list "Resume" and stops commandAction from
                // shifting the selected index.
                SaveStore.saveRecord4("DanceBallFS", 1);
                // Records 5 to 7 take level, score and lives; resumeGame reads the level back from
                // record 5.
                SaveStore.saveRecords5to7("DanceBallFS", gameCanvas.level, gameCanvas.score, gameCanvas.lives);
                SaveStore.saveRecord18("DanceBallFS", gameCanvas.gameState);
                SaveStore.saveRecord8("DanceBallFS", gameCanvas.ballMode);

                // Score also goes to record 3, which the High Score screen displays.
                SaveStore.saveRecord3("DanceBallFS", gameCanvas.score);
                SaveStore.saveRecord32("DanceBallFS", gameCanvas.levelScore);
                SaveStore.saveRecord31("DanceBallFS", gameCanvas.bonusProgress);

                // The board is flattened row by row into record 9: a 2x3 board becomes
                // board[0][0..2] followed by board[1][0..2]; every row is taken to have the length
                // of row 0.
                int index = 0;
                byte[] tempBoard = new byte[gameCanvas.board.length * gameCanvas.board[0].length];
                for (int i = 0; i < gameCanvas.board.length; i++) {
                    for (int j = 0; j < gameCanvas.board[0].length; j++) {
                        tempBoard[index] = gameCanvas.board[i][j];
                        index++;
                    }
                }
                SaveStore.writeBytesRecord(tempBoard, "DanceBallFS", 9, false);
                // Records 10 to 13 hold ball and spare coordinates, 14 to 16 the direction and
                // landed bytes, 20 and 21 paddle position and death timer, and 28 to 30 the three
                // flags.
                SaveStore.saveShortArray("DanceBallFS", gameCanvas.ballX, 3, 10);
                SaveStore.saveShortArray("DanceBallFS", gameCanvas.ballY, 3, 11);
                SaveStore.saveShortArray("DanceBallFS", gameCanvas.spareX, 3, 12);
                SaveStore.saveShortArray("DanceBallFS", gameCanvas.spareY, 3, 13);
                SaveStore.writeBytesRecord(gameCanvas.ballDX, "DanceBallFS", 14, false);
                SaveStore.writeBytesRecord(gameCanvas.ballDY, "DanceBallFS", 15, false);
                SaveStore.writeBytesRecord(gameCanvas.ballLanded, "DanceBallFS", 16, false);
                SaveStore.saveRecord20("DanceBallFS", gameCanvas.paddleX);
                SaveStore.saveRecord21("DanceBallFS", gameCanvas.deathTimer);
                SaveStore.saveBooleanToStore("DanceBallFS", gameCanvas.timeUp, 28, false);
                SaveStore.saveBooleanToStore("DanceBallFS", gameCanvas.bonusLevelFlag, 29, false);
                SaveStore.saveBooleanToStore("DanceBallFS", gameCanvas.altPaddleSkin, 30, false);                
            } else {
                SaveStore.saveRecord19("DanceBallFS", 0);
            }
            // Runs once per player slot; each stopSound call releases every player.
            for (byte i = 0; i < players.length; i++) {
                System.out.println("destroyApp(boolean flag) @ Midlet");
                stopSound(i + 1);
            }
        }
    }

    /**
     * notifyDestroyed does not call destroyApp, so leaving through here does not run the save code
     * in destroyApp.
     */
    public void exitApp() {
        notifyDestroyed();
    }

    /**
     * Only index 1 has an effect: it switches to the main menu and rebuilds it. Any failure is
     * ignored.
     */
    public void openMenu(int menuIndex) {
        if (menuIndex == 1) {
            try {
                menuState = 1;
                refreshMenu();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Empties the list and refills it for the current menuState, sets the soft commands and shows
     * the menu. The item count is read first, and removing index 0 that many times clears the
     * whole list.
     */
    public void refreshMenu() {
        int count = menu.getItemCount();
        if (menuState == 1) {
            // The main menu has no parent, so Back is removed there and Exit takes soft slot 1
            // instead.
            menu.removeCommand(backCommand);
        }
        for (int i = 0; i < count; i++) {
            menu.removeItem(0);
        }

        if (menuState == 1) {
            menu.setTitle("Menu");
            try {
                // Resume appears only when record 4 is 1; resumeEnabled mirrors that so both stay
                // in step.
                if (SaveStore.loadRecord4("DanceBallFS") == 1) {
                    menu.addItem("Resume", null);
                    resumeEnabled = true;
                } else {
                    resumeEnabled = false;
                }
                menu.addItem("New Game", null);
                menu.addItem("Info", null);
                // The label depends on record 1: 0 gives "Sound On", any other value gives "Sound
                // Off".
                if (SaveStore.loadRecord1("DanceBallFS") == 0) {
                    menu.addItem("Sound On", null);
                } else {
                    menu.addItem("Sound Off", null);
                }


            } catch (Exception e) {
                System.out.println("addtomenu : " + e);
            }

            menu.setSoftCommand(selectCommand, 0);
            menu.setSoftCommand(exitCommand, 1);
        } else if (menuState == 2) {
            // Both submenus reset menuDepth to 0, put Back on soft slot 1 and drop Exit.
            menuDepth = 0;
            menu.setTitle("Info");
            try {
                menu.addItem("High Score", null);
                menu.addItem("Help", null);
                menu.addItem("Disclaimer", null);
                menu.addItem("About Us", null);
            } catch (Exception e) {
            }
            menu.setSoftCommand(backCommand, 1);
            menu.removeCommand(exitCommand);
        } else if (menuState == 3) {
            menuDepth = 0;
            menu.setTitle("Help");
            try {
                menu.addItem("Theme", null);
                menu.addItem("Controls", null);
            } catch (Exception e) {
            }
            menu.setSoftCommand(backCommand, 1);
            menu.removeCommand(exitCommand);
        }
        // The emulator hides a Displayable that is set current again, which stops the menu's
        // repaints, so the menu is only set when another screen is current.
        if (display.getCurrent() != menu) {
            display.setCurrent(menu);
        }
    }

    /* (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    protected void pauseApp() {
    	System.out.println("in pauseAPp");
    }

    /**
     * Show alert message
     */
    public void showAlert(String msg) {
        // An Alert with a FOREVER timeout stays until the user dismisses it, after which the
        // Display goes back to the screen that was current before.
        Alert alert = new Alert("");
        alert.setString(msg);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert);
    }

    /**
     * Sets state 1 and the level from record 5 before restoreGame runs, so the restore works on
     * that level. launchTime is reset after the canvas is shown.
     */
    public void resumeGame() {
        try {
            gameStarted = true;
            gameRunning = false;
            gameCanvas.gameState = 1;
            gameCanvas.level = SaveStore.loadRecord5("DanceBallFS");
            soundSetting = SaveStore.loadRecord1("DanceBallFS");
            gameCanvas.restoreGame();
            display.setCurrent(gameCanvas);
            gameCanvas.launchTime = System.currentTimeMillis();
        } catch (Exception ex) {
            System.out.println("in resume game " + ex);
        }
    }

    /**
     * Clears record 4 so the next menu offers no Resume, then sets level 1, 3 lives and score 0
     * before restoreGame prepares the canvas.
     */
    public void newGame() {
        try {
            gameStarted = false;
            retryAllowed = false;
            gameRunning = false;
            SaveStore.saveRecord4("DanceBallFS", 0);
            soundSetting = SaveStore.loadRecord1("DanceBallFS");
            gameCanvas.gameState = 1;
            gameCanvas.level = 1;
            gameCanvas.lives = 3;
            gameCanvas.score = 0;
            gameCanvas.restoreGame();
            display.setCurrent(gameCanvas);

        } catch (Exception ex) {
            System.out.println("in new game " + ex);
        }
    }

    /* (non-Javadoc)
    * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
    */
    public void commandAction(Command c, Displayable d) {
        System.out.println("hello selct the command selected value " + SaveStore.loadRecord4("DanceBallFS"));
        if (c == List.SELECT_COMMAND || c == selectCommand) {
            // depending on menu pointer index
            selectedIndex = menu.getSelectedIndex();
            switch (menuState) {
                case 1:/**menu state * */
                    menuSelection = selectedIndex;
                    System.out.println("incr tmp_index   " + menuSelection);
                    // Without a saved game there is no "Resume" item, so every index moves up by
                    // one to line up with the cases. For example, picking index 2 (the sound item)
                    // becomes 3, the sound toggle.
                    if (SaveStore.loadRecord4("DanceBallFS") == 0) {
                        selectedIndex = selectedIndex + 1;
                    }
                    switch (selectedIndex) {
                        case 0:/**Resume* */
                            resumeGame();
                            break;
                        case 1:/**New Game* */
                            newGame();
                            break;
                        case 2:/**Info **/
                            menuState = 2;
                            refreshMenu();
                            break;
                        case 3:/** sound **/ {
                            menuState = 1;
                            // Flips record 1 between 0 and 1, then rebuilds so the label changes.
                            if (SaveStore.loadRecord1("DanceBallFS") == 0) {
                                SaveStore.saveRecord1("DanceBallFS", 1);
                            } else {
                                SaveStore.saveRecord1("DanceBallFS", 0);
                            }
                            refreshMenu();
                            // Puts the highlight back on the sound item: index 3 when "Resume" is
                            // listed, otherwise 2.
                            if (SaveStore.loadRecord4("DanceBallFS") == 1) {
                                menu.setSelectedIndex(3, true);
                            } else {
                                menu.setSelectedIndex(2, true);
                            }
                            menu.clampWindow();
                            break;
                        }
                        default:
                            break;
                    }
                    break;

                case 2:/* info state */
                    // Kept so Back can restore the highlight in the info list.
                    infoSelection = selectedIndex;
                    // With scrollEnabled off, Up and Down on the text screen only scroll the text
                    // and leave selectedGame alone.
                    infoForm.scrollEnabled = false;
                    switch (selectedIndex) {
                        case 0: {/**High Score*/
                            String message;
                            // Record 3 holds the last saved score. A value of 0 or less shows
                            // "\n\n 0 ", which setMessage splits into three lines, so paint takes
                            // the multi-line branch. A positive score such as 120 becomes one line
                            // drawn centered.
                            if (SaveStore.loadRecord3("DanceBallFS") <= 0) {
                                message = "\n\n 0 ";
                            } else {
                                message = String.valueOf(SaveStore.loadRecord3("DanceBallFS"));
                            }
                            infoForm.setTitle("High Score");
                            infoForm.setMessage(message);
                            infoForm.setCommand(okCommand, 0);
                            display.setCurrent(infoForm);
                            break;
                        }
                        case 1:/**help* */
                            menuState = 3;
                            refreshMenu();
                            break;
                        case 2:/** Disclaimer**/
                            infoForm.setTitle("Disclaimer");
                            // setMessage wraps this long text into as many lines as it needs, and
                            // Up and Down scroll through them.
                            infoForm.setMessage("By running this application, you do acknowledge that you have "
                                    + "read and accepted this disclaimer. Developed with the sole aim to entertain, "
                                    + "our gaming applications are exclusively inventive and creative endeavors of "
                                    + "ours. Any resemblance with our applications should be considered as merely "
                                    + "coincidental and unintentional.\n"
                                    + " Privacy Policy \n"
                                    + " what information do we collect? \n"
                                    + " We collect information from you when you complete your game we take "
                                    + "your name for displaying score by your name.\n"
                                    + " What do we use information for?\n"
                                    + " We use information only for saving the score of user by his name \n"
                                    + "  How do we protect your information?\n"
                                    + "  Even though we only take user’s name then too we take variety of measures "
                                    + "to protect the information of user\n"
                                    + " Do we use cookies?\n"
                                    + " No, we do not use cookies\n"
                                    + "Do we disclose information to outside parties?\n"
                                    + " No we don’t sell, trade or otherwise transfer to outside parties your "
                                    + "personally identifiable information.\n"
                                    + "This does not include trusted third parties who assist us in operating our website, "
                                    + "conducting our business, or serving you so long as those parties agree to keep this "
                                    + "information confidential."
                                    + "We may also release your information when we believe such a release is "
                                    + "appropriate to comply with the law, enforce our company policies, and protect "
                                    + "ours or others rights, property or safety.\n" + "However non personally "
                                    + "identifiable visitor information may be provided to other parties for marketing,"
                                    + " advertising or other uses.\n"
                                    + "Third Party Links\n"
                                    + "Occasionally, at our discretion, we may include, advertise or offer third "
                                    + "party products or services in our apps/ games. These parties have separate "
                                    + "and independent privacy policies. We therefore have no responsibility or "
                                    + "liability for the content and activities of these parties. Nonetheless, we "
                                    + "seek to protect integrity of our site and welcome any feedback about these parties.\n"
                                    + "Online (game/ app) privacy policy only\n"
                                    + "This privacy policy applies only to information collected through our games/apps "
                                    + "and not to information collected offline or through any other source.\n"
                                    + "Terms and Conditions.\n"
                                    + "Please also visit our terms and conditions section establishing the use, disclaimers and "
                                    + "limitations of liability governing the use of our website at "
                                    + "www.studio.example  \n"
                                    + "Your consent\n "
                                    + "By downloading our app/ game on your handset you consent to our Privacy Policy.\n"
                                    + "Changes to our privacy policy.\n"
                                    + "If we decide to change our privacy policy, we will post those changes on these pages.\n"
                                    + "These policies were last modified on 8/03/13\n"
                                    + "Contacting Us\n"
                                    + "If there are any questions regarding privacy policies you may contact us using the information below.\n"
                                    + "Example Studio \n"
                                    + "1st floor 12 Sample Road, Sampletown.\n"
                                    + "Cont: +00-000-0000000\n"
                                    + "Email: info@studio.example\n"
                                    + "Web: www.studio.example ");
                            // The Ok command on the left soft key leads back through the okCommand
                            // branch below.
                            infoForm.setCommand(okCommand, 0);
                            display.setCurrent(infoForm);
                            break;
                        case 3: {
                            infoForm.scrollEnabled = false;
                            infoForm.setTitle("About Us");
                            infoForm.setMessage("Copyright 2013. Example Studio \nDivision of "
                                    + "Sample Training, Sampletown.\nFor more details please contact us \n"
                                    + " www.studio.example " + "\nDancingBall version 1.0.0.");
                            infoForm.setCommand(okCommand, 0);
                            display.setCurrent(infoForm);
                            break;
                        }
                        default:
                            break;

                    }
                    break;
                case 3:/**help state */
                    infoForm.scrollEnabled = false;
                    switch (selectedIndex) {
                        // Both help texts use the same screen with Ok only; scrolling stays off
                        // from the line above.
                        case 0:/**theme* */
                            infoForm.setTitle("Theme");
                            infoForm.setMessage("Now play games with Chotu and know his fitness secrets.\n"
                                    + "Start as an amateur and climb the brick ladder.\n" + "Buck up, be quick now, the game's on.\n"
                                    + "Challenge the best and be the best.");
                            infoForm.setCommand(okCommand, 0);
                            display.setCurrent(infoForm);
                            break;
                        case 1:/**control * */
                            infoForm.setTitle("Controls");
                            infoForm.setMessage("Use the Left and Right button to move left and right.\n"
                                    + "Press in the middle of screen to bounce the ball.\n"
                                    + "Score certain points to cross levels successfully.\n"
                                    + "Beware of timing.");
                            infoForm.setCommand(okCommand, 0);
                            display.setCurrent(infoForm);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
        // Back from help returns to info, and from info to the main menu. The saved selection is
        // then reapplied to the rebuilt list.
        if (c == backCommand) {
            if (menuState == 3) {
                menuState = 2;
            } else {
                menuState = 1;
            }
            refreshMenu();
            if (menuState == 1) {
                menu.setSelectedIndex(menuSelection, true);
            } else {
                menu.setSelectedIndex(infoSelection, true);
            }
            menu.clampWindow();
        }
        // The menu is shown as it was left, without a rebuild, unless a retry starts a new game.
        if (c == okCommand) {
            if (retryAllowed) {
                newGame();
            } else {
                display.setCurrent(menu);
            }
        }
        // exitPending is set every time, but the app only closes here when gameActive is set.
        if (c == exitCommand) {
            exitPending = true;
            if (gameActive) {
                menu.shown = false;
                exitApp();
            }
        }

    }

    void initialize() {

    }

    /**
     * Takes a 1-based sound number. It does nothing when sound is off or the number is 5, 6 or 7.
     * Otherwise it releases every other player, creates the requested one if its slot is empty,
     * and starts it looping. For example, playSound(2) closes everything except slot 1 and loops
     * level.mid. A call while that player is already started changes nothing.
     */
    public void playSound(int soundIndex)
    {
		try {
			// Numbers 5 to 7 select hit.mid, bonushit.mid and collection.mid, which this method
			// never plays.
			if (soundSetting == 0 && soundIndex != 5 && soundIndex != 6 && soundIndex != 7) // 0 = sound on
			{
				// Converts the number to an array index; only this one slot survives the loop
				// below.
				soundIndex--;
				for (int i = 0; i < players.length; i++) {
					if (soundIndex != i) {
						if (players[i] != null) {
							players[i].deallocate();
							players[i].stop();
							players[i].close();
							players[i] = null;
							System.gc();
						}
					}
				}
				// A surviving player is reused, so the file is loaded only once for each run of
				// the same sound.
				if (players[soundIndex] == null) {
					System.out.println("in createPlayer condition");
					players[soundIndex] = Manager.createPlayer(new DataInputStream(getClass()
							.getResourceAsStream("/sound/" + soundFiles[soundIndex])), "audio/midi");
					System.out.println("in createPlayer condition111111111");
					players[soundIndex].prefetch();
					System.out.println("in createPlayer condition22222222222222222222222");
					players[soundIndex].realize();
					System.out.println("in createPlayer condition3333333333333333333333333");
				}
				if (players[soundIndex].getState() != Player.STARTED) {
					
					// A loop count of -1 repeats the sound indefinitely until it is stopped.
					players[soundIndex].setLoopCount(-1);
					players[soundIndex].start();
				}
			}
		} catch (Throwable th) {
			// Any Throwable from loading or playing is caught and logged, so a sound failure never
			// reaches the caller.
			th.printStackTrace();
			System.out.println("error in playSound " + th);
		}
	}
    

    public void stopSound(int num) {
        // stops and releases every player, whatever num is
        System.out.println("stop Sound(int num) @ Midlet");
        try {
            // Empty slots are skipped, and cleared slots are set to null so playSound creates a
            // fresh player next time.
            for (int i = 0; i < players.length; i++) {
                if (players[i] != null) {
                    players[i].deallocate();
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
                    System.gc();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onGameTick() {
    }

    /**
     * Ignores c and assigns fixed values, including soft key codes -6 and -7, which TextScreen
     * compares against raw key codes.
     */
    public void initScreenSize(Canvas c) {
        screenWidth = 240;
        screenHeight =  400 ;
        softLeftKey = -6;
        softRightKey = -7;
        screenSize = "240x320";
      
        
    }

    /**
     * The record store is opened before the screens are built so they can read records. Creating
     * the TextScreen calls initScreenSize. The menu and text screen get this MIDlet as their
     * command listener, and the welcome canvas is shown first.
     */
    public DancingBall() {
        display = Display.getDisplay(this);
        try {
            SaveStore.initStore("DanceBallFS");
            initialize();
             mainMenu = new WelcomeCanvas(this);
            gameCanvas = new GameCanvas(this);
            menu = new MenuCanvas(this, "Menu", this);
            infoForm = new TextScreen(this, "About Us", this);
            display.setCurrent(mainMenu);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
