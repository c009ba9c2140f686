/*
 * Runs a brick-breaking game on a full-screen canvas. A background thread wakes about every 40 ms
 * and moves the paddle, the falling pickups and the balls, then tests the balls against the
 * bricks, while paint draws the board, the score bar and the intro, level-end, time-up and
 * game-over screens. Levels come from fixed byte grids that loadLevel turns into board[x][y]. A
 * cell holds a brick kind (1..9), a breaking state (negative) or a two-frame blast (10..91), and
 * paint steps each blast forward and clears it. gameState selects the phase: 1 is play, 2 is level
 * cleared, 3 is out of lives, 4 is all levels done, 5 is time up and 6 is the level intro. The
 * soft key saves a running game into numbered SaveStore slots, which restoreGame reads back in the
 * same layout.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The same object is both the drawing surface and the game loop. run and paint share every field
 * with no locking, and the monitor on this is used only for wait and notify between run,
 * wakeGameThread and the 40 ms frame delay.
 */
class GameCanvas extends Canvas implements Runnable {

    int canvasWidth;
    int canvasHeight;

    byte digitWidth;
    byte digitHeight;
    /**
     * Top limit for balls. moveBalls turns a ball above it downward and pushes it back to this
     * line.
     */
    byte ceilingY;
    /**
     * Pixels each pickup falls per game tick.
     */
    byte powerUpFallSpeed;
    byte ballHitCount = 0;

    byte spareByte;
    /**
     * Pixels slideOffset shrinks per tick while a result screen slides in.
     */
    byte bgScrollSpeed;
    /**
     * Side of the square used for every ball collision and placement test. The drawn ball frames
     * are ballFrameSize, which is 13.
     */
    int ballSize;

    /**
     * Pixel position of board cell [0][0]. loadLevel sets X to centre the grid and takes Y from a
     * per-level table.
     */
    int boardOffsetX;
    int boardOffsetY;

    /**
     * Scratch cell position that paint reuses for each cell it draws.
     */
    int cellX, cellY;

    /**
     * Right edge of the time bar. The bar grows leftward from here by bonusProgress pixels.
     */
    short bonusBarX;
    /**
     * bonusProgress value at which time runs out. At 2 per second that is 88 seconds on normal
     * levels, and 44 on levels 4 and 8, where the step is doubled.
     */
    short bonusTimeLimit;

    /**
     * Ticks counted after every ball is lost. When it reaches 20, moveBalls puts a new ball on the
     * paddle. It is also saved, and restoring a nonzero value resets the paddle.
     */
    int deathTimer = 0;
    /**
     * Ticks spent on the current intro or result screen. Each screen moves on when it reaches 30.
     */
    int transitionTicks = 0;
    byte characterOffset;
    /**
     * Horizontal slide of the result screens. It starts at canvasWidth, and the character is drawn
     * at +slideOffset and the text at -slideOffset, so both arrive in place as it falls to zero or
     * just below.
     */
    short slideOffset;
    byte bonusIncrement;

    /**
     * Size of one board cell in pixels. resetLevel picks it from the level tier, and it drives
     * drawing, collision and pickup spawn positions.
     */
    int cellWidth;
    int cellHeight;

    /**
     * Grid size after the grid is turned around: rows counts cells across the screen (first board
     * index) and cols counts cells down.
     */
    byte rows;
    byte cols;

    /**
     * Current length of the time bar in pixels. updateTimer grows it once per second, and resets
     * clear it.
     */
    int bonusProgress;
    /**
     * Points won in the current level, used for the level target and for the bonus payout.
     * resetLevel keeps it when the reset follows a time-up.
     */
    int levelScore = 0;
    int score = 0;
    boolean timeUp;
    int pendingBalls;
    int hasStarted;

    /**
     * Code here sets it to 0 or restores it from a save. The value 5 changes how a launch and the
     * paddle-carry tests treat ball 0.
     */
    int ballMode;
    boolean movingLeft;
    boolean movingRight;

    boolean ballShot;
    boolean shotPending;
    /**
     * paddleY is the line balls bounce on, and paddleX is the left edge of a paddle paddleWidth
     * wide.
     */
    int paddleX;
    int paddleY;
    int paddleWidth;
    /**
     * Slack that movePaddleRight uses when deciding whether to push an unlaunched ball along.
     */
    int paddleReach;
    int paddleGap;
    int paddleOffset;

    /**
     * Width and height of one frame in the ball strip image.
     */
    byte ballFrameSize;
    /**
     * Ball strip frame, stepped 0..3 by paint while a launched ball is in play.
     */
    byte ballAnimFrame = 0;
    /**
     * Number of live entries in the ball arrays. A split only adds balls while it is below 4, so
     * it tops out at 5, which is the array size.
     */
    int ballCount;

    /**
     * Frames the current popup has risen, counted by animateHozzat.
     */
    byte hozzatFrames = 0;

    /**
     * Phase selector read by run and paint: 1 play, 2 level cleared, 3 no lives left, 4 final
     * level done, 5 time up, 6 level intro.
     */
    int gameState;
    /**
     * While true, run blocks in wait() on this until a notify arrives from wakeGameThread.
     */
    boolean paused;
    boolean exitRequested = false;
    /**
     * Handshake for the level-cleared screen. paint sets waitingForInput, the run loop answers by
     * setting resultShown, and only then is the screen drawn.
     */
    boolean waitingForInput = false;

    boolean inputLocked = false;
    boolean resultShown = false;
    boolean resetPending = true;
    int level;
    short[] ballX = new short[5];
    short[] ballY = new short[5];
    short[] spareX = new short[5];
    short[] spareY = new short[5];

    byte[] ballDX = new byte[5];
    byte[] ballDY = new byte[5];
    byte[] ballLanded = new byte[5];
    /**
     * Level grid indexed [x][y] after loadLevel turns it around. 0 is empty, 1..9 are bricks,
     * negatives are breaking bricks and 10..91 are blast frames.
     */
    byte[][] board;

    /**
     * True while balls move freely. While false, ball 0 rides the paddle and the timer does not
     * run.
     */
    boolean ballLaunched = false;
    byte paddleSpeed;
    /**
     * 0 in normal play. loseBall sets 1, which turns off ceiling, paddle-line and wall bounces in
     * moveBalls.
     */
    byte launchState = 0;

    /**
     * Count of balls that fell past the paddle during the current tick's ball pass.
     */
    byte ballsLost;
    byte lives;

    boolean collidedThisFrame = false;

    /**
     * run keeps looping only while this still refers to the thread running it, so setting it to
     * null or to a new thread ends the old loop.
     */
    Thread gameThread;
    /**
     * false makes run block in wait() instead of stepping the game.
     */
    boolean running;

    boolean[] spareFlags = new boolean[5];
    byte spareCounter;

    Font font;

    /**
     * While true, keyPressed ignores movement, fire and soft key presses.
     */
    boolean levelEnding = false;

    DancingBall midlet;

    Image ballImage;

    Image backImage;

    Image oneUpImage;

    Image raniImage;

    Image lifeBarImage;
    Image scoreBoardImage;

    Image leftButtonImage;
    Image rightButtonImage;

    Image characterImage;
    Image bluntImage;
    Image hozzatImage;
    Image hadippaImage;
    Image expandImage;
    Image smallImage;
    Image bottomBarImage;

    Image digitalImage;
    Image spareImage;

    Image goodGoingImage;

    Image bonusHadippaImage;
    Image congratsImage;
    Image timeUpImage;
    Image overlayImage;

    /**
     * blastImages[n] is a two-frame blast strip. brickImages[n-1] draws cell value n and
     * brickBreakImages[n-1] draws value -n. loadBackground skips index 4 of both brick arrays.
     */
    Image[] blastImages = new Image[7];
    Image[] brickImages = new Image[9];
    Image[] brickBreakImages = new Image[9];

    Image raniAltImage;
    Image backButtonImage;
    /**
     * true selects the wide paddle, which is 112 px instead of 98, and its alternate image.
     */
    boolean altPaddleSkin;

    /**
     * Position of the score popup, which animateHozzat moves while hozzatActive is set.
     */
    short hozzatX;
    short hozzatY;
    boolean hozzatActive;

    /**
     * Two slots per pickup kind. A brick spawns a pickup only into a free slot, so at most two of
     * each kind fall at once.
     */
    int[] oneUpX = new int[2];
    int[] oneUpY = new int[2];

    int[] expandX = new int[2];
    int[] expandY = new int[2];

    int[] smallX = new int[2];
    int[] smallY = new int[2];

    boolean[] oneUpActive = new boolean[2];

    boolean[] expandActive = new boolean[2];

    boolean[] smallActive = new boolean[2];

    /**
     * Set when a bonus level ends by losing its balls. checkLevelClear stops calling endLevel
     * while it is set.
     */
    boolean lastLevelCleared;
    boolean bonusLevelFlag;

    /**
     * 0 for the popup from a value-9 brick, drawn with hozzatImage for 10 frames. 1 for a value-7
     * brick, drawn with hadippaImage for 5 frames.
     */
    byte hozzatType;

    /**
     * Time base for updateTimer. Set at launch and then moved forward one second per timer step.
     */
    long launchTime;

    /**
     * Takes the screen size from the midlet and starts the game thread. The thread blocks until
     * showNotify sets running.
     */
    public GameCanvas(DancingBall m) {
        setFullScreenMode(true);
        midlet = m;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        midlet.initScreenSize(this);
        canvasWidth = DancingBall.screenWidth;
        canvasHeight = DancingBall.screenHeight;
        initConstants();
        // gameThread is always null in a new object, so this always starts a thread.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Fixed pixel sizes, offsets and speeds for one screen layout. The HUD positions in paint and
     * the touch boxes assume the same layout.
     */
    public void initConstants() {
        digitWidth = 15;
        digitHeight = 14;
        ceilingY = 34;
        powerUpFallSpeed = 5;
        spareByte = 2;
        bgScrollSpeed = 24;
        paddleSpeed = 8;
        ballSize = 18;
        bonusBarX = 216;
        bonusTimeLimit = 176;
        ballFrameSize = 13;
        characterOffset = 2;
        bonusIncrement = 2;
    }

    /**
     * One try covers every load, so if an image fails, the ones after it keep their old value
     * (null after releaseImages) and paint's catch then swallows the errors from drawing them.
     */
    public void loadImages() {
        try {
            overlayImage = Image.createImage("/next-level.png");

            bottomBarImage = Image.createImage("/game/sugarcane.png");
            characterImage = Image.createImage("/game/shahid.png");
            goodGoingImage = Image.createImage("/game/good-going.png");
            bluntImage = Image.createImage("/game/blnt.png");
            hadippaImage = Image.createImage("/game/hadippa.png");
            expandImage = Image.createImage("/game/expand.png");
            smallImage = Image.createImage("/game/small.png");

            digitalImage = Image.createImage("/digital.png");
            bonusHadippaImage = Image.createImage("/game/bonushadippa.png");
            congratsImage = Image.createImage("/game/congrats.png");
            timeUpImage = Image.createImage("/game/timeup.png");

            for (byte i = 0; i < blastImages.length; i++) {
                blastImages[i] = Image.createImage("/blast/" + (i + 1) + ".png");
            }

            raniAltImage = Image.createImage("/game/rani1.png");

            // loadLevel may already have loaded this image, so it is only created when missing.
            if (raniImage == null) {
                raniImage = Image.createImage("/game/rani.png");
            }
            ballImage = Image.createImage("/ball/ballanim5.png");
            oneUpImage = Image.createImage("/game/oneup.png");

            lifeBarImage = Image.createImage("/life-bar.png");
            scoreBoardImage = Image.createImage("/score-board.png");
            hozzatImage = Image.createImage("/game/hozzat.png");

            leftButtonImage = Image.createImage("/left-b.png");
            rightButtonImage = Image.createImage("/right-b.png");
            backButtonImage = Image.createImage("/back-b.png");
        } catch (Exception e) {
            System.out.println("errror in create images : " + e);
        }
    }

    /**
     * Drops every image reference and asks for a collection. showNotify loads them all again
     * before play resumes.
     */
    public void releaseImages() {
        overlayImage = null;
        backImage = null;
        bottomBarImage = null;
        characterImage = null;
        goodGoingImage = null;
        hadippaImage = null;
        expandImage = null;
        smallImage = null;
        digitalImage = null;
        spareImage = null;
        bonusHadippaImage = null;
        congratsImage = null;
        timeUpImage = null;
        leftButtonImage = null;
        rightButtonImage = null;
        backButtonImage = null;
        for (byte i = 0; i < blastImages.length; i++) {
            blastImages[i] = null;
        }
        for (byte i = 0; i < brickBreakImages.length; i++) {
            brickBreakImages[i] = null;
        }
        raniAltImage = null;
        raniImage = null;
        ballImage = null;
        oneUpImage = null;
        lifeBarImage = null;
        scoreBoardImage = null;
        hozzatImage = null;
        for (byte i = 0; i < brickImages.length; i++) {
            brickImages[i] = null;
        }

        System.gc();
    }

    /**
     * Sets only ball 0's upward step: -8 below level 5 and -9 from there on. The other balls copy
     * their speed from the ball that splits.
     */
    public void setBallSpeed() {
        if (level < 5) {
            ballDY[0] = -8;
        } else if (level < 9) {
            ballDY[0] = -9;
        } else {
            ballDY[0] = -9;
        }
    }

    /**
     * Per-level reset run by loadLevel: it picks the cell tier, resets the paddle, takes ball 0's
     * sideways step from its offset to the paddle centre, and clears pickups, popup and timer.
     */
    public void resetLevel() {
        setBallSpeed();
        // Levels 1..4 use 30x21 cells, 5..8 use 24x17, and 9 and up use 21x15. loadBackground
        // picks the image set with the same level bands.
        if (level < 5) {
            cellWidth = 30;
            cellHeight = 21;
        } else if (level < 9) {
            cellWidth = 24;
            cellHeight = 17;
        } else {
            cellWidth = 21;
            cellHeight = 15;
        }
        resetPaddle();
        ballDX[0] = (byte) computeBounce(0);
        altPaddleSkin = false;
        hozzatActive = false;
        ballLaunched = false;
        lastLevelCleared = false;
        ballCount = 1;
        bonusDelay = 120;
        transitionTicks = 0;
        bonusProgress = 0;
        // After a time-up the retry keeps the points already won. timeUp is still set here because
        // updateTimer set it and nothing has cleared it yet.
        if (!timeUp) {
            levelScore = 0;
        }
        timeUp = false;
        // Result screens start fully off to the side and slide in from there.
        slideOffset = (short) canvasWidth;
        for (byte i = 0; i < oneUpActive.length; i++) {
            oneUpActive[i] = false;
        }
        for (byte i = 0; i < expandActive.length; i++) {
            expandActive[i] = false;
        }
        for (byte i = 0; i < smallActive.length; i++) {
            smallActive[i] = false;
        }
        // With the narrow skin this adds 7 to paddleX, so after resetPaddle the paddle sits at 80
        // and is 98 wide.
        updatePaddleWidth();
    }

    /**
     * Loads the background and brick strips for the level's size tier, and only when backImage is
     * null. Changing tier therefore needs releaseBackground first, as paint does after a level is
     * cleared.
     */
    public void loadBackground() {
        try {
            String levelRootDir = "big";
            String blastRootDir = "blastb";
            if (backImage == null) {
                // Levels 9+ use the small set, 5..8 the medium set, and the rest the big set.
                // These bands match the cell sizes in resetLevel.
                if (level > 8) {
                    backImage = Image.createImage("/back3.jpg");
                    levelRootDir = "small";
                    blastRootDir = "blasts";
                } else if (level > 4) {
                    backImage = Image.createImage("/back2.jpg");
                    levelRootDir = "medium";
                    blastRootDir = "blastm";
                } else {
                    backImage = Image.createImage("/back1.jpg");
                }
                for (byte i = 0; i < brickImages.length; i++) {
                    if (i != 4) {
                        brickImages[i] = Image.createImage("/bricks/" + levelRootDir + "/" + (i + 1) + ".png");
                    }
                }

                for (byte i = 0; i < brickBreakImages.length; i++) {
                    if (i != 4) {
                        brickBreakImages[i] = Image.createImage("/bricks/" + blastRootDir + "/" + (i + 1) + ".png");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("..........errror in loadback ..........." + e);
        }
    }

    public void releaseBackground() {
        backImage = null;
        for (byte i = 0; i < brickImages.length; i++) {
            brickImages[i] = null;
        }
        for (byte i = 0; i < brickBreakImages.length; i++) {
            brickBreakImages[i] = null;
        }
        System.gc();
    }

    /**
     * Slot 4 picks the path. 1 resumes a saved game and 0 starts the current level fresh.
     */
    public void restoreGame() {
        try {
            if (SaveStore.loadRecord4("DanceBallFS") == 1) {
                int row = 0;
                int col = 0;
                int index = 0;
                byte[] bytes = SaveStore.loadBytesRecord("DanceBallFS", 9);
                deathTimer = SaveStore.loadRecord21("DanceBallFS");
                level = SaveStore.loadRecord5("DanceBallFS");
                // loadLevel must come first. It creates a board of the right shape, and its
                // resetLevel clears timer, score, pickups and skin, which the loads below then
                // overwrite.
                loadLevel(level);
                // Fills the board in the same order keyPressed flattened it: all of board[0]
                // first, then board[1], and so on.
                for (index = 0; index < board.length * board[0].length; index++) {
                    board[row][col] = bytes[index];
                    col++;
                    if (col == board[0].length) {
                        col = 0;
                        row++;
                    }
                }
                ballX = SaveStore.loadShortArray("DanceBallFS", 3, 10);
                ballY = SaveStore.loadShortArray("DanceBallFS", 3, 11);
                spareX = SaveStore.loadShortArray("DanceBallFS", 3, 12);
                spareY = SaveStore.loadShortArray("DanceBallFS", 3, 13);
                ballDX = SaveStore.loadBytesRecord("DanceBallFS", 14);
                ballDY = SaveStore.loadBytesRecord("DanceBallFS", 15);
                ballLanded = SaveStore.loadBytesRecord("DanceBallFS", 16);
                timeUp = SaveStore.loadBoolean("DanceBallFS", 28);
                bonusLevelFlag = SaveStore.loadBoolean("DanceBallFS", 29);
                altPaddleSkin = SaveStore.loadBoolean("DanceBallFS", 30);
                // Resizes the paddle for the restored skin. The ±7 shift it makes to paddleX is
                // replaced by the saved position read just after.
                updatePaddleWidth();
                bonusProgress = SaveStore.loadRecord31("DanceBallFS");
                levelScore = SaveStore.loadRecord32("DanceBallFS");
                score = SaveStore.loadRecord6("DanceBallFS");
                lives = (byte) SaveStore.loadRecord7("DanceBallFS");
                gameState = SaveStore.loadRecord18("DanceBallFS");
                ballMode = SaveStore.loadRecord8("DanceBallFS");
                launchState = 0;
                paddleX = SaveStore.loadRecord20("DanceBallFS");
                hasStarted = 1;
                // Slot 19 records whether a ball was in flight when the game was saved.
                if (SaveStore.loadRecord19("DanceBallFS") == 1) {
                    ballLaunched = true;
                } else {
                    ballLaunched = false;
                }
                // A save taken during the death countdown puts the paddle back at its start so the
                // new ball appears there.
                if (deathTimer > 0) {
                    resetPaddle();
                }
            } else if (SaveStore.loadRecord4("DanceBallFS") == 0) {

                ballsLost = 0;
                resetPaddle();
                altPaddleSkin = false;
                updatePaddleWidth();
                // Centres ball 0 on the paddle: 80 + 49 - 9 = 120, resting at 340 - 18 = 322.
                ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
                ballY[0] = (short) (paddleY - ballSize);
                ballMode = 0;
                hasStarted = 1;
                movingLeft = false;
                movingRight = false;
                ballLanded[0] = 0;
                launchState = 0;
                pendingBalls = 0;
                ballLaunched = false;
                // Starts with the level intro screen.
                gameState = 6;
                ballCount = 1;
                loadLevel(level);
                deathTimer = 0;
            }
        } catch (Exception e) {
            System.out.println("errrrrrrrrrrrrrrrrrrrrrr in st game : " + e);
        }
    }

    /**
     * Fixed start position. Callers usually follow with updatePaddleWidth, which moves paddleX by
     * 7 one way or the other.
     */
    public void resetPaddle() {
        paddleX = 73;
        paddleReach = 5;
        paddleY = 340;
        paddleGap = 15;
    }

    /**
     * The grids are written as they look on screen (outer index going down) and turned into
     * board[x][y] at the end. The tier-dependent calls read the level field, not l, so callers
     * pass level.
     */
    public void loadLevel(int l) {
        try {
            // Drops the old grid before collecting so its memory can be reused.
            board = null;
            System.gc();
            if (raniImage == null) {
                raniImage = Image.createImage("/game/rani.png");
            }
            resetLevel();
            loadBackground();
            switch (l) {
                case 1:
                    board = new byte[][]{
                        {0, 1, 3, 1, 0},
                        {0, 6, 2, 6, 0},
                        {1, 2, 8, 9, 1},
                        {1, 7, 3, 7, 1},
                        {1, 1, 8, 2, 1},
                        {0, 1, 2, 1, 0},
                        {0, 1, 1, 1, 0},};
                    break;
                case 2:
                    board = new byte[][]{
                        {7, 6, 1, 6, 7, 0},
                        {0, 6, 7, 1, 3, 1},
                        {1, 8, 3, 8, 6, 0},
                        {0, 1, 7, 9, 1, 1},
                        {1, 6, 2, 6, 1, 0},
                        {0, 1, 1, 1, 1, 1},};
                    break;
                case 3:
                    board = new byte[][]{
                        {0, 0, 2, 2, 0, 0},
                        {7, 8, 7, 1, 8, 7},
                        {6, 9, 6, 3, 2, 6},
                        {0, 8, 6, 6, 8, 0},
                        {6, 3, 2, 1, 1, 6},
                        {6, 1, 7, 7, 1, 6},
                        {0, 1, 6, 6, 1, 0},};
                    break;
                case 4:
                    board = new byte[][]{
                        {0, 7, 3, 7, 0, 1},
                        {1, 0, 1, 6, 1, 0},
                        {6, 1, 7, 3, 6, 1},
                        {0, 0, 6, 6, 0, 0},
                        {6, 6, 1, 1, 6, 6},
                        {0, 1, 7, 0, 7, 1},
                        {1, 6, 1, 6, 1, 6},};
                    break;
                case 5:
                    board = new byte[][]{
                        {0, 0, 7, 0, 0, 7, 0, 0},
                        {0, 6, 3, 6, 6, 3, 6, 0},
                        {0, 0, 7, 6, 6, 7, 0, 0},
                        {9, 0, 0, 6, 7, 0, 0, 9},
                        {0, 6, 0, 4, 6, 0, 6, 0},
                        {0, 6, 7, 0, 0, 7, 6, 0},
                        {0, 0, 8, 4, 2, 6, 0, 0},
                        {0, 8, 6, 6, 6, 6, 2, 0},
                        {0, 0, 1, 6, 6, 1, 0, 0},};
                    break;
                case 6:
                    board = new byte[][]{
                        {6, 0, 7, 0, 7, 0, 6},
                        {7, 7, 0, 9, 0, 3, 7},
                        {0, 9, 8, 4, 2, 9, 0},
                        {7, 7, 6, 0, 6, 7, 4},
                        {0, 7, 7, 3, 7, 7, 0},
                        {7, 3, 1, 6, 7, 3, 1},
                        {0, 7, 8, 4, 2, 7, 0},
                        {7, 0, 6, 0, 6, 0, 7},
                        {1, 1, 6, 1, 6, 1, 1},};
                    break;
                case 7:
                    board = new byte[][]{
                        {3, 9, 0, 0, 0, 0, 7, 3},
                        {7, 6, 6, 8, 6, 6, 2, 7},
                        {7, 6, 0, 1, 6, 0, 6, 7},
                        {7, 4, 0, 1, 6, 6, 0, 7},
                        {7, 6, 0, 1, 6, 0, 6, 7},
                        {7, 6, 3, 2, 6, 6, 8, 7},
                        {6, 7, 7, 4, 7, 7, 7, 9},
                        {7, 0, 0, 0, 0, 0, 0, 7},
                        {6, 0, 0, 0, 0, 0, 0, 6},};
                    break;
                case 8:
                    board = new byte[][]{
                        {0, 7, 0, 3, 0, 7, 0},
                        {1, 0, 0, 7, 0, 0, 1},
                        {0, 0, 7, 0, 7, 0, 0},
                        {0, 6, 0, 7, 0, 6, 0},
                        {7, 0, 6, 3, 6, 0, 7},
                        {0, 6, 0, 6, 0, 6, 0},
                        {0, 0, 1, 0, 1, 0, 0},
                        {7, 0, 0, 6, 0, 0, 7},
                        {0, 6, 0, 0, 0, 6, 0},};
                    break;
                case 9:
                    board = new byte[][]{
                        {7, 7, 6, 0, 7, 0, 3, 0, 7, 7},
                        {0, 6, 0, 8, 7, 2, 0, 1, 6, 0},
                        {7, 0, 7, 0, 6, 0, 9, 7, 0, 7},
                        {0, 8, 6, 0, 3, 0, 7, 7, 4, 0},
                        {6, 0, 0, 6, 0, 7, 0, 7, 0, 6},
                        {0, 9, 6, 0, 9, 0, 6, 0, 7, 0},
                        {7, 6, 6, 6, 7, 6, 3, 0, 6, 7},
                        {0, 7, 0, 4, 6, 7, 0, 8, 7, 0},
                        {6, 0, 1, 6, 1, 6, 1, 6, 0, 6},};
                    break;
                case 10:
                    board = new byte[][]{
                        {7, 7, 7, 7, 7, 7, 7, 7, 7, 7,},
                        {9, 6, 6, 0, 7, 7, 0, 6, 6, 3},
                        {0, 8, 7, 7, 9, 6, 6, 7, 6, 0},
                        {7, 4, 7, 0, 7, 2, 0, 7, 4, 7},
                        {0, 7, 7, 0, 7, 3, 0, 7, 7, 0},
                        {7, 7, 0, 7, 6, 6, 7, 0, 7, 9},
                        {6, 0, 6, 0, 6, 6, 0, 6, 0, 6},
                        {0, 2, 4, 0, 6, 6, 0, 6, 8, 0},};
                    break;
                case 11:
                    board = new byte[][]{
                        {3, 6, 7, 6, 7, 6, 7, 6, 3},
                        {0, 9, 1, 7, 6, 7, 6, 9, 0},
                        {6, 2, 0, 4, 0, 6, 0, 8, 6},
                        {0, 6, 7, 0, 7, 0, 7, 6, 0},
                        {7, 0, 7, 7, 3, 7, 7, 0, 7},
                        {0, 6, 2, 7, 7, 7, 8, 6, 0},
                        {7, 4, 7, 8, 9, 2, 7, 4, 7},
                        {0, 7, 0, 7, 7, 7, 0, 7, 0},
                        {7, 0, 7, 6, 7, 6, 7, 0, 7},};
                    break;
                case 12:
                    board = new byte[][]{
                        {7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
                        {7, 7, 7, 7, 7, 7, 7, 7, 7, 7,},
                        {7, 7, 6, 6, 7, 6, 7, 6, 6, 7},
                        {7, 2, 0, 3, 7, 4, 7, 3, 0, 7},
                        {7, 7, 7, 0, 8, 7, 2, 0, 8, 7},
                        {7, 9, 7, 6, 0, 2, 0, 6, 7, 9},
                        {7, 6, 7, 0, 7, 0, 7, 6, 7, 0},
                        {7, 7, 6, 7, 0, 4, 6, 7, 6, 7},
                        {6, 6, 0, 6, 7, 9, 7, 6, 0, 6},};
                    break;
            }
            // Vertical start of the grid for each level.
            switch (l) {
                case 1:
                    boardOffsetY = 52;
                    break;
                case 2:
                    boardOffsetY = 48;
                    break;
                case 3:
                    boardOffsetY = 48;
                    break;
                case 4:
                    boardOffsetY = 48;
                    break;
                case 5:
                    boardOffsetY = 44;
                    break;
                case 6:
                    boardOffsetY = 40;
                    break;
                case 7:
                    boardOffsetY = 48;
                    break;
                case 8:
                    boardOffsetY = 44;
                    break;
                case 9:
                    boardOffsetY = 52;
                    break;
                case 10:
                    boardOffsetY = 48;
                    break;
                case 11:
                    boardOffsetY = 42;
                    break;
                case 12:
                    boardOffsetY = 46;
                    break;
            }
            // transposeMap reads the board field, so board must already hold the grid being
            // passed. For a level outside 1..12 board is null, the exception from transposeMap
            // lands in the catch below, and board stays null.
            board = transposeMap(board);
            rows = (byte) board.length;
            cols = (byte) board[0].length;
            // rows is the count of cells across, so the grid is centred horizontally. Level 1 is 5
            // cells of 30 px, giving (canvasWidth - 150) / 2.
            boardOffsetX = (canvasWidth - rows * cellWidth) / 2;
        } catch (Exception e) {
            System.out.println("Error in set level : " + e);
        }
    }

    /**
     * The result is [map[0].length][map.length] with [x][y] = board[y][x]. Level 1's 7-by-5 grid
     * becomes 5 by 7.
     */
    public byte[][] transposeMap(byte[][] map) {
        byte[][] transpose = new byte[map[0].length][map.length];
        try {
            for (int row = 0; row < map[0].length; row++) {
                for (int col = 0; col < map.length; col++) {
                    transpose[row][col] = board[col][row];
                }
            }
            return transpose;
        } catch (Exception e) {
            System.out.println("Error in get map : " + e);
        }
        return transpose;
    }

    /**
     * Wakes run whether it is blocked while paused, blocked while not running, or in its 40 ms
     * frame wait. All three wait on this monitor.
     */
    public void wakeGameThread() {
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Loop body: answer the level-end handshake, block while paused, step the game when gameState
     * is 1, slide the result screens in other states, then paint and sleep 40 ms.
     */
    public void run() {
        System.out.println("run @ gamecanvas");
        Thread t = Thread.currentThread();
        while (t == gameThread) {
            if (running) {
                try {
                    // Answers paint's waitingForInput, so the level-cleared screen starts drawing
                    // on the next paint.
                    if (waitingForInput) {
                        shotPending = false;
                        resultShown = true;
                    }
                    if (paused) {
                        synchronized (this) {
                            this.wait();
                        }
                        // After a wake, the loop starts over and checks paused again.
                        continue;
                    }
                    if (!paused) {
                        if (gameState == 1) {
                            midlet.playSound(8);
                            if (movingLeft) {
                                movePaddleLeft();
                            }
                            if (movingRight) {
                                movePaddleRight();
                            }

                            updateOneUps();
                            updateExpands();
                            updateSmalls();

                            // Bricks are tested before the move, so each tick's collisions use the
                            // positions from the end of the last tick.
                            if (ballLaunched) {
                                checkCollisions();
                                moveBalls();
                                checkLevelClear();
                                // Once updateTimer sets timeUp, the next tick in play calls
                                // loseBall, which clears the flag again.
                                if (!timeUp) {
                                    updateTimer();
                                } else {
                                    loseBall();
                                }
                            }
                            if (hozzatActive) {
                                animateHozzat();
                            }
                        } else if (gameState != 6 && slideOffset > 0) {
                            slideOffset -= bgScrollSpeed;
                        }
                        // serviceRepaints makes paint finish before the wait, so one frame takes
                        // 40 ms plus the update and paint time.
                        repaint();
                        serviceRepaints();
                        synchronized (this) {
                            wait(40);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    synchronized (this) {
                        // running is checked again under the lock, so a showNotify that came
                        // after the first check is not missed.
                        if (!running) {
                            this.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Each call rises 3 px and wiggles 5 px, right on odd frames and left on even ones, so X is
     * back at its start after every even frame. Type 0 climbs 30 px over 10 frames and type 1
     * climbs 15 px over 5 before the popup turns off.
     */
    public void animateHozzat() {
        if ((hozzatFrames < 10 && hozzatType == 0) || (hozzatFrames < 5 && hozzatType == 1)) {
            hozzatFrames++;
            if (hozzatFrames % 2 == 0) {
                hozzatX -= 5;
            } else {
                hozzatX += 5;
            }
            hozzatY -= 3;
        } else {
            hozzatActive = false;
        }
    }

    /**
     * Draws digits from right to left through a one-digit clip. The strip holds the digits side by
     * side, each digitWidth wide, and slots are digitWidth + 1 apart. For 305 in three slots the 5
     * is drawn at x + 32, the 0 at x + 16 and the 3 at x. With a null image nothing is drawn.
     */
    public void drawNumber(Graphics g, Image num, int x, int y, int number, int digits) {
        int digitX = x + ((digitWidth + 1) * (digits - 1));
        int digit;
        for (int i = 0; i < digits; i++) {
            digit = number % 10;
            g.setClip(digitX, y, digitWidth, digitHeight);
            if (num != null) {
                g.drawImage(num, digitX - (digit * digitWidth), y, Graphics.TOP | Graphics.LEFT);
                number /= 10;
                digitX -= digitWidth + 1;
            }
        }
        g.setClip(0, 0, canvasWidth, canvasHeight);
    }

    /**
     * Besides drawing, this advances the board's blast animations, handles the level-end timing
     * through transitionTicks, and moves the game on to the next state, so repaint calls change
     * game state.
     */
    public void paint(Graphics g) {
        midlet.onGameTick();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        try {
            g.setFont(font);

            int blastOffsetX = 0;

            // Fixed pixel positions for the HUD and the message screens.
            int bgY = 32;
            int levelX = 32;
            int levelY = 9;
            int scoreX = 109;
            int scoreY = 4;
            int bottomBarX = 40;
            int bottomBarY = 385;
            int livesX = 222;
            int livesY = 9;
            int bonusBarY = 383;
            int bonusBarH = 14;
            int bottomBarH = 22;

            int messageX = 90;
            int messageY = 195;

            int bluntY = 10;
            int bluntX = 15;

            int goodGoingY = 14;
            int levelScoreX = 20;
            int levelScoreY = 40;

            int totalScoreX = 18;
            int totalScoreY = 10;

            int timeUpOffY = 10;
            int targetOffY = 20;

            int timeUpX = 20;
            int timeUpY = 10;

            int congratsX = 20;
            // blastOffsetX is 5 for levels 1..4, 3 for 5..8 and 0 after that.
            if (level < 5) {
                blastOffsetX = 5;
            } else if (level < 9) {
                blastOffsetX = 3;
            }
            g.drawImage(backImage, 0, bgY, Graphics.LEFT | Graphics.TOP);
            int i = 0;
            try {
                // negative cells show the breaking brick, 10..91 step through the blast frames
                for (i = 0; i < rows; i++) {
                    cellX = (i * cellWidth) + boardOffsetX;
                    for (byte j = 0; j < cols; j++) {
                        cellY = (j * cellHeight) + boardOffsetY;

                        // A hit on a value-7 brick leaves -7. The next paint draws the breaking
                        // image and stores 70, the next draws blast frame 0 and stores 71, and the
                        // next draws frame 1 and stores 0. Cells stay nonzero until that last
                        // frame, so checkCollisions and checkLevelClear still see them meanwhile.
                        // Different negative values can share a blast strip, such as -2 and -8
                        // both going to 20.
                        switch (board[i][j]) {
                            case -9:
                                g.drawImage(brickBreakImages[8], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 90;
                                break;
                            case -8:
                                g.drawImage(brickBreakImages[7], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 20;
                                break;
                            case -7:
                                g.drawImage(brickBreakImages[6], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 70;
                                break;
                            case -6:
                                g.drawImage(brickBreakImages[5], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 40;
                                break;
                            case -5:
                                g.drawImage(brickBreakImages[4], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 50;
                                break;
                            case -4:
                                g.drawImage(brickBreakImages[3], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 40;
                                break;
                            case -3:
                                g.drawImage(brickBreakImages[2], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 30;
                                break;
                            case -2:
                                g.drawImage(brickBreakImages[1], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 20;
                                break;
                            case -1:
                                g.drawImage(brickBreakImages[0], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                board[i][j] = 10;
                                break;
                            case 1:
                                g.drawImage(brickImages[0], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 2:
                                g.drawImage(brickImages[1], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 3:
                                g.drawImage(brickImages[2], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 4:
                                g.drawImage(brickImages[3], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 5:
                                g.drawImage(brickImages[4], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 6:
                                g.drawImage(brickImages[5], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 7:
                                g.drawImage(brickImages[6], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 8:
                                g.drawImage(brickImages[7], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 9:
                                g.drawImage(brickImages[8], cellX, cellY, Graphics.LEFT | Graphics.TOP);
                                break;
                            case 10:
                                // The blast strip holds two frames side by side, each half of
                                // blastImages[0]'s width. Every blast image is cut with
                                // blastImages[0]'s size, so all of them must share its dimensions.
                                // blastOffsetX shifts the frames 5, 3 or 0 px right per size tier.
                                drawClipped(g, blastImages[0], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 11;
                                break;
                            case 11:
                                drawClipped(g, blastImages[0], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 20:
                                drawClipped(g, blastImages[1], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 21;
                                break;
                            case 21:
                                drawClipped(g, blastImages[1], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 30:
                                drawClipped(g, blastImages[2], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 31;
                                break;
                            case 31:
                                drawClipped(g, blastImages[2], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 40:
                                drawClipped(g, blastImages[3], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 41;
                                break;
                            case 41:
                                drawClipped(g, blastImages[3], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 50:
                                drawClipped(g, blastImages[4], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 51;
                                break;
                            case 51:
                                drawClipped(g, blastImages[4], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 70:
                                drawClipped(g, blastImages[5], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 71;
                                break;
                            case 71:
                                drawClipped(g, blastImages[5], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;
                            case 90:
                                drawClipped(g, blastImages[6], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 0);
                                board[i][j] = 91;
                                break;
                            case 91:
                                drawClipped(g, blastImages[6], blastImages[0].getWidth() / 2, blastImages[0].getHeight(), cellX + blastOffsetX, cellY, 1);
                                board[i][j] = 0;
                                break;

                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("errrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr :" + e);
            }
            // Balls are hidden on the cleared, out-of-lives and all-levels-done screens.
            if (gameState != 2 && gameState != 3 && gameState != 4) {
                for (int i2 = 0; i2 < ballCount; i2++) {
                    // A ball still on the paddle always shows frame 0.
                    if (!ballLaunched) {
                        drawClipped(g, ballImage, ballFrameSize, ballFrameSize, ballX[i2], ballY[i2], 0);
                    } else {
                        drawClipped(g, ballImage, ballFrameSize, ballFrameSize, ballX[i2], ballY[i2], ballAnimFrame);
                    }
                }
            }
            // The ball animation steps once per paint, not once per game tick.
            if (ballLaunched && gameState == 1) {
                ballAnimFrame++;
                if (ballAnimFrame > 3) {
                    ballAnimFrame = 0;
                }
            }
            if (gameState == 1) {
                for (byte i3 = 0; i3 < expandActive.length; i3++) {
                    if (expandActive[i3]) {
                        g.drawImage(expandImage, expandX[i3], expandY[i3], 0);
                    }
                }
                for (byte i4 = 0; i4 < smallActive.length; i4++) {
                    if (smallActive[i4]) {
                        g.drawImage(smallImage, smallX[i4], smallY[i4], 0);
                    }
                }
                for (byte i5 = 0; i5 < oneUpActive.length; i5++) {
                    if (oneUpActive[i5]) {
                        g.drawImage(oneUpImage, oneUpX[i5], oneUpY[i5], 0);
                    }
                }
            }
            g.drawImage(scoreBoardImage, 0, 0, 0);
            int displayedLevel;

            // bonus levels (4 and 8) are not counted in the shown level number
            if (level >= 8) {
                if (level >= 13) {
                    displayedLevel = level - 3;
                } else {
                    displayedLevel = level - 2;
                }
            } else if (level >= 4) {
                displayedLevel = level - 1;
            } else {
                displayedLevel = level;
            }

            // From level 12 the shown number has two digits, so it starts 5 px further left.
            if (level >= 12) {
                BitmapFont.drawAligned(g, String.valueOf(displayedLevel), levelX - 5, levelY, Graphics.TOP | Graphics.LEFT);
            } else {
                BitmapFont.drawAligned(g, String.valueOf(displayedLevel), levelX, levelY, Graphics.TOP | Graphics.LEFT);
            }

            String scoreText = String.valueOf(score);
            // Centres the score on scoreX. A three-digit score starts at 109 - 45 / 2 = 87.
            int scoreStartX = scoreX - ((scoreText.length() * digitWidth) / 2);

            drawNumber(g, digitalImage, scoreStartX, scoreY, score, scoreText.length());
            BitmapFont.drawAligned(g, String.valueOf(lives), livesX, livesY, Graphics.TOP | Graphics.LEFT);

            g.setColor(0, 0, 0);
            g.fillRect(0, canvasHeight - bottomBarH, canvasWidth, bottomBarH);
            g.drawImage(bottomBarImage, bottomBarX, bottomBarY, 0);

            // Fills black leftward from bonusBarX over the bar image. A progress of 40 covers x
            // 176 to 216.
            g.fillRect(bonusBarX - bonusProgress, bonusBarY, bonusProgress, bonusBarH);
            g.drawImage(lifeBarImage, 0, canvasHeight - 1, Graphics.LEFT | Graphics.BOTTOM);

            drawPaddle(g);

            if (hozzatActive) {
                if (hozzatType == 0) {
                    g.drawImage(hozzatImage, hozzatX, hozzatY, 0);
                } else {
                    g.drawImage(hadippaImage, hozzatX, hozzatY, 0);
                }
            }
            // Cleared-level screen. On the first paint it only sets waitingForInput. Once run
            // answers with resultShown it slides in the result, and after 30 ticks it starts the
            // next level's intro.
            if (gameState == 2) {

                shotPending = false;
                waitingForInput = true;
                shotPending = false;

                if (resultShown) {

                    shotPending = false;
                    waitingForInput = false;

                    if (overlayImage != null) {
                        g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(characterImage, slideOffset + characterOffset, canvasHeight / 2, Graphics.VCENTER | Graphics.LEFT);

                    // endLevel has already moved level on, so 5 and 9 mean bonus level 4 or 8 just
                    // ended.
                    if (level == 5 || level == 9) {
                        g.drawImage(bonusHadippaImage, bluntX + slideOffset * -1, (canvasHeight / 2) + bluntY, Graphics.VCENTER | Graphics.LEFT);
                        BitmapFont.drawAligned(g, "Bonus Score: " + levelScore, levelScoreX + slideOffset * -1, (canvasHeight / 2) + levelScoreY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(goodGoingImage, levelScoreX + slideOffset * -1, (canvasHeight / 2) + goodGoingY, Graphics.VCENTER | Graphics.LEFT);
                        BitmapFont.drawAligned(g, "Level Score: " + levelScore, levelScoreX + slideOffset * -1, (canvasHeight / 2) + levelScoreY, Graphics.TOP | Graphics.LEFT);
                    }
                    levelEnding = false;
                    transitionTicks++;
                    if (transitionTicks >= 30) {
                        // startLevelIntro builds the new level with the old tier's images still
                        // loaded. Releasing and reloading afterwards picks the images for the new
                        // level's tier.
                        startLevelIntro();
                        releaseBackground();
                        loadBackground();
                    }
                }
            } else if (gameState == 3) {

                // Clears the resume flag, so the menu will not resume a game that has ended.
                SaveStore.saveRecord4("DanceBallFS", 0);

                g.setColor(0, 0, 0);
                g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(characterImage, slideOffset + characterOffset, canvasHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                g.drawImage(bluntImage, totalScoreX + slideOffset * -1, (canvasHeight / 2) + totalScoreY, Graphics.VCENTER | Graphics.LEFT);
                BitmapFont.drawAligned(g, "Total Score: " + score, levelScoreX + slideOffset * -1, (canvasHeight / 2) + levelScoreY, Graphics.TOP | Graphics.LEFT);
                levelEnding = false;
                transitionTicks++;
                if (transitionTicks >= 30) {
                    finishGame();
                }
            } else if (gameState == 4) {

                SaveStore.saveRecord4("DanceBallFS", 0);

                waitingForInput = true;
                shotPending = false;

                if (resultShown) {
                    waitingForInput = false;

                    g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(characterImage, slideOffset + characterOffset, canvasHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(congratsImage, congratsX + slideOffset * -1, (canvasHeight / 2) + totalScoreY, Graphics.VCENTER | Graphics.LEFT);
                    BitmapFont.drawAligned(g, "Total Score: " + score, levelScoreX + slideOffset * -1, (canvasHeight / 2) + levelScoreY, Graphics.TOP | Graphics.LEFT);
                    levelEnding = false;
                    transitionTicks++;
                    // The ball keeps drifting down the screen at its last vertical step during
                    // this screen.
                    if (ballY[0] < canvasHeight) {
                        ballY[0] += ballDY[0];
                    }
                    if (transitionTicks >= 30) {
                        finishGame();
                    }
                }
            } else if (gameState == 5) {
                g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(characterImage, slideOffset + characterOffset, canvasHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                g.drawImage(timeUpImage, timeUpX + slideOffset * -1, (canvasHeight / 2) + timeUpY, Graphics.VCENTER | Graphics.LEFT);
                levelEnding = false;
                transitionTicks++;
                if (transitionTicks >= 30) {
                    startLevelIntro();
                }
            }
            // Level intro. It stays on screen for 30 ticks and then hands over to play.
            if (gameState == 6) {
                g.drawImage(overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(characterImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                if (level != 4 && level != 8) {
                    int displayLevel;
                    if (level >= 8) {
                        displayLevel = level - 2;
                    } else if (level >= 4) {
                        displayLevel = level - 1;
                    } else {
                        displayLevel = level;
                    }

                    // Same target checkLevelClear uses. Level 6 shows as level 5 with target 125,
                    // and checkLevelClear asks 25 * (6 - 1) = 125.
                    int displayScore = displayLevel * 25;

                    BitmapFont.drawAligned(g, "Level : " + displayLevel, messageX, messageY, Graphics.HCENTER | Graphics.TOP);
                    BitmapFont.drawAligned(g, "Target : " + displayScore + " Fitness Points", messageX, messageY + targetOffY, Graphics.HCENTER | Graphics.TOP);

                } else {
                    BitmapFont.drawAligned(g, "Bonus Level", messageX, messageY + timeUpOffY, Graphics.HCENTER | Graphics.TOP);
                }
                transitionTicks++;
                if (transitionTicks >= 30) {
                    gameState = 1;
                    transitionTicks = 0;
                }
            }
            // The on-screen buttons are drawn last so they stay above every screen.
            g.drawImage(leftButtonImage, -10, 360, 0);
            g.drawImage(rightButtonImage, 207, 360, 0);
            g.drawImage(backButtonImage, 200, 30, 0);
        } catch (Exception e) {
            System.out.println("Error in paint :::::::::::::::::::::::::::::: " + e);
        }
    }

    /**
     * X of the ball's centre, taken from the 18 px collision size rather than the drawn frame
     * size.
     */
    public int ballCenter(int i) {
        return (ballX[i] + ballSize / 2);
    }

    /**
     * Accepts the codes -3 and -4 that pointerReleased sends, the 4 and 6 keys, or the LEFT and
     * RIGHT game actions, the same set keyPressed uses.
     */
    public void keyReleased(int keyCode) {
        if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || getGameAction(keyCode) == Canvas.LEFT) {
            movingLeft = false;
        } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || getGameAction(keyCode) == Canvas.RIGHT) {
            movingRight = false;
        }
    }

    public void pointerPressed(int x, int y) {
        // Touch input uses fixed pixel boxes. The middle of the board fires, the top-right corner
        // acts as the right soft key, and the two bottom boxes move the paddle.
        if ((x > 10) && (x < 220) && (y > 120) && (y < 315)) {
            // -5 is the code keyPressed takes as fire.
            keyPressed(-5);
        }
        if ((x > 180) && (x < 240) && (y > 0) && (y < 50)) {
            keyPressed(midlet.softRightKey);
        }
        // The bottom-left and bottom-right boxes send the same codes that pointerReleased later
        // releases, so holding a box keeps the paddle moving.
        if ((x > 0) && (x < 110) && (y > 340) && (y < 400)) {
            keyPressed(-3);
        }
        if ((x > 120) && (x < 240) && (y > 340) && (y < 400)) {
            keyPressed(-4);
        }
    }

    public void pointerReleased(int x, int y) {
        if ((x > 0) && (x < 110) && (y > 340) && (y < 400)) {
            keyReleased(-3);
        }
        if ((x > 120) && (x < 240) && (y > 340) && (y < 400)) {
            keyReleased(-4);
        }
    }

    /**
     * Paddle keys set flags that the run loop reads each tick. Fire launches the ball, and the
     * right soft key saves a running game and opens the menu. KEY_NUM0 calls endLevel(true) before
     * any lock check.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_NUM0 && level <= 12) {
            endLevel(true);
            return;
        }

        // inputLocked is set once the soft key has saved the game, and levelEnding while a result
        // screen is pending, so both block further input.
        if (!inputLocked && !levelEnding) {
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || getGameAction(keyCode) == Canvas.LEFT) {
                movingLeft = true;
            } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6 || getGameAction(keyCode) == Canvas.RIGHT) {
                movingRight = true;

                // A right press while already at the right edge is cleared at once.
                if (paddleX >= canvasWidth - paddleWidth) {
                    movingRight = false;
                }

            } else if (((keyCode == -5 || getGameAction(keyCode) == Canvas.FIRE) && !ballLaunched && lives >= 1 && !paused) || (keyCode == Canvas.KEY_NUM5 && !ballLaunched && lives >= 1 && !paused)) {
                if (gameState == 1) {
                    // With ballMode 5 the launch leaves shot and mode state as they are.
                    if (ballMode == 5) {
                        ballLaunched = true;
                    } else {
                        shotPending = true;
                        launchState = 0;
                        ballMode = 0;
                        ballShot = true;
                        ballLaunched = true;
                    }

                    // Starts the one-second clock that updateTimer counts from.
                    launchTime = System.currentTimeMillis();
                }
            }
            // Runs once per visit because inputLocked stays set until showNotify clears it.
            // Pausing first keeps the run loop from changing state while the save is written.
            if (keyCode == midlet.softRightKey && !inputLocked) {
                if (gameState == 1) {
                    inputLocked = true;

                    shotPending = false;

                    SaveStore.saveRecord22("DanceBallFS", 0);
                    paused = true;
                    exitRequested = true;
                    repaint();
                    if (gameState == 1) {
                        // save the running game so it can be resumed from the menu
                        if (ballLaunched) {
                            SaveStore.saveRecord19("DanceBallFS", 1);
                        } else {
                            SaveStore.saveRecord19("DanceBallFS", 0);
                        }
                        SaveStore.saveRecord4("DanceBallFS", 1);
                        SaveStore.saveRecords5to7("DanceBallFS", level, score, lives);
                        SaveStore.saveRecord18("DanceBallFS", gameState);
                        SaveStore.saveRecord8("DanceBallFS", ballMode);
                        SaveStore.saveRecord3("DanceBallFS", score);
                        SaveStore.saveRecord32("DanceBallFS", levelScore);
                        SaveStore.saveRecord20("DanceBallFS", paddleX);
                        SaveStore.saveRecord21("DanceBallFS", deathTimer);

                        // Flattens the board in [x][y] order, all of board[0] first. restoreGame
                        // refills it in the same order, so the two loops must stay in step.
                        int i = 0;
                        int index = 0;
                        byte[] b = new byte[board.length * board[i].length];
                        for (i = 0; i < rows; i++) {
                            for (byte j = 0; j < cols; j++) {
                                b[index] = board[i][j];
                                index++;
                            }
                        }

                        SaveStore.writeBytesRecord(b, "DanceBallFS", 9, false);
                        SaveStore.saveShortArray("DanceBallFS", ballX, 3, 10);
                        SaveStore.saveShortArray("DanceBallFS", ballY, 3, 11);
                        SaveStore.saveShortArray("DanceBallFS", spareX, 3, 12);
                        SaveStore.saveShortArray("DanceBallFS", spareY, 3, 13);
                        SaveStore.writeBytesRecord(ballDX, "DanceBallFS", 14, false);
                        SaveStore.writeBytesRecord(ballDY, "DanceBallFS", 15, false);
                        SaveStore.writeBytesRecord(ballLanded, "DanceBallFS", 16, false);
                        SaveStore.saveBooleanToStore("DanceBallFS", timeUp, 28, false);
                        SaveStore.saveBooleanToStore("DanceBallFS", bonusLevelFlag, 29, false);
                        SaveStore.saveBooleanToStore("DanceBallFS", altPaddleSkin, 30, false);
                        SaveStore.saveRecord31("DanceBallFS", bonusProgress);

                        // Leaves play for the menu. The save above has set the resume flag in slot
                        // 4 to 1.
                        midlet.openMenu(1);
                    }
                }
            }
        }
    }

    /**
     * Resets per-life and per-level state, rebuilds the grid for the current level, shows the
     * intro, and unpauses the loop.
     */
    public void startLevelIntro() {
        shotPending = false;
        launchState = 0;
        ballsLost = 0;
        deathTimer = 0;
        ballMode = 0;

        ballLaunched = false;
        ballCount = 1;

        ballLanded[0] = 0;
        altPaddleSkin = false;
        loadLevel(level);
        gameState = 6;

        paused = false;
        // Runs after loadLevel, so paddleX goes back to 73 without the +7 shift while paddleWidth
        // stays 98. The ball is then centred at 73 + 49 - 9 = 113, with Y 322.
        resetPaddle();
        ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
        ballY[0] = (short) (paddleY - ballSize);
        // run may be blocked in the paused wait, so it is woken here.
        wakeGameThread();
        transitionTicks = 0;
        // resetLevel inside loadLevel has already read timeUp when deciding whether to keep
        // levelScore.
        timeUp = false;
    }

    /**
     * Ends the game: stops the loop, clears the resume flag, saves the final score in slot 3 and
     * opens the menu.
     */
    public void finishGame() {
        shotPending = false;
        paused = true;
        exitRequested = true;
        repaint();
        SaveStore.saveRecord4("DanceBallFS", 0);
        SaveStore.saveRecord3("DanceBallFS", score);
        midlet.openMenu(1);
        transitionTicks = 0;
    }

    /**
     * For each ball: move one step, mark it landed if it is beside the paddle at paddle height,
     * steer it near the paddle, bounce it off the ceiling, paddle line and walls, count it lost
     * once it falls 20 px past the paddle, and hold unlanded balls above the paddle line. After
     * the loop it runs the death countdown or removes lost extra balls.
     */
    public void moveBalls() {
        try {
            for (int i = 0; i < ballCount; i++) {
                ballX[i] += ballDX[i];
                ballY[i] += ballDY[i];
                ballHitCount = 0;
                // a ball beside the paddle at paddle height is lost
                if (ballLanded[i] != 1 && ((paddleX - ballX[i] >= ballSize && ballY[i] > paddleY - ballSize)
                        || ((ballX[i] > paddleX + paddleWidth) && ballY[i] > paddleY - ballSize))) {

                    ballLanded[i] = 1;
                }
                // A ball that reaches the paddle line takes a new sideways step from its offset to
                // the paddle centre, worked out in computeBounce.
                if (ballY[i] > paddleY - ballSize && ballLanded[i] == 0) {
                    ballDX[i] = (byte) computeBounce(i);
                }
                if ((ballY[i] < ceilingY && launchState == 0 && ballLanded[i] == 0) || (ballY[i] > paddleY - ballSize && launchState == 0 && ballLanded[i] == 0)) {
                    ballHitCount = 0;
                    ballDY[i] = (byte) -ballDY[i];
                    // At the ceiling the step is forced downward and the ball is pushed back by
                    // its overshoot. A ball at Y 30 under a ceiling of 34 moves to 34.
                    if ((ballY[i] <= paddleY - ballSize || launchState != 0 || ballMode != 5) && ballY[i] < ceilingY) {
                        if (ballDY[i] < 0) {
                            ballDY[i] = (byte) -ballDY[i];
                        }
                        short overlap = (short) (ceilingY - ballY[i]);
                        ballY[i] += overlap;
                    }
                }
                // Walls reflect the sideways step and clamp the ball inside. A ball at X -4 moves
                // to 0 and its step is reversed.
                if ((ballX[i] < 0 && launchState == 0) || (ballX[i] > canvasWidth - ballSize && launchState == 0)) {
                    ballDX[i] = (byte) -ballDX[i];
                    if (ballX[i] < 0) {
                        short overlap = (short) (0 - ballX[i]);
                        ballX[i] += overlap;
                    } else if (ballX[i] > canvasWidth - ballSize) {
                        short overlap = (short) (ballX[i] - (canvasWidth - ballSize));
                        ballX[i] -= overlap;
                    }

                }
                // ballsLost < i + 1 counts each ball at most once per pass. When every ball is
                // gone, a normal level costs a life. On levels 4 and 8, running out of balls or
                // time ends the level instead.
                if ((ballLanded[i] == 1 && ballY[i] > paddleY + 20 && (ballsLost < (i + 1)) && deathTimer == 0) || timeUp == true) {
                    ballsLost++;
                    if (ballsLost == ballCount || (timeUp == true && (level == 4 || level == 8))) {
                        if (level != 4 && level != 8) {
                            lives--;
                        } else {
                            lastLevelCleared = true;
                        }
                        loseBall();
                    }
                }
                // A ball still over the paddle is held at the paddle line and sent upward. With
                // paddleY 340, a ball at 325 moves to 322.
                if ((ballY[i] > paddleY - ballSize && ballLanded[i] != 1)) {
                    short off = (short) (ballY[i] - (paddleY - ballSize));
                    ballY[i] -= off;
                    if (ballDY[i] > 0) {
                        ballDY[i] = (byte) -ballDY[i];
                    }
                }
            }
            // The countdown starts once every ball is lost and a life remains. With no lives it
            // jumps straight to 20.
            if (deathTimer > 0 || (ballsLost == ballCount && lives >= 1)) {
                deathTimer++;
            } else if (lives == 0) {
                deathTimer = 20;
            }

            // After 20 ticks one ball is put back on the narrow paddle. paddleX is set after
            // updatePaddleWidth, so it ends at 73 and the ball at 113.
            if (deathTimer >= 20 && gameState != 3) {
                ballLaunched = false;
                ballMode = 0;
                ballCount = 1;
                ballLanded[0] = 0;
                altPaddleSkin = false;
                updatePaddleWidth();
                paddleX = 73;
                ballY[0] = (short) (paddleY - ballSize);
                ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
                deathTimer = 0;
                ballsLost = 0;
            } else if (ballsLost >= 1 && gameState != 3) {
                // drop lost extra balls by moving the last ball into their slot
                for (int index = ballCount - 1; index > 0; index--) {
                    try {
                        if (ballLanded[index] == 1) {
                            ballX[index] = ballX[ballCount - 1];
                            ballY[index] = ballY[ballCount - 1];
                            ballDX[index] = ballDX[ballCount - 1];
                            ballDY[index] = ballDY[ballCount - 1];
                            ballLanded[index] = ballLanded[ballCount - 1];
                            ballCount--;
                        }
                    } catch (Exception e) {
                        System.out.println("Error in move : : : " + e);
                    }
                }
                ballsLost = 0;
            }
        } catch (Exception e) {
            System.out.println("Errro in move --------------->" + e);
        }
    }

    /**
     * Drops every falling pickup and resets the timer. launchState 1 turns off wall and ceiling
     * bounces for the balls still moving. On levels 4 and 8 it first ends the level as cleared.
     * With no lives left it moves to the game-over state.
     */
    public void loseBall() {
        if (level == 4 || level == 8) {
            endLevel(true);
        }
        launchState = 1;
        for (byte i = 0; i < oneUpActive.length; i++) {
            oneUpActive[i] = false;
        }
        for (byte i = 0; i < expandActive.length; i++) {
            expandActive[i] = false;
        }
        for (byte i = 0; i < smallActive.length; i++) {
            smallActive[i] = false;
        }
        resetPending = true;
        spareCounter = 0;
        ballMode = 0;
        bonusDelay = 120;
        bonusProgress = 0;
        timeUp = false;
        // Leaves the time-up state back to play as long as a life remains.
        if (gameState == 5 && lives != 0) {
            gameState = 1;
        }
        if (lives == 0) {
            gameState = 3;
            levelEnding = true;
            midlet.playSound(3);
        }
    }

    /**
     * Callers pass the x index as column and the y index as row. A ball whose left edge is between
     * L - 18 and L, where L is the cell's left edge, and which is moving right and overlapping the
     * cell vertically, matches the left-side test and only has its sideways step reversed. Any
     * exception counts as no hit.
     */
    public boolean ballHitsBrick(int column, int row, int index) {
        try {
            // column (x) and row (y) index the transposed board. The
            // four corner tests come first and reverse both directions. The side tests after them
            // reverse one axis, and only when the ball is moving toward that side.
            if (ballX[index] < (column * cellWidth) + boardOffsetX && ballX[index] + ballSize > (column * cellWidth) + boardOffsetX
                    && ballY[index] < (row * cellHeight) + boardOffsetY && ballY[index] + ballSize > (row * cellHeight) + boardOffsetY) {
                ballDX[index] = (byte) -ballDX[index];
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else if (ballX[index] < (column * cellWidth) + boardOffsetX && ballX[index] + ballSize > (column * cellWidth) + boardOffsetX
                    && ballY[index] < (row * cellHeight) + boardOffsetY + cellHeight && ballY[index] + ballSize > (row * cellHeight) + cellHeight + boardOffsetY) {
                ballDX[index] = (byte) -ballDX[index];
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else if (ballX[index] < (column * cellWidth) + boardOffsetX + cellWidth && ballX[index] + ballSize > (column * cellWidth) + cellWidth + boardOffsetX
                    && ballY[index] < (row * cellHeight) + boardOffsetY && ballY[index] + ballSize > (row * cellHeight) + boardOffsetY) {
                ballDX[index] = (byte) -ballDX[index];
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else if (ballX[index] < (column * cellWidth) + boardOffsetX + cellWidth && ballX[index] + ballSize > (column * cellWidth) + cellWidth + boardOffsetX
                    && ballY[index] < (row * cellHeight) + cellHeight + boardOffsetY && ballY[index] + ballSize > (row * cellHeight) + cellHeight + boardOffsetY) {
                ballDX[index] = (byte) -ballDX[index];
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else if (ballX[index] > (column * cellWidth) + boardOffsetX - ballSize && ballX[index] < (column * cellWidth) + boardOffsetX && ballDX[index] > 0
                    && ballY[index] > (row * cellHeight) + boardOffsetY - ballSize && ballY[index] < (row * cellHeight) + boardOffsetY + cellHeight) {
                ballDX[index] = (byte) -ballDX[index];
                return true;
            } else if (ballX[index] < (column * cellWidth) + boardOffsetX + cellWidth && ballX[index] > (column * cellWidth) + boardOffsetX + cellWidth - ballSize
                    && ballDX[index] < 0 && ballY[index] > (row * cellHeight) + boardOffsetY - ballSize && ballY[index] < (row * cellHeight) + boardOffsetY + cellHeight) {
                ballDX[index] = (byte) -ballDX[index];
                return true;
            } else if (ballY[index] > (row * cellHeight) + boardOffsetY - ballSize && ballY[index] < (row * cellHeight) + boardOffsetY && ballDY[index] > 0
                    && ballX[index] > (column * cellWidth) + boardOffsetX - ballSize && ballX[index] < (column * cellWidth) + boardOffsetX + cellWidth) {
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else if (ballY[index] < (row * cellHeight) + boardOffsetY + cellHeight && ballY[index] > (row * cellHeight) + boardOffsetY + cellHeight - ballSize
                    && ballDY[index] < 0 && ballX[index] > (column * cellWidth) + boardOffsetX - ballSize && ballX[index] < (column * cellWidth) + boardOffsetX + cellWidth) {
                ballDY[index] = (byte) -ballDY[index];
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            System.out.println("Exception  in hit : " + e);

            return false;
        }

    }

    /**
     * Edges count as inclusive, so rectangles that only touch overlap. The arguments go x, width,
     * y, height for each rectangle.
     */
    boolean rectsOverlap(int x, int width, int y, int height, int x2, int width2, int y2, int height2) {
        return x <= x2 + width2 && x2 <= x + width && y <= y2 + height2 && y2 <= y + height;
    }

    /**
     * Each active one-up falls 5 px per tick. The catch box is the paddle inset 4 px on each side
     * and 10 px tall starting 5 px below paddleY, so for paddle 80 wide 98 that is x 84..174 and y
     * 345..355. A catch adds a life, and falling off screen frees the slot.
     */
    public void updateOneUps() {
        for (byte s = 0; s < oneUpActive.length; s++) {
            if (oneUpActive[s]) {
                if (oneUpY[s] < canvasHeight) {
                    oneUpY[s] += powerUpFallSpeed;
                    if (rectsOverlap(oneUpX[s], oneUpImage.getWidth(), oneUpY[s], oneUpImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                        midlet.playSound(7);
                        lives++;
                        oneUpY[s] = oneUpX[s] = 0;
                        oneUpActive[s] = false;
                    }
                } else {
                    oneUpActive[s] = false;
                }
            }
        }
    }

    /**
     * Same fall and catch box as the one-ups. A catch switches to the wide paddle, and a catch
     * while already wide still moves paddleX 7 further left.
     */
    public void updateExpands() {
        for (byte s = 0; s < expandActive.length; s++) {
            if (expandActive[s]) {
                if (expandY[s] < canvasHeight) {
                    expandY[s] += powerUpFallSpeed;
                    if (rectsOverlap(expandX[s], expandImage.getWidth(), expandY[s], expandImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                        midlet.playSound(7);
                        expandActive[s] = false;
                        expandY[s] = expandX[s] = 0;
                        altPaddleSkin = true;
                        updatePaddleWidth();
                    }
                } else {
                    expandActive[s] = false;
                }
            }
        }
    }

    /**
     * The wide paddle is 14 px wider and moves 7 px left, so the centre stays put. 80 + 98 / 2 and
     * 73 + 112 / 2 are both 129. Each call shifts paddleX, so calls must match actual skin
     * changes.
     */
    public void updatePaddleWidth() {
        if (altPaddleSkin) {
            paddleWidth = 112;
            paddleX -= 7;
        } else {
            paddleWidth = 98;
            paddleX += 7;
        }
        paddleGap = 15;
    }

    /**
     * Same fall and catch box as the one-ups. A catch switches back to the narrow paddle.
     */
    public void updateSmalls() {
        for (byte s = 0; s < smallActive.length; s++) {
            if (smallActive[s]) {
                if (smallY[s] < canvasHeight) {
                    smallY[s] += powerUpFallSpeed;
                    if (rectsOverlap(smallX[s], smallImage.getWidth(), smallY[s], smallImage.getHeight(), paddleX + 4, paddleWidth - 8, paddleY + 5, 10)) {
                        midlet.playSound(7);
                        smallActive[s] = false;
                        smallY[s] = smallX[s] = 0;
                        altPaddleSkin = false;
                        updatePaddleWidth();
                    }
                } else {
                    smallActive[s] = false;
                }
            }
        }
    }

    /**
     * For each ball, scans the grid one column at a time. The break after a hit leaves only the
     * inner loop, so a ball hits at most one cell per column each tick, and a second hit in the
     * same tick reverses the vertical step once more. A hit turns the brick negative for paint's
     * break animation and applies its effect.
     */
    private void checkCollisions() {
        try {
            collidedThisFrame = false;

            for (int i = 0; i < ballCount; i++) {
                int hitCount = 0;
                for (byte j = 0; j < rows; j++) {
                    for (byte k = 0; k < cols; k++) {
                        if (board[j][k] == 0) {
                            continue;
                        } else if (ballHitsBrick(j, k, i)) {
                            hitCount++;
                            ballHitCount++;
                            if (hitCount == 2) {
                                ballDY[i] = (byte) -ballDY[i];
                            }
                            switch (board[j][k]) {
                                case 1:
                                    // Points go to score only outside bonus levels. levelScore
                                    // always grows, and endLevel adds it to score when a bonus
                                    // level ends.
                                    board[j][k] = -1;
                                    if (level != 4 && level != 8) {
                                        score += 2;
                                    }
                                    levelScore += 2;
                                    midlet.playSound(5);
                                    break;
                                case 2:
                                    board[j][k] = -2;
                                    // Spawns at the brick's top-left in the first free slot. With
                                    // both slots busy, no pickup appears.
                                    for (byte m = 0; m < expandActive.length; m++) {
                                        if (!expandActive[m]) {
                                            expandActive[m] = true;
                                            expandX[m] = (j * cellWidth) + boardOffsetX;
                                            expandY[m] = (k * cellHeight) + boardOffsetY;
                                            break;
                                        }
                                    }
                                    midlet.playSound(6);
                                    break;
                                case 3:
                                    board[j][k] = -3;
                                    for (byte m = 0; m < oneUpActive.length; m++) {
                                        if (!oneUpActive[m]) {
                                            oneUpActive[m] = true;
                                            oneUpX[m] = (j * cellWidth) + boardOffsetX + 5;
                                            oneUpY[m] = (k * cellHeight) + boardOffsetY;
                                            break;
                                        }
                                    }
                                    midlet.playSound(6);
                                    break;
                                case 4:
                                    // split into extra balls, first one placed to the left
                                    int ballDir = -1;
                                    int prev = ballCount;
                                    // One ball becomes 3 and three become 5: the new ones start 18
                                    // px to the left and right of the hitting ball with its
                                    // velocity. At 4 or 5 balls no ball is added, but the brick
                                    // still breaks.
                                    if (ballCount < 4) {
                                        ballCount = prev + 2;
                                    }
                                    if (ballCount > prev) {
                                        for (int l = prev; l < ballCount; l++) {
                                            ballX[l] = (short) (ballX[i] + (ballDir * ballSize));
                                            ballY[l] = ballY[i];
                                            ballDX[l] = ballDX[i];
                                            ballDY[l] = ballDY[i];
                                            ballLanded[l] = 0;
                                            ballDir = 1;
                                        }
                                    }
                                    board[j][k] = -4;
                                    midlet.playSound(6);
                                    break;
                                case 5:
                                    board[j][k] = -5;
                                    midlet.playSound(6);
                                    break;
                                case 6:
                                    board[j][k] = -6;
                                    if (level != 4 && level != 8) {
                                        score += 4;
                                    }
                                    levelScore += 4;
                                    midlet.playSound(5);
                                    break;
                                case 7:
                                    board[j][k] = -7;
                                    if (level != 4 && level != 8) {
                                        score += 6;
                                    }
                                    levelScore += 6;

                                    // Starts the type-1 popup unless a type-0 popup is still
                                    // showing.
                                    if (!hozzatActive || hozzatType != 0 || hozzatType == 1) {
                                        startHozzat(j, k);
                                        hozzatType = 1;
                                    }
                                    midlet.playSound(5);
                                    break;
                                case 8:
                                    board[j][k] = -8;
                                    for (byte m = 0; m < smallActive.length; m++) {
                                        if (!smallActive[m]) {
                                            smallActive[m] = true;
                                            smallX[m] = (j * cellWidth) + boardOffsetX;
                                            smallY[m] = (k * cellHeight) + boardOffsetY;
                                            break;
                                        }
                                    }
                                    midlet.playSound(6);
                                    break;
                                case 9:
                                    board[j][k] = -9;
                                    // move every ball off screen
                                    for (byte l = 0; l < ballY.length; l++) {
                                        // The balls end up past the right side and below the
                                        // paddle, so moveBalls marks them landed and counts them
                                        // lost, which costs a life on normal levels.
                                        ballY[l] = (short) (2 * canvasHeight);
                                        ballX[l] = (short) (4 * canvasWidth);
                                    }
                                    startHozzat(j, k);
                                    hozzatType = 0;
                                    midlet.playSound(6);
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Errro in handle collision --------------->" + e);
        }
    }

    /**
     * Centres the popup on the brick's left edge, one row above it, and keeps it on screen using
     * hadippaImage's width for both popup types. For x index 2 with 30 px cells the centre is at
     * 60 + boardOffsetX.
     */
    public void startHozzat(byte j, byte k) {
        hozzatActive = true;
        hozzatX = (short) ((j * cellWidth) + boardOffsetX - hadippaImage.getWidth() / 2);
        if (hozzatX < 0) {
            hozzatX = 0;
        } else if (hozzatX + hadippaImage.getWidth() > canvasWidth) {
            hozzatX = (short) (canvasWidth - hadippaImage.getWidth() - 5);
        }
        hozzatY = (short) ((k - 1) * cellHeight + boardOffsetY);
        hozzatFrames = 0;
    }

    /**
     * Java's remainder keeps the sign of dx, so the result runs from -9 to 9 and the ball moves
     * away from the paddle centre. Paddle centre 129 with ball centre 120 gives -9. Ball centre
     * 145 gives dx -16 and a step of 6. The size repeats every 10 px of offset.
     */
    int computeBounce(int i) {

        int ballcenterX = ballCenter(i);
        int paddlecenterX = (paddleX + (paddleWidth / 2));
        int dx = paddlecenterX - ballcenterX;
        if (dx == 0) {
            return 0;
        }

        return - (dx % 10);
    }

    /**
     * Moves left and clamps at 0. An unlaunched ball is pushed along when its centre is within 5
     * px of the paddle's right end, or under ballMode 5 whenever it sits on the paddle.
     */
    public void movePaddleLeft() {

        if (paddleX > 0) {

            paddleX -= paddleSpeed;
            if (paddleX < 0) {
                paddleX = 0;
            }
            paddleOffset = ballCenter(0) - paddleX;
            if ((Math.abs(paddleOffset) > paddleWidth - 5 && !ballLaunched)
                    || (ballMode == 5 && !ballLaunched && ballX[0] >= paddleX && ballX[0] < (paddleX + paddleWidth - ballSize))) {
                ballX[0] -= paddleSpeed;

            }
        }
    }

    /**
     * An unlaunched ball is pushed along when the paddle's left edge plus paddleReach has reached
     * the ball, or under ballMode 5 when it sits on the paddle. The push is skipped close to the
     * right limit, and the paddle then clamps to canvasWidth - paddleWidth.
     */
    public void movePaddleRight() {

        if (paddleX < canvasWidth - paddleWidth) {
            if (((paddleX + paddleReach) >= ballX[0] && !ballLaunched) || (ballMode == 5 && !ballLaunched && ballX[0] >= paddleX && ballX[0] < (paddleX + paddleWidth - ballSize))) {
                if (paddleX < canvasWidth - paddleWidth - paddleSpeed + paddleReach) {
                    ballX[0] += paddleSpeed;

                }
            }
            paddleX += paddleSpeed;
            if (paddleX > canvasWidth - paddleWidth) {
                paddleX = canvasWidth - paddleWidth;
            }

        }
    }

    /**
     * The image is drawn 9 px above paddleY, so the paddle line sits inside the image.
     */
    public void drawPaddle(Graphics g) {
        if (altPaddleSkin) {

            g.drawImage(raniAltImage, paddleX, paddleY - 9, 0);
        } else {
            g.drawImage(raniImage, paddleX, paddleY - 9, 0);
        }

    }

    public void drawClipped(Graphics g, Image strip, int frameWidth, int frameHeight, int x, int y, int frame) {
        // The clip is one frame wide and frameHeight + 2 tall at (x, y). The strip is shifted
        // left by frame * frameWidth so only that frame shows; with 13 px ball frames, frame 3
        // draws the strip at x - 39.
        g.setClip(x, y, frameWidth, frameHeight + 2);
        g.drawImage(strip, x - frame * frameWidth, y, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, canvasWidth, canvasHeight);
    }

    /**
     * Clears the pause and lock flags, reloads every image and the tier background, then sets
     * running before waking the thread so run's check under the lock sees it. If hideNotify
     * dropped the thread, a new one starts, and the old loop exits at its next check of
     * gameThread.
     */
    public void showNotify() {

        System.out.println("game canvas     22222222222222222222222222");
        paused = false;
        exitRequested = false;
        inputLocked = false;
        loadImages();
        loadBackground();
        running = true;
        wakeGameThread();
        System.out.println("showNotify() @ GameCanvas      runner1 " + gameThread);
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
            System.out.println("showNotify() @ GameCanvas        runner2 " + gameThread);
        }

    }

    public void hideNotify() {
        // Takes the soft-key path first, saving a running game and opening the menu before the
        // images are released.
        keyPressed(midlet.softRightKey);
        // Pausing before the images are released keeps the loop from stepping with them gone.
        paused = true;
        releaseImages();
        releaseBackground();
        // Matches the sound run starts each play tick.
        midlet.stopSound(8);
        running = false;
        System.out.println("hideNotify() @ GameCanvas      runner1 " + gameThread);
        // With running false and no thread reference, the old loop exits once it wakes.
        gameThread = null;
        System.out.println("hideNotify() @ GameCanvas        runner2 " + gameThread);
    }
    int bonusDelay = 120;

    /**
     * Adds one time-bar step per elapsed second. Moving launchTime forward by 1000 instead of to
     * the current time keeps the count from drifting: a call 2500 ms after launch takes one step,
     * and the next tick, still 1500 ms behind, takes another.
     */
    public void updateTimer() {
        if (System.currentTimeMillis() - launchTime >= 1000) {
            launchTime += 1000;

            if (bonusProgress < bonusTimeLimit) {
                if (level == 4 || level == 8) {
                    bonusProgress += bonusIncrement * 2;
                } else {
                    bonusProgress += bonusIncrement;
                }
            } else {
                // On normal levels running out of time costs a life and shows the time-up screen.
                // On levels 4 and 8 play continues and the next tick's loseBall ends the level as
                // cleared.
                timeUp = true;

                if (level != 4 && level != 8) {
                    lives--;
                    gameState = 5;
                    if (lives != 0) {
                        midlet.playSound(2);
                    }
                }
                if (lives == 0) {
                    gameState = 3;
                    midlet.playSound(3);
                }
            }
        }
    }

    /**
     * Bonus levels 4 and 8 are cleared only when every cell is 0. On other levels the board check
     * is replaced by the score target, so clearing all bricks without reaching it does not end the
     * level.
     */
    public void checkLevelClear() {
        boolean clear = true;
        int target = 25;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (board[i][j] != 0) {
                    clear = false;
                }
            }
        }
        // regular levels are won by reaching the score target
        if (level != 4 && level != 8) {
            // Target is 25 times the shown level number. Level 10 shows as 8 and needs 200.
            switch (level) {
                case 1:
                case 2:
                case 3:
                    target *= level;
                    break;
                case 5:
                case 6:
                case 7:
                    target *= level - 1;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    target *= level - 2;
                    break;
            }
            if (levelScore < target) {
                clear = false;
            } else {
                clear = true;
            }
        }
        if (!lastLevelCleared) {
            endLevel(clear);
        }
    }

    /**
     * A clear moves to the cleared screen and, on bonus levels, adds levelScore to score. While in
     * the cleared state it saves the score, moves level on, and after level 12 switches to the
     * all-levels-done screen.
     */
    public void endLevel(boolean clear) {
        if (clear) {
            shotPending = false;
            resultShown = false;
            repaint();
            gameState = 2;
            midlet.playSound(2);
            if (level == 4 || level == 8) {
                score += levelScore;
            }

            levelEnding = true;
        }
        if (gameState == 2) {
            SaveStore.saveRecord3("DanceBallFS", score);
            level++;
            if (level == 4 || level == 8) {
                bonusLevelFlag = true;
                ballLaunched = true;
            }
            if (level == 13) {
                gameState = 4;
                midlet.playSound(4);
            }
            ballLaunched = false;
        }
    }
}
