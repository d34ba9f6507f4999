/*
 * Drives the whole game from one full-screen canvas. run() loops on its own thread, and each time
 * the frame interval has passed it samples the keys, advances an integer-coded screen state in
 * updateLogic, then repaints and waits for paint to finish. Every screen switch goes through
 * changeState, which calls transitionState to tear down the old screen and build the new one,
 * loading or releasing sprite sets and computing values such as rewards. Nearly all data is static
 * and shared by the update code, paint and the UI callbacks. Setting pendingState to 1 makes the
 * next switch wait one frame behind a loading message while image memory is freed.
 */
package com;

import com.nokia.mid.ui.FullCanvas;

import race.RaceScene;

import app.graphics.Animation;
import app.graphics.KeyframeSet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.SplashCanvas;
import util.GameMedia;

/**
 * The text and number tables used unqualified below, such as dialogueScripts, itemTips,
 * speedByLevel and upgradePrices, are not declared in this class, so they come from the two
 * implemented interfaces. Runnable lets run() serve as the game thread's body.
 */
public final class GameScreen extends FullCanvas implements Runnable, RacingGameStrings, ProgressConstants {

    /**
     * Every wrapped text block and debug string is laid out with this font, and the layout code
     * everywhere steps one line as 19 pixels rather than asking the font for its height.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * run() advances logic and redraws only once at least this many milliseconds have passed since
     * the last frame, so 80 caps the game at 12.5 frames a second. Per-frame speeds, such as story
     * text scrolling one pixel per frame, are tied to this rate.
     */
    public static long frameIntervalMs = 80L;
    public static boolean debugMenuOpen;
    public static boolean showFps;
    public static boolean showDebugLog;
    public static boolean carSwitchEnabled;
    /**
     * Holds one flag per row of the debug menu, in the order paint lists them. debugCursor indexes
     * it and wraps between 0 and length - 1, so adding a row means extending this array,
     * debugTextY and the switch in updateLogic together.
     */
    public static boolean[] debugOptions;
    public static int debugCursor;
    public static int debugTextX;
    public static int[] debugTextY;
    /**
     * Holds at most eight messages for the on-screen log. logMessage fills null slots first and
     * then shifts the oldest out.
     */
    public static String[] logLines;
    /**
     * Current screen as a number. changeState copies the old value into prevState, and the overlay
     * screens (sound, help, shop, upload) go back with changeState(prevState), which runs that
     * screen's entry code in transitionState again.
     */
    public static int state;
    public static int prevState;
    public static Image numberImage;
    public static Image statImage;
    /**
     * The keyframe files are loaded on entering states 0 and 1. uiFile, effectFile and racerFile
     * then stay referenced for the session, while run() and state 100 release their images around
     * loading transitions.
     */
    public static KeyframeSet spriteFile;
    public static KeyframeSet uiFile;
    public static KeyframeSet effectFile;
    public static KeyframeSet racerFile;
    public static Animation titleSprite;
    public static Animation frameSprite;
    public static Animation menuSprite;
    public static Animation itemSprite;
    public static Animation overlaySprite;
    public static Animation resultSprite;
    public static Animation introSprite;
    public static Animation pauseSprite;
    public static Animation dialogSprite;
    public static Animation infoSprite;
    public static Animation buttonSprite;
    public static Animation firstPlaceSprite;
    public static Animation recordSprite;
    public static Animation softKeySprite;
    /**
     * Counts frames within the current race sub-phase. subState 2 uses it to allow the opening tip
     * only on its first frame and to call raceSession.resetTimers() on frame 50.
     */
    public static int stateTick;
    /**
     * Incremented once per logic frame, including while paused or in the debug menu. paint uses it
     * to cycle animation frames and to blink the record mark.
     */
    public static int frameCounter;
    /**
     * Race loading progress, from 0 to 100 in state 100, one step per frame. Loading therefore
     * takes at least 100 frames, about eight seconds or more at the 80 ms interval.
     */
    public static int loadProgress;
    /**
     * While true, state 12 shows the yes/no reset question instead of its menu, and only the
     * confirm and back keys are read.
     */
    public static boolean confirmMode;
    // 0 = none, 1 = request loading screen, -1 = loading screen shown before switching to pendingTarget
    public static int pendingState;
    /**
     * Screen that changeState switches to once run() has shown one loading frame. It is meaningful
     * only while pendingState is -1.
     */
    public static int pendingTarget;
    public static RaceScene raceSession;
    /**
     * Phase inside the race screen (state 20). Phase 0 plays the track intro and 1 shows story
     * dialogue. Phase 2 runs the race and checks for tips, 3 freezes the race behind a tip, and 4
     * keeps the race updating until any key leads to the results.
     */
    public static int subState;
    /**
     * Dialogue scripts are flat arrays of pairs: a speaker code at 2 * pageIndex and its text at 2
     * * pageIndex + 1. lineIndex picks which group of dialogueLines wrapped lines of that text is
     * on screen.
     */
    public static int pageIndex;
    public static int lineIndex;
    /**
     * Wrapped text of the current dialogue page. It is separate from textLines, which the tips and
     * the other text screens use.
     */
    public static String[] wrappedLines;
    public static boolean racePassed;
    public static boolean finished;
    /**
     * The record bonus and the blinking record mark both depend on this value exactly equalling
     * RmsStore.bestTimes for the current race.
     */
    public static long raceTime;
    /**
     * 1-based finishing position. placeBonus uses 600 - place * 100, and a value of 1 also shows
     * the first-place badge on the results.
     */
    public static int finishPlace;
    public static int placeBonus;
    public static int recordBonus;
    public static int coinBonus;
    public static int ramCount;
    public static int ramBonus;
    /**
     * Sum of the four bonuses. It is computed once on entering state 30 and added to
     * RmsStore.coins when the player confirms the results, whether the race was passed or not.
     */
    public static int totalReward;
    public static int menuIndex;
    public static int subMenuIndex;
    /**
     * Number of entries on the current menu, set by each screen's entry code. The up/down handlers
     * wrap the cursor between 0 and menuCount - 1.
     */
    public static int menuCount;
    /**
     * Count of selectable tracks (state 13) or rounds (state 14), taken from the highest unlocked
     * entry. The cursor wraps within the first unlockedCount items.
     */
    public static int unlockedCount;
    /**
     * True from entering the results (30) until the main menu (10) or race select (14) is entered.
     * It decides where the upgrade screen goes next, which labels that screen draws, and whether
     * leaving it drops its sprites.
     */
    public static boolean afterRace;
    /**
     * Page of state 60. Page 0 shows onlineUploadText, 1 takes digit input, 2 shows rankingHint,
     * and 3 shows championPointsHint with per-track tallies. Each page change rewraps textLines.
     */
    public static int uploadPage;
    /**
     * First-place counts per track over all three drivers, built on entering state 60. Track 0 can
     * reach 6 and the others 9; see transitionState for why.
     */
    public static int[] tallyCounts;
    /**
     * Index into percentSteps, kept between 1 and 5 by the volume keys and set to 3 on entering
     * state 1. Sequence 0 of the sound sprite stands for muted, so 0 is never used as a volume.
     */
    public static int volumeLevel;
    public static String[] textLines;
    public static int scrollIndex;
    /**
     * Visible lines on a help or credits page: 140 / 19 = 7 with the layout set here. scrollIndex
     * runs from 0 to textLines.length - linesPerPage.
     */
    public static int linesPerPage;
    /**
     * Top of the scrolling story text. It starts at 284 and moves up to textYMin, which
     * transitionState computes so that short text stops centred and long text stops with its last
     * line at 284.
     */
    public static int textY;
    public static int textYMin;
    /**
     * Top of shop and offer text, centred in 284 pixels. A 4-line block of 76 pixels starts at
     * (284 - 76) / 2 = 104.
     */
    public static int textYShop;
    public static int tipY;
    /**
     * Wrapped help text for the three upgrades, indexed by subMenuIndex and built on entering
     * state 31.
     */
    public static String[][] upgradeTexts;
    /**
     * The position fields from here down are screen coordinates for a 240 x 320 display, all
     * assigned in initGameData. The arrays hold one value per row or per speaker side.
     */
    public static int gaugeX;
    public static int[] gaugeY;
    public static int recordTitleX;
    public static int[] recordLineY;
    public static int recordX;
    public static int recordY;
    public static int firstPlaceX;
    public static int[] firstPlaceY;
    public static int resultY;
    public static int[] rewardLabelX;
    public static int[] rewardValueY;
    public static int placeX;
    public static int placeY;
    public static int recordMarkX;
    public static int recordMarkY;
    public static int resultFirstPlaceX;
    public static int resultFirstPlaceY;
    public static int upgradeGaugeX;
    public static int[] upgradeGaugeY;
    public static int upgradeCoinX;
    public static int upgradeCoinY;
    public static int upgradeTextX;
    public static int[] upgradeTextY;
    public static int confirmTextX;
    public static int confirmTextY;
    public static int confirmWidth;
    public static int yesX;
    public static int yesY;
    public static int noX;
    public static int noY;
    public static int listX;
    public static int listY;
    public static int listWidth;
    public static int listHeight;
    public static int pageHintX;
    public static int pageHintY;
    public static int dialogueWidth;
    public static int dialogueLines;
    public static int[] dialogueX;
    public static int[] dialogueY;
    public static int[] dialogueMarkX;
    public static int[] dialogueMarkY;
    public static int titleY;
    public static int valueY;
    public static int ruleY;
    public static int listY2;
    public static int[] pkX;
    public static int pkY;
    public static int textLeft;
    public static int hintX;
    public static int[] hintY;
    /**
     * Set only while paint runs and cleared at its end, so it is null whenever logic code runs.
     */
    public static Graphics currentGraphics;
    public static long lastFrameTime;
    public static long now;
    /**
     * Frame rate times 1000, so paint can print it with three decimals using integer maths. For
     * example, 80 ms between frames gives 1000000 / 80 = 12500, shown as 12.500.
     */
    public long fps;
    /**
     * Loop condition of run(). State 200 clears it, and run() then calls MainMidlet.quitApp().
     */
    public static boolean running;
    /**
     * While set, updateLogic only waits for the resume key, run() keeps sound paused each frame,
     * and paint draws the pause sprite over the screen.
     */
    public static boolean paused;
    /**
     * Records that pause() was the one to start the race idle clock. resume() then closes only an
     * idle interval it opened and leaves one started by a menu or a tip alone.
     */
    public static boolean pauseStartedIdle;
    /**
     * Written by hideNotify and showNotify on the UI thread and read by the run() loop; volatile
     * makes each write visible to the loop without locking. While it is set, run() skips frames
     * and keyPressed ignores input.
     */
    public static volatile boolean hidden;
    /**
     * Bit set of the keys currently down, one bit per code from keyToMask. keyPressed sets bits
     * and keyReleased clears them.
     */
    public static int keysHeld;
    /**
     * Holds the keys that were down at the previous sample. keysPressed holds the bits that went
     * down since then; sampleKeys recomputes both once per frame.
     */
    public static int keysPrevious;
    public static int keysPressed;
    /**
     * Counts consecutive frames with any key held and returns to 0 on the first frame with none.
     */
    public static int holdFrames;
    // Integrity values; each method does nothing when its value differs from SplashCanvas.keyTable
    public static int signatureSlot0 = 46206;
    public static int signatureSlot1 = 30479;
    public static int signatureSlot2 = 27957;
    public static int signatureSlot3 = 60627;
    public static int signatureSlot4 = 14071;
    public static int signatureSlot5 = 46727;
    public static int signatureSlot6 = 60841;
    public static int signatureSlot7 = 40876;

    /**
     * Only resets the run flags and input. Screens, resources and layout are set up later by
     * startGame when run() begins.
     */
    public GameScreen(MainMidlet midlet) {
        resetState();
    }

    private void resetState() {
        if (signatureSlot2 != SplashCanvas.keyTable[2]) {
            return;
        }
        running = true;
        paused = false;
        hidden = false;
        debugMenuOpen = false;
        keysHeld = 0;
        keysPrevious = 0;
        keysPressed = 0;
        holdFrames = 0;
    }

    private void startGame() {
        if (signatureSlot2 != SplashCanvas.keyTable[2]) {
            return;
        }
        setFullScreenMode(true);
        GameMedia.setTransMode((byte) 0);
        // Setting state to -1 makes changeState(0) see a real change. transitionState(-1, false)
        // then returns at once, because negative states have no teardown.
        state = -1;
        initGameData();
        changeState(0);
    }

    /**
     * Clears the per-session flags and fills every layout coordinate. It runs once from startGame,
     * before any screen is entered, since transitionState and paint read these values.
     */
    private void initGameData() {
        if (signatureSlot6 != SplashCanvas.keyTable[6]) {
            return;
        }
        stateTick = 0;
        frameCounter = 0;
        confirmMode = false;
        pendingState = 0;
        afterRace = false;
        showFps = false;
        carSwitchEnabled = false;
        debugCursor = 0;
        // The five flags match the five debug menu rows, and debugTextY below has the same five
        // entries.
        debugOptions = new boolean[]{false, false, false, false, false};
        logLines = new String[8];
        upgradeTexts = new String[3][];
        subState = 0;
        uploadPage = 0;
        debugTextX = 45;
        debugTextY = new int[]{110, 130, 150, 170, 190};
        gaugeX = 137;
        gaugeY = new int[]{263, 278, 293};
        recordTitleX = 70;
        recordLineY = new int[]{254, 276};
        recordX = 155;
        recordY = 256;
        firstPlaceX = 205;
        firstPlaceY = new int[]{108, 158, 208};
        resultY = 60;
        rewardLabelX = new int[]{170, 170, 170, 170, 170, 170};
        rewardValueY = new int[]{143, 167, 191, 215, 239, 263};
        placeX = 120;
        placeY = 118;
        recordMarkX = 110;
        recordMarkY = 148;
        resultFirstPlaceX = 120;
        resultFirstPlaceY = 22;
        upgradeGaugeX = 77;
        upgradeGaugeY = new int[]{101, 136, 171};
        upgradeCoinX = 136;
        upgradeCoinY = 65;
        upgradeTextX = 120;
        upgradeTextY = new int[]{213, 254};
        confirmTextX = 120;
        confirmTextY = 80;
        confirmWidth = 120;
        yesX = 70;
        yesY = 230;
        noX = 170;
        // The no button shares the yes button's row.
        noY = yesY;
        listX = 36;
        listY = 100;
        listWidth = 168;
        listHeight = 140;
        pageHintX = 120;
        pageHintY = 248;
        dialogueWidth = 138;
        dialogueLines = 2;
        dialogueX = new int[]{80, 22};
        dialogueY = new int[]{10, 270};
        dialogueMarkX = new int[]{217, 160};
        dialogueMarkY = new int[]{50, 306};
        titleY = 60;
        valueY = 200;
        listY2 = 90;
        pkX = new int[]{15, 225};
        pkY = 150;
        textLeft = 27;
        ruleY = 150;
        hintX = 120;
        hintY = new int[]{140, 160};
    }

    /**
     * Runs one frame of game logic. It samples the keys, then gives input to the debug menu if it
     * is open, else to the pause screen if paused, else to the current state's case. Only one of
     * the three handles a frame, so keys read by an open menu never reach the screen below it.
     */
    private void updateLogic() {
        if (signatureSlot0 != SplashCanvas.keyTable[0]) {
            return;
        }
        sampleKeys();
        if (debugMenuOpen) {
            // 4097 is bit 4096 (KEY_NUM2) plus bit 1 (code 1), and 262146 is bit 262144 (KEY_NUM8)
            // plus bit 2 (code 2). The lists in this method move their cursors with these two
            // masks and wrap at both ends; here row 0 goes up to row 4.
            if (isKeyPressed(4097)) {
                debugCursor--;
                if (debugCursor < 0) {
                    debugCursor = debugOptions.length - 1;
                }
            } else if (isKeyPressed(262146)) {
                debugCursor++;
                if (debugCursor > debugOptions.length - 1) {
                    debugCursor = 0;
                }
            } else if (isKeyPressed(32784)) {
                switch (debugCursor) {
                    case 0:
                        debugOptions[0] = !debugOptions[0];
                        showDebugLog = !showDebugLog;
                        break;
                    case 1:
                        debugOptions[1] = true;
                        // Marks all 12 races and all 4 tracks as unlocked for each of the three
                        // drivers. This row's flag is only ever set here, never cleared.
                        for (int i = 0; i < 3; i++) {
                            for (int j = 0; j < 12; j++) {
                                RmsStore.raceUnlocked[i][j] = true;
                            }
                            for (int j = 0; j < 4; j++) {
                                RmsStore.trackUnlocked[i][j] = true;
                            }
                        }
                        break;
                    case 2:
                        debugOptions[2] = !debugOptions[2];
                        carSwitchEnabled = !carSwitchEnabled;
                        break;
                    case 3:
                        debugOptions[3] = !debugOptions[3];
                        showFps = !showFps;
                        break;
                    case 4:
                        // Adds coins in memory only; no save call is made here.
                        RmsStore.coins += 50000;
                        break;
                }
            } else if (isKeyPressed(512)) {
                debugMenuOpen = false;
            }
        } else if (isPaused()) {
            // The pause sprite is built lazily here, because state 100 and run()'s deferred switch
            // both drop it to free memory.
            if (pauseSprite == null) {
                pauseSprite = new Animation(uiFile, 15, true);
                pauseSprite.setSequence(0, false);
                pauseSprite.setPosition(120, 160);
            }
            // 64 is the bit for code 7, the key that the pause overlay's hint text refers to.
            if (isKeyPressed(64)) {
                resume();
            }
        } else {
            switch (state) {
                case 0:
                    // The logo advances one frame per logic frame, and the game moves to state 1
                    // on the frame where nextFrame(false) returns true.
                    if (titleSprite.nextFrame(false)) {
                        changeState(1);
                    }
                    break;
                case 1:
                    // Sequence 0 is the sound prompt, and it accepts input only on a frame where
                    // nextFrame(false) returns true. Key 32 (code 6) enables sound and 64 (code 7)
                    // disables it. Both switch to sequence 1, and the menu is entered when that
                    // sequence returns true.
                    if (menuSprite.getSequence() == 0 && menuSprite.nextFrame(false)) {
                        if (isKeyPressed(32)) {
                            GameMedia.soundEnabled = true;
                            menuSprite.setSequence(1, false);
                        } else if (isKeyPressed(64)) {
                            GameMedia.soundEnabled = false;
                            menuSprite.setSequence(1, false);
                        }
                    }
                    if (menuSprite.getSequence() == 1 && menuSprite.nextFrame(false)) {
                        changeState(2);
                    }
                    break;
                case 2:
                    // 1048575 is 2^20 - 1, every bit keyToMask can produce, so any mapped key
                    // continues once the animation reports true.
                    if (menuSprite.nextFrame(false) && isKeyPressed(1048575)) {
                        menuIndex = 0;
                        changeState(10);
                    }
                    break;
                case 10:
                    // Sequences 0 and 11 are intro animations during which input is ignored. paint
                    // switches the sprite to sequence 10 when they finish, so this menu becomes
                    // usable only through paint.
                    if (menuSprite.getSequence() != 0 && menuSprite.getSequence() != 11) {
                        if (isKeyPressed(4097)) {
                            menuIndex--;
                            if (menuIndex < 0) {
                                menuIndex = menuCount - 1;
                            }
                        } else if (isKeyPressed(262146)) {
                            menuIndex++;
                            if (menuIndex > menuCount - 1) {
                                menuIndex = 0;
                            }
                        } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                            // Item 0 starts play, 1 opens sound settings (40), 2 opens combined
                            // help and credits (43), and 3 goes to state 200, which ends the loop.
                            switch (menuIndex) {
                                case 0:
                                    // A negative savedDriver means no driver has been chosen yet.
                                    // The first start therefore shows the intro text (16) with
                                    // driver 0 preset, and state 16 then leads to driver select.
                                    if (RmsStore.savedDriver >= 0) {
                                        changeState(11);
                                    } else {
                                        RmsStore.savedDriver = 0;
                                        changeState(16);
                                    }
                                    break;
                                case 1:
                                    changeState(40);
                                    break;
                                case 2:
                                    changeState(43);
                                    break;
                                case 3:
                                    changeState(200);
                                    break;
                            }
                        }
                    }
                    break;
                case 11:
                    // 16388 is KEY_NUM4's bit plus bit 4 (code 3), and 65544 is KEY_NUM6's bit
                    // plus bit 8 (code 4). They step through drivers 0 to 2 with wraparound, and
                    // the sprite sequence index equals the driver.
                    if (isKeyPressed(16388)) {
                        RmsStore.savedDriver--;
                        if (RmsStore.savedDriver < 0) {
                            RmsStore.savedDriver = 2;
                        }
                        menuSprite.setSequence(RmsStore.savedDriver, false);
                    } else if (isKeyPressed(65544)) {
                        RmsStore.savedDriver++;
                        if (RmsStore.savedDriver > 2) {
                            RmsStore.savedDriver = 0;
                        }
                        menuSprite.setSequence(RmsStore.savedDriver, false);
                    } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                        // A driver whose first track is still locked goes through the story intro
                        // (17) first. That state unlocks track 0 and race 0 when it is skipped.
                        if (RmsStore.trackUnlocked[RmsStore.savedDriver][0]) {
                            changeState(12);
                        } else {
                            changeState(17);
                        }
                    } else if (isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(10);
                    }
                    // Loops the driver portrait animation every frame, regardless of input.
                    menuSprite.nextFrame(true);
                    break;
                case 12:
                    // Confirming the reset clears this driver's dialogue-seen, track and race
                    // unlock flags and saves progress. Coins, upgrade levels and first places are
                    // left as they are.
                    if (confirmMode) {
                        if (isKeyPressed(32)) {
                            confirmMode = false;
                            for (int i = 0; i < 4; i++) {
                                RmsStore.dialogueSeen[RmsStore.savedDriver][i] = false;
                            }
                            for (int i = 0; i < 4; i++) {
                                RmsStore.trackUnlocked[RmsStore.savedDriver][i] = false;
                            }
                            for (int i = 0; i < 12; i++) {
                                RmsStore.raceUnlocked[RmsStore.savedDriver][i] = false;
                            }
                            RmsStore.saveProgressData();
                            changeState(10);
                        } else if (isKeyPressed(64)) {
                            confirmMode = false;
                        }
                    } else if (isKeyPressed(4097)) {
                        subMenuIndex--;
                        if (subMenuIndex < 0) {
                            subMenuIndex = menuCount - 1;
                        }
                    } else if (isKeyPressed(262146)) {
                        subMenuIndex++;
                        if (subMenuIndex > menuCount - 1) {
                            subMenuIndex = 0;
                        }
                    } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                        switch (subMenuIndex) {
                            case 0:
                                RmsStore.savedRace = 0;
                                // Finds the last unlocked race by stopping at the first locked
                                // one. With races 0 to 4 unlocked, race 5 stops the loop, so
                                // savedRace is 4, the track is 4 / 3 = 1 and the round is 4 % 3 =
                                // 1. If all 12 are unlocked, the loop never breaks and savedRace
                                // stays 0.
                                for (int i = 0; i < 12; i++) {
                                    if (!RmsStore.raceUnlocked[RmsStore.savedDriver][i]) {
                                        RmsStore.savedRace = i - 1;
                                        break;
                                    }
                                }
                                RmsStore.savedTrack = RmsStore.savedRace / 3;
                                RmsStore.savedRound = RmsStore.savedRace % 3;
                                changeState(13);
                                break;
                            case 1:
                                // Item 1 opens the upgrade shop before any race, with afterRace
                                // still false.
                                changeState(31);
                                break;
                            case 2:
                                confirmMode = true;
                                break;
                        }
                    } else if (isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(11);
                    }
                    break;
                case 13:
                    // Here 4097 moves to the next track and 262146 to the previous one, the
                    // reverse of the list menus. Both wrap within the first unlockedCount tracks.
                    if (isKeyPressed(4097)) {
                        RmsStore.savedTrack++;
                        if (RmsStore.savedTrack > unlockedCount - 1) {
                            RmsStore.savedTrack = 0;
                        }
                    } else if (isKeyPressed(262146)) {
                        RmsStore.savedTrack--;
                        if (RmsStore.savedTrack < 0) {
                            RmsStore.savedTrack = unlockedCount - 1;
                        }
                    } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                        changeState(14);
                    } else if (isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(11);
                    }
                    break;
                case 14:
                    // Rounds wrap within the unlocked ones, and savedRace is rebuilt from track
                    // and round: track 2, round 1 gives race 7. Confirming enters the loading
                    // screen (100), which builds the race.
                    if (isKeyPressed(4097)) {
                        RmsStore.savedRound--;
                        if (RmsStore.savedRound < 0) {
                            RmsStore.savedRound = unlockedCount - 1;
                        }
                        RmsStore.savedRace = RmsStore.savedTrack * 3 + RmsStore.savedRound;
                    } else if (isKeyPressed(262146)) {
                        RmsStore.savedRound++;
                        if (RmsStore.savedRound > unlockedCount - 1) {
                            RmsStore.savedRound = 0;
                        }
                        RmsStore.savedRace = RmsStore.savedTrack * 3 + RmsStore.savedRound;
                    } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                        changeState(100);
                    } else if (isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(13);
                    }
                    break;
                case 16:
                    // Back from the first-start intro goes to driver select.
                    if (isKeyPressed(64)) {
                        changeState(11);
                    } else if (isKeyDown(32784) || isKeyDown(4097) || isKeyDown(262146)) {
                        // Holding select or up/down subtracts 7 more on top of the 1 pixel below,
                        // scrolling 8 pixels per frame instead of 1. The clamp then stops the text
                        // at textYMin.
                        textY -= 7;
                    }
                    textY--;
                    if (textY < textYMin) {
                        textY = textYMin;
                    }
                    break;
                case 17:
                    if (isKeyPressed(64)) {
                        // Skipping the story intro is what first unlocks a driver: track 0 and
                        // race 0 are set here, before track select.
                        RmsStore.trackUnlocked[RmsStore.savedDriver][0] = true;
                        RmsStore.raceUnlocked[RmsStore.savedDriver][0] = true;
                        changeState(13);
                    } else if (isKeyDown(32784) || isKeyDown(4097) || isKeyDown(262146)) {
                        textY -= 7;
                    }
                    textY--;
                    if (textY < textYMin) {
                        textY = textYMin;
                    }
                    break;
                case 18:
                    // After the ending story, back shows the ending animation screen (32), which
                    // leads to the main menu.
                    if (isKeyPressed(64)) {
                        changeState(32);
                    } else if (isKeyDown(32784) || isKeyDown(4097) || isKeyDown(262146)) {
                        textY -= 7;
                    }
                    textY--;
                    if (textY < textYMin) {
                        textY = textYMin;
                    }
                    break;
                case 20:
                    // Key 32 (code 6) opens the in-race menu. If no idle interval is open it
                    // starts one, and that time is added to raceSession.pausedTime when the race
                    // resumes.
                    if (isKeyPressed(32)) {
                        if (raceSession != null && raceSession.idleTime == 0L) {
                            raceSession.idleTime = System.currentTimeMillis();
                        }
                        changeState(21);
                    } else if (isKeyPressed(64)) {
                        pause();
                    }
                    if (isPaused()) {
                        break;
                    }
                    switch (subState) {
                        case 0:
                            // The race world keeps updating behind the track intro and the
                            // dialogue.
                            raceSession.update();
                            if (introSprite.nextFrame(false)) {
                                // Each driver and track pair has one script, at row driver * 4 +
                                // track. A script already seen is skipped, and racing starts at
                                // stateTick 0.
                                if (RmsStore.dialogueSeen[RmsStore.savedDriver][RmsStore.savedTrack]) {
                                    stateTick = 0;
                                    subState = 2;
                                } else {
                                    pageIndex = 0;
                                    lineIndex = 0;
                                    wrappedLines = wrapText(smallFont,
                                            new String[]{dialogueScripts[RmsStore.savedDriver * 4
                                            + RmsStore.savedTrack][pageIndex * 2 + 1]}, dialogueWidth);
                                    dialogSprite = new Animation(effectFile, 20, true);
                                    dialogSprite.setPosition(120, 160);
                                    subState = 1;
                                }
                            }
                            break;
                        case 1:
                            raceSession.update();
                            // Select advances by one group of dialogueLines lines. The last group
                            // of a page is (lines - 1) / dialogueLines; for example, 5 wrapped
                            // lines in groups of 2 give groups 0, 1 and 2. At the last group, the
                            // next pair is wrapped; after the last pair, the script is marked seen
                            // and racing begins.
                            if (isKeyPressed(32784)) {
                                if (lineIndex == (wrappedLines.length - 1) / dialogueLines) {
                                    // A script of length 6 holds pairs 0, 1 and 2. On pair 2, 2 *
                                    // 2 = 4 >= 6 - 2, so it is the last page.
                                    if (pageIndex * 2
                                            >= dialogueScripts[RmsStore.savedDriver * 4 + RmsStore.savedTrack].length - 2) {
                                        RmsStore.dialogueSeen[RmsStore.savedDriver][RmsStore.savedTrack] = true;
                                        // The dialogue sprite's images are released as soon as the
                                        // script ends.
                                        dialogSprite.releaseImages();
                                        stateTick = 0;
                                        subState = 2;
                                    } else {
                                        pageIndex++;
                                        wrappedLines = wrapText(smallFont,
                                                new String[]{dialogueScripts[RmsStore.savedDriver * 4
                                                + RmsStore.savedTrack][pageIndex * 2 + 1]}, dialogueWidth);
                                        lineIndex = 0;
                                    }
                                } else {
                                    lineIndex++;
                                }
                            }
                            break;
                        case 2:
                            raceSession.update();
                            // Tips are checked in a fixed order, and at most one opens per frame.
                            // A tip wraps its text to 204 pixels and centres it in 284 pixels: 3
                            // lines start at (284 - 57) / 2 = 113. It also starts the idle clock,
                            // so reading time is kept out of the race. The check for tip 9 runs
                            // only while stateTick is 0; the other tips mark their tipsSeen entry
                            // when shown.
                            if (stateTick == 0 && !RmsStore.tipsSeen[9]) {
                                subState = 3;
                                textLines = wrapText(smallFont, new String[]{itemTips[9]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            } else if (raceSession.playerCar.itemSlotA >= 0
                                    && !RmsStore.tipsSeen[raceSession.playerCar.itemSlotA]) {
                                subState = 3;
                                RmsStore.tipsSeen[raceSession.playerCar.itemSlotA] = true;
                                textLines = wrapText(smallFont, new String[]{itemTips[raceSession.playerCar.itemSlotA]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            } else if (raceSession.playerCar.gauge > 4000
                                    && !RmsStore.tipsSeen[5]) {
                                subState = 3;
                                RmsStore.tipsSeen[5] = true;
                                textLines = wrapText(smallFont, new String[]{itemTips[5]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            } else if (!RmsStore.tipsSeen[6]
                                    && (raceSession.playerCar.stunTime > 0
                                    || raceSession.playerCar.lightningTime > 0)) {
                                subState = 3;
                                RmsStore.tipsSeen[6] = true;
                                textLines = wrapText(smallFont, new String[]{itemTips[6]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            } else if (!RmsStore.tipsSeen[7]
                                    && raceSession.playerCar.itemSlotB >= 0) {
                                subState = 3;
                                RmsStore.tipsSeen[7] = true;
                                textLines = wrapText(smallFont, new String[]{itemTips[7]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            } else if (!RmsStore.tipsSeen[8] && RmsStore.savedRace >= 1
                                    && raceSession.playerCar.frontNode.index > 10) {
                                subState = 3;
                                RmsStore.tipsSeen[8] = true;
                                textLines = wrapText(smallFont, new String[]{itemTips[8]}, 204);
                                tipY = (284 - textLines.length * 19) / 2;
                                if (raceSession != null && raceSession.idleTime == 0L) {
                                    raceSession.idleTime = System.currentTimeMillis();
                                }
                            }
                            // On frame 50 of racing, the race timers are reset. stateTick keeps
                            // counting and is not advanced while a tip is open, so this happens
                            // once per race.
                            if (stateTick == 50) {
                                raceSession.resetTimers();
                            }
                            stateTick++;
                            break;
                        case 3:
                            // The race is frozen here because update is not called. Closing the
                            // tip adds the time since idleTime to pausedTime and clears idleTime,
                            // so a later pause can start a fresh interval.
                            if (isKeyPressed(32784)) {
                                subState = 2;
                                if (raceSession != null) {
                                    raceSession.pausedTime += System.currentTimeMillis() - raceSession.idleTime;
                                    raceSession.idleTime = 0L;
                                }
                            }
                            break;
                        case 4:
                            raceSession.update();
                            // Any key ends the post-race wait. Setting pendingState to 1 makes
                            // changeState defer the switch to the results behind one loading
                            // frame.
                            if (isKeyPressed(1048575)) {
                                GameMedia.stopSound();
                                pendingState = 1;
                                changeState(30);
                            }
                            break;
                    }
                    break;
                case 21:
                    // Sequences 5 and 19 are the menu's opening animations, which paint replaces
                    // with 10 when they are done; input waits until then.
                    if (menuSprite.getSequence() != 5 && menuSprite.getSequence() != 19) {
                        if (isKeyPressed(4097)) {
                            subMenuIndex--;
                            if (subMenuIndex < 0) {
                                subMenuIndex = menuCount - 1;
                            }
                        } else if (isKeyPressed(262146)) {
                            subMenuIndex++;
                            if (subMenuIndex > menuCount - 1) {
                                subMenuIndex = 0;
                            }
                        } else if (isKeyPressed(32) || isKeyPressed(32784)) {
                            switch (subMenuIndex) {
                                case 0:
                                    // Resuming closes the idle interval opened when the menu was
                                    // entered, adding it to pausedTime. transitionState(20, true)
                                    // builds sprites only when coming from state 100, so the race
                                    // screen's existing sprites are reused.
                                    if (raceSession != null) {
                                        raceSession.pausedTime += System.currentTimeMillis() - raceSession.idleTime;
                                        raceSession.idleTime = 0L;
                                    }
                                    changeState(20);
                                    break;
                                case 1:
                                    changeState(40);
                                    break;
                                case 2:
                                    changeState(43);
                                    break;
                                case 3:
                                    // Quitting the race restarts the menu music and goes to the
                                    // main menu behind a loading frame. Entering state 10 disposes
                                    // of the race session.
                                    GameMedia.stopSound();
                                    GameMedia.setSound("Mode2.dot", -1);
                                    pendingState = 1;
                                    changeState(10);
                                    break;
                            }
                        } else if (isKeyPressed(64) || isKeyPressed(128)) {
                            if (raceSession != null) {
                                raceSession.pausedTime += System.currentTimeMillis() - raceSession.idleTime;
                                raceSession.idleTime = 0L;
                            }
                            changeState(20);
                        }
                    }
                    break;
                case 30:
                    if (isKeyPressed(32) || isKeyPressed(32784)) {
                        // Confirming a passed race records a first place, banks the reward and
                        // unlocks the next round. Round 2 rolls over to round 0 of the next track
                        // and unlocks that track, so track 1 round 2 (race 5) leads to race 6.
                        // Passing the last round of track 3 wraps to track 0 and sets finished.
                        // That shows the ending story (18) instead of the shop.
                        finished = false;
                        if (racePassed) {
                            if (!RmsStore.firstPlaces[RmsStore.savedDriver][RmsStore.savedRace]
                                    && finishPlace == 1) {
                                RmsStore.firstPlaces[RmsStore.savedDriver][RmsStore.savedRace] = true;
                            }
                            RmsStore.coins += totalReward;
                            RmsStore.savedRound++;
                            if (RmsStore.savedRound > 2) {
                                RmsStore.savedTrack++;
                                if (RmsStore.savedTrack > 3) {
                                    RmsStore.savedTrack = 0;
                                    finished = true;
                                }
                                RmsStore.savedRound = 0;
                                RmsStore.trackUnlocked[RmsStore.savedDriver][RmsStore.savedTrack] = true;
                            }
                            RmsStore.savedRace = RmsStore.savedTrack * 3 + RmsStore.savedRound;
                            RmsStore.raceUnlocked[RmsStore.savedDriver][RmsStore.savedRace] = true;
                            RmsStore.savePlayerData();
                            RmsStore.saveProgressData();
                            RmsStore.saveRecordData();
                            if (finished) {
                                finished = false;
                                changeState(18);
                            } else {
                                changeState(31);
                            }
                        } else {
                            // A failed race still banks its reward, but it unlocks nothing and
                            // saves nothing here.
                            RmsStore.coins += totalReward;
                            changeState(31);
                        }
                    }
                    break;
                case 31:
                    if (isKeyPressed(4097)) {
                        subMenuIndex--;
                        if (subMenuIndex < 0) {
                            subMenuIndex = menuCount - 1;
                        }
                    } else if (isKeyPressed(262146)) {
                        subMenuIndex++;
                        if (subMenuIndex > menuCount - 1) {
                            subMenuIndex = 0;
                        }
                    } else if (isKeyPressed(32784)) {
                        switch (subMenuIndex) {
                            case 0:
                                // A purchase needs the current level to be below the table's last
                                // index and enough coins for upgradePrices at the current level.
                                // For example, at level 2, upgradePrices[2] is paid and the level
                                // becomes 3. One price table serves all three stats.
                                if (RmsStore.upgradeLevels[RmsStore.savedDriver][0]
                                        < speedByLevel[RmsStore.savedDriver].length - 1
                                        && RmsStore.coins >= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][0]]) {
                                    RmsStore.coins -= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][0]];
                                    RmsStore.upgradeLevels[RmsStore.savedDriver][0]++;
                                }
                                break;
                            case 1:
                                if (RmsStore.upgradeLevels[RmsStore.savedDriver][1]
                                        < accelByLevel[RmsStore.savedDriver].length - 1
                                        && RmsStore.coins >= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][1]]) {
                                    RmsStore.coins -= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][1]];
                                    RmsStore.upgradeLevels[RmsStore.savedDriver][1]++;
                                }
                                break;
                            case 2:
                                if (RmsStore.upgradeLevels[RmsStore.savedDriver][2]
                                        < safetyByLevel[RmsStore.savedDriver].length - 1
                                        && RmsStore.coins >= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][2]]) {
                                    RmsStore.coins -= upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][2]];
                                    RmsStore.upgradeLevels[RmsStore.savedDriver][2]++;
                                }
                                break;
                        }
                    } else if (isKeyPressed(32)) {
                        if (afterRace) {
                            RmsStore.savePlayerData();
                            RmsStore.saveProgressData();
                            if (racePassed) {
                                GameMedia.stopSound();
                                GameMedia.setSound("Mode2.dot", -1);
                                changeState(14);
                            } else {
                                GameMedia.stopSound();
                                GameMedia.setSound("Mode2.dot", -1);
                                changeState(14);
                            }
                        }
                    } else if (isKeyPressed(64)) {
                        RmsStore.savePlayerData();
                        RmsStore.saveProgressData();
                        if (afterRace) {
                            GameMedia.stopSound();
                            GameMedia.setSound("Mode2.dot", -1);
                            changeState(10);
                        } else {
                            changeState(12);
                        }
                    }
                    break;
                case 32:
                    // Select from the ending animation returns to the main menu with menu music.
                    if (isKeyPressed(32784)) {
                        GameMedia.stopSound();
                        GameMedia.setSound("Mode2.dot", -1);
                        changeState(10);
                    }
                    break;
                case 40:
                    // Volume steps only while sound is on, within 1 to 5, and each change restarts
                    // the music. From the in-race menu (prevState 21), the tune is chosen by the
                    // parity of savedRace, as on entering state 20; otherwise it is the menu tune.
                    if (isKeyPressed(16388)) {
                        if (GameMedia.soundEnabled && volumeLevel > 1) {
                            volumeLevel--;
                            GameMedia.volume = percentSteps[volumeLevel];
                            if (prevState == 21) {
                                if (RmsStore.savedRace % 2 == 0) {
                                    GameMedia.setSound("Mode3.dot", -1);
                                } else {
                                    GameMedia.setSound("Mode1.dot", -1);
                                }
                            } else {
                                GameMedia.setSound("Mode2.dot", -1);
                            }
                            menuSprite.setSequence(volumeLevel, false);
                        }
                    } else if (isKeyPressed(65544)) {
                        if (GameMedia.soundEnabled && volumeLevel < 5) {
                            volumeLevel++;
                            GameMedia.volume = percentSteps[volumeLevel];
                            if (prevState == 21) {
                                if (RmsStore.savedRace % 2 == 0) {
                                    GameMedia.setSound("Mode3.dot", -1);
                                } else {
                                    GameMedia.setSound("Mode1.dot", -1);
                                }
                            } else {
                                GameMedia.setSound("Mode2.dot", -1);
                            }
                            menuSprite.setSequence(volumeLevel, false);
                        }
                    } else if (isKeyPressed(4097)) {
                        GameMedia.soundEnabled = true;
                        GameMedia.setSound("Mode2.dot", -1);
                        GameMedia.volume = percentSteps[volumeLevel];
                        if (prevState == 21) {
                            if (RmsStore.savedRace % 2 == 0) {
                                GameMedia.setSound("Mode3.dot", -1);
                            } else {
                                GameMedia.setSound("Mode1.dot", -1);
                            }
                        } else {
                            GameMedia.setSound("Mode2.dot", -1);
                        }
                        menuSprite.setSequence(volumeLevel, false);
                    } else if (isKeyPressed(262146)) {
                        GameMedia.stopSound();
                        GameMedia.soundEnabled = false;
                        menuSprite.setSequence(0, false);
                    } else if (isKeyPressed(32) || isKeyPressed(32784)
                            || isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(prevState);
                    }
                    break;
                case 41:
                // KEY_STAR is 42 in MIDP's Canvas, so this case is state 42, the credits screen.
                // States 52 to 55 below likewise use KEY_NUM4 to KEY_NUM7 (52 to 55) as screen
                // numbers.
                case KEY_STAR:
                case 43:
                    // Pressed or held both scroll, so holding a key moves one line per frame.
                    // Scrolling stops at 0 and at textLines.length - linesPerPage.
                    if (isKeyPressed(4097) || isKeyDown(4097)) {
                        if (scrollIndex > 0) {
                            scrollIndex--;
                        }
                    } else if (isKeyPressed(262146) || isKeyDown(262146)) {
                        if (scrollIndex < textLines.length - linesPerPage) {
                            scrollIndex++;
                        }
                    } else if (isKeyPressed(32) || isKeyPressed(32784)
                            || isKeyPressed(64) || isKeyPressed(128)) {
                        changeState(prevState);
                    }
                    break;
                case KEY_NUM4:
                    // RmsStore.soundEnabled acts as this offer's bought flag, and once it is true
                    // only back is read. Buying sets it, together with slot 0 in both slotUnlocked
                    // and slotCleared, saves, and swaps the text to purchaseOffer. Back also
                    // closes any open idle interval.
                    if (RmsStore.soundEnabled) {
                        if (isKeyPressed(64)) {
                            changeState(prevState);
                        }
                    } else if (isKeyPressed(32)) {
                        RmsStore.soundEnabled = true;
                        RmsStore.slotUnlocked[0] = true;
                        RmsStore.slotCleared[0] = true;
                        RmsStore.savePlayerData();
                        RmsStore.saveProgressData();
                        textLines = wrapText(smallFont, purchaseOffer, 240 - textLeft * 2);
                        textYShop = (284 - textLines.length * 19) / 2;
                    } else if (isKeyPressed(64)) {
                        changeState(prevState);
                        if (raceSession != null) {
                            raceSession.pausedTime += System.currentTimeMillis() - raceSession.idleTime;
                            raceSession.idleTime = 0L;
                        }
                    }
                    break;
                case KEY_NUM5:
                    // This offer is tracked per track in slotUnlocked[savedTrack]. Buying sets and
                    // saves it and replaces the text with the unlocked message. When opened from
                    // the results (30), back goes to the upgrade screen instead, because
                    // re-entering 30 would rebuild its sprites and recompute the rewards.
                    if (RmsStore.slotUnlocked[RmsStore.savedTrack]) {
                        if (isKeyPressed(64)) {
                            if (prevState == 30) {
                                changeState(31);
                            } else {
                                changeState(prevState);
                            }
                        }
                    } else if (isKeyPressed(32)) {
                        RmsStore.slotUnlocked[RmsStore.savedTrack] = true;
                        RmsStore.savePlayerData();
                        RmsStore.saveProgressData();
                        textLines = wrapText(smallFont, new String[]{unlockedSpeedText[0]
                                + trackNames[RmsStore.savedTrack]
                                + unlockedSpeedText[1]}, 240 - textLeft * 2);
                        textYShop = (284 - textLines.length * 19) / 2;
                    } else if (isKeyPressed(64)) {
                        if (prevState == 30) {
                            changeState(31);
                        } else {
                            changeState(prevState);
                        }
                    }
                    break;
                case KEY_NUM6:
                    // Follows the same pattern as state 53, using slotCleared.
                    if (RmsStore.slotCleared[RmsStore.savedTrack]) {
                        if (isKeyPressed(64)) {
                            if (prevState == 30) {
                                changeState(31);
                            } else {
                                changeState(prevState);
                            }
                        }
                    } else if (isKeyPressed(32)) {
                        RmsStore.slotCleared[RmsStore.savedTrack] = true;
                        RmsStore.savePlayerData();
                        RmsStore.saveProgressData();
                        textLines = wrapText(smallFont, new String[]{unlockedShieldText[0]
                                + trackNames[RmsStore.savedTrack]
                                + unlockedShieldText[1]}, 240 - textLeft * 2);
                        textYShop = (284 - textLines.length * 19) / 2;
                    } else if (isKeyPressed(64)) {
                        if (prevState == 30) {
                            changeState(31);
                        } else {
                            changeState(prevState);
                        }
                    }
                    break;
                case KEY_NUM7:
                    // Buying adds 50000 coins and saves right away.
                    if (isKeyPressed(32)) {
                        RmsStore.coins += 50000;
                        RmsStore.savePlayerData();
                        RmsStore.saveProgressData();
                        changeState(prevState);
                    } else if (isKeyPressed(64)) {
                        changeState(prevState);
                    }
                    break;
                case 60:
                    // Back on pages 0, 2 and 3 goes to the ending story if the last track was just
                    // finished, to the upgrade screen after the results, or to the main menu
                    // otherwise.
                    switch (uploadPage) {
                        case 0:
                            if (isKeyPressed(32)) {
                                uploadPage = 1;
                                textLines = wrapText(smallFont, qqPrompt, 240 - textLeft * 2);
                            } else if (isKeyPressed(64)) {
                                if (prevState == 30) {
                                    if (finished) {
                                        finished = false;
                                        changeState(18);
                                    } else {
                                        changeState(31);
                                    }
                                } else {
                                    changeState(10);
                                }
                            } else if (isKeyPressed(65544)) {
                                uploadPage = 2;
                                textLines = wrapText(smallFont, rankingHint, 240 - textLeft * 2);
                            }
                            break;
                        case 1:
                            // In a frame where 32 is newly pressed, no other key is read on this
                            // page. Bits 1024 to 524288 belong to KEY_NUM0 to KEY_NUM9, so each
                            // digit key appends its own digit.
                            if (!isKeyPressed(32)) {
                                if (isKeyPressed(64)) {
                                    uploadPage = 0;
                                    textLines = wrapText(smallFont, onlineUploadText, 240 - textLeft * 2);
                                } else if (isKeyPressed(1024)) {
                                    RmsStore.qqNumber.append("0");
                                } else if (isKeyPressed(2048)) {
                                    RmsStore.qqNumber.append("1");
                                } else if (isKeyPressed(4096)) {
                                    RmsStore.qqNumber.append("2");
                                } else if (isKeyPressed(8192)) {
                                    RmsStore.qqNumber.append("3");
                                } else if (isKeyPressed(16384)) {
                                    RmsStore.qqNumber.append("4");
                                } else if (isKeyPressed(32768)) {
                                    RmsStore.qqNumber.append("5");
                                } else if (isKeyPressed(65536)) {
                                    RmsStore.qqNumber.append("6");
                                } else if (isKeyPressed(131072)) {
                                    RmsStore.qqNumber.append("7");
                                } else if (isKeyPressed(262144)) {
                                    RmsStore.qqNumber.append("8");
                                } else if (isKeyPressed(524288)) {
                                    RmsStore.qqNumber.append("9");
                                } else if ((isKeyPressed(4) || isKeyDown(4))
                                        && RmsStore.qqNumber.length() > 0) {
                                    RmsStore.qqNumber.deleteCharAt(RmsStore.qqNumber.length() - 1);
                                }
                            }
                            // The buffer is capped at 13 characters by dropping whatever was
                            // appended past that.
                            if (RmsStore.qqNumber.length() > 13) {
                                RmsStore.qqNumber.deleteCharAt(RmsStore.qqNumber.length() - 1);
                            }
                            break;
                        case 2:
                            // 32 asks the platform to open a web address. A
                            // ConnectionNotFoundException is printed, and the screen stays as it
                            // is.
                            if (isKeyPressed(32)) {
                                try {
                                    MainMidlet.instance.platformRequest("http://portal.example/g/s?aid=g_arenaIndex&cid=gamefile");
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else if (isKeyPressed(64)) {
                                if (prevState == 30) {
                                    if (finished) {
                                        finished = false;
                                        changeState(18);
                                    } else {
                                        changeState(31);
                                    }
                                } else {
                                    changeState(10);
                                }
                            } else if (isKeyPressed(16388)) {
                                uploadPage = 0;
                                textLines = wrapText(smallFont, onlineUploadText, 240 - textLeft * 2);
                            } else if (isKeyPressed(65544)) {
                                uploadPage = 3;
                                textLines = wrapText(smallFont, championPointsHint, 240 - textLeft * 2);
                            }
                            break;
                        case 3:
                            if (isKeyPressed(64)) {
                                if (prevState == 30) {
                                    if (finished) {
                                        finished = false;
                                        changeState(18);
                                    } else {
                                        changeState(31);
                                    }
                                } else {
                                    changeState(10);
                                }
                            } else if (isKeyPressed(16388)) {
                                uploadPage = 2;
                                textLines = wrapText(smallFont, rankingHint, 240 - textLeft * 2);
                            }
                            break;
                    }
                    break;
                case 70:
                    if (isKeyPressed(32)) {
                        try {
                            MainMidlet.instance.platformRequest("http://download.example/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&resId=MA2009021800003&chargeMethod=S&feeType=F&brand=Nokia&series=N7370");
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (isKeyPressed(64)) {
                        changeState(prevState);
                    }
                    break;
                case 71:
                    if (isKeyPressed(32)) {
                        try {
                            MainMidlet.instance.platformRequest("http://download.example/g/s?cid=gamejx&aid=g_downApp&downType=bySeries&resId=MA2008112500006&chargeMethod=S&feeType=F&brand=Nokia&series=N7370");
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (isKeyPressed(64)) {
                        // State 71 differs from 70 only in its back key, which goes to state 200
                        // and ends the game.
                        changeState(200);
                    }
                    break;
                case 100:
                    // Each frame advances progress by one, shows the matching frame of the loading
                    // animation and runs one stage of the race build. With 20 frames, progress 50
                    // shows frame 50 * 20 / 100 = 10. The race starts on the same frame that
                    // progress reaches 100.
                    if (loadProgress < 100) {
                        loadProgress++;
                        menuSprite.changeFrame(loadProgress * menuSprite.getFrameCount() / 100);
                        raceSession.runStage(loadProgress);
                    }
                    if (loadProgress >= 100) {
                        changeState(20);
                    }
                    break;
                case 200:
                    // Clearing running lets run() leave its loop after this frame and call
                    // MainMidlet.quitApp().
                    running = false;
                    break;
            }
            // Runs on every frame that a state handled, but not while the debug menu or the pause
            // screen handles input.
            GameMedia.resumeSoundIfReady();
        }
        // Counts every call, so paint animations advance even under menus and pause.
        frameCounter++;
    }

    /**
     * Switches screens by tearing down the old state and building the new one in transitionState.
     * With pendingState at 1, the call only records the target and sets -1; run() repeats the call
     * on its next frame, after paint has shown the loading message. A switch to the current state
     * runs no teardown or setup and only clears pendingState.
     */
    private void changeState(int newState) {
        if (signatureSlot5 != SplashCanvas.keyTable[5]) {
            return;
        }
        if ((pendingState != 0) && (pendingState != -1)) {
            pendingState = -1;
            pendingTarget = newState;
            return;
        }
        if (newState != state) {
            System.out.println("current state:" + state + " --> " + "new state:" + newState);
            // Teardown runs before setup, and setup runs while state still holds the old value.
            // State 20's setup reads that value to tell whether it follows the loading screen
            // (100).
            transitionState(state, false);
            transitionState(newState, true);
            prevState = state;
            state = newState;
            pendingState = 0;
        } else {
            pendingState = 0;
        }
    }

    /**
     * Builds (entering true) or tears down (false) one screen. Most cases act only on entry;
     * teardown frees sprites for 0, 1, 2, 31 after a race, and 100. Several entries reuse a sprite
     * built by an earlier screen, such as states 11, 12, 32 and 40 calling setActor on menuSprite,
     * so those screens must be reached from one that created it.
     */
    private void transitionState(int targetState, boolean entering) {
        if (signatureSlot0 != SplashCanvas.keyTable[0]) {
            return;
        }
        if (targetState < 0) {
            return;
        }
        switch (targetState) {
            case 0:
                if (entering) {
                    // sp.bin holds only the title, and its reference is dropped on leaving state
                    // 0.
                    spriteFile = KeyframeSet.load("/sp.bin", true);
                    titleSprite = new Animation(spriteFile, 0, true);
                    titleSprite.selectSequence(0);
                    titleSprite.setPosition(120, 160);
                } else {
                    spriteFile = null;
                    titleSprite = null;
                }
                break;
            case 1:
                if (entering) {
                    // The three shared keyframe files are loaded here, once per session, and later
                    // screens build their Animations from them.
                    uiFile = KeyframeSet.load("/ui.bin", true);
                    effectFile = KeyframeSet.load("/effect.bin", true);
                    racerFile = KeyframeSet.load("/racer.bin", true);
                    menuSprite = new Animation(uiFile, 0, true);
                    menuSprite.setSequence(0, false);
                    menuSprite.setPosition(120, 160);
                    // Volume defaults to step 3 of 1 to 5.
                    volumeLevel = 3;
                    GameMedia.volume = percentSteps[volumeLevel];
                } else {
                    menuSprite.releaseImages();
                    menuSprite = null;
                }
                break;
            case 2:
                if (entering) {
                    numberImage = GameMedia.loadImage("/number_A.png", true);
                    GameMedia.loadImage("/number_B.png", true);
                    statImage = GameMedia.loadImage("/xingneng.png", true);
                    menuSprite = new Animation(uiFile, 20, true);
                    menuSprite.setSequence(0, false);
                    menuSprite.setPosition(120, 160);
                    // Saved progress is read from the record store here, before the main menu
                    // reads savedDriver or any unlock flags.
                    RmsStore.loadStoredData();
                    GameMedia.setSound("Mode2.dot", -1);
                } else {
                    menuSprite.releaseImages();
                    menuSprite = null;
                }
                break;
            case 10:
                if (entering) {
                    afterRace = false;
                    // Returning to the main menu after a race frees the race session.
                    if (raceSession != null) {
                        raceSession.dispose();
                        raceSession = null;
                    }
                    menuCount = 4;
                    frameSprite = new Animation(uiFile, 17, true);
                    frameSprite.setSequence(0, false);
                    frameSprite.setPosition(120, 160);
                    itemSprite = new Animation(uiFile, 2, true);
                    itemSprite.setPosition(120, 160);
                    itemSprite.setActor(2, true, true, true);
                    overlaySprite = new Animation(uiFile, 13, true);
                    overlaySprite.setSequence(0, false);
                    overlaySprite.setPosition(120, 160);
                    menuSprite = new Animation(uiFile, 2, true);
                    menuSprite.setSequence(0, false);
                    menuSprite.setPosition(120, 160);
                }
                break;
            case 11:
                if (entering) {
                    RmsStore.savedTrack = 0;
                    RmsStore.savedRound = 0;
                    RmsStore.savedRace = 0;
                    // Resets the selection to the first race of the chosen driver and reuses the
                    // main menu's sprite with actor 9.
                    menuSprite.setActor(9, true, true, true);
                    menuSprite.setSequence(RmsStore.savedDriver, false);
                }
                break;
            case 12:
                if (entering) {
                    textLines = wrapText(smallFont, resetConfirmText, confirmWidth);
                    // The three items are handled in updateLogic as race select, upgrade shop and
                    // reset. The reset question is wrapped now, to confirmWidth.
                    menuCount = 3;
                    subMenuIndex = 0;
                    menuSprite.setActor(7, true, true, true);
                    itemSprite.setActor(7, true, true, true);
                }
                break;
            case 13:
                if (entering) {
                    itemSprite = new Animation(uiFile, 8, true);
                    itemSprite.setPosition(120, 160);
                    menuSprite = new Animation(uiFile, 8, true);
                    menuSprite.setPosition(120, 160);
                    menuCount = 4;
                    RmsStore.savedTrack = RmsStore.savedRace / 3;
                    // unlockedCount follows the highest unlocked track, not the number of unlocked
                    // ones; with tracks 0 to 2 unlocked it is 3. If no track is unlocked, the
                    // previous value stays.
                    if (RmsStore.trackUnlocked[RmsStore.savedDriver][3]) {
                        unlockedCount = 4;
                    } else if (RmsStore.trackUnlocked[RmsStore.savedDriver][2]) {
                        unlockedCount = 3;
                    } else if (RmsStore.trackUnlocked[RmsStore.savedDriver][1]) {
                        unlockedCount = 2;
                    } else if (RmsStore.trackUnlocked[RmsStore.savedDriver][0]) {
                        unlockedCount = 1;
                    }
                }
                break;
            case 14:
                if (entering) {
                    afterRace = false;
                    if (raceSession != null) {
                        raceSession.dispose();
                        raceSession = null;
                    }
                    frameSprite = new Animation(uiFile, 17, true);
                    frameSprite.setSequence(0, false);
                    frameSprite.setPosition(120, 160);
                    itemSprite = new Animation(uiFile, 11, true);
                    itemSprite.setPosition(120, 160);
                    overlaySprite = new Animation(uiFile, 13, true);
                    overlaySprite.setSequence(0, false);
                    overlaySprite.setPosition(120, 160);
                    menuSprite = new Animation(uiFile, 11, true);
                    menuSprite.setPosition(120, 160);
                    firstPlaceSprite = new Animation(uiFile, 11, true);
                    firstPlaceSprite.setSequence(8, false);
                    menuCount = 3;
                    // The round of savedRace is kept when the selected track is the one that race
                    // belongs to, otherwise the round is 0. For example, savedRace 7 on track 2
                    // keeps round 1, but switching to track 1 starts at round 0 (race 3).
                    if (RmsStore.savedTrack == RmsStore.savedRace / 3) {
                        RmsStore.savedRound = RmsStore.savedRace % 3;
                    } else {
                        RmsStore.savedRound = 0;
                    }
                    RmsStore.savedRace = RmsStore.savedTrack * 3 + RmsStore.savedRound;
                    // Rounds follow the same highest-unlocked rule as tracks, within races track *
                    // 3 to track * 3 + 2.
                    if (RmsStore.raceUnlocked[RmsStore.savedDriver][RmsStore.savedTrack * 3 + 2]) {
                        unlockedCount = 3;
                    } else if (RmsStore.raceUnlocked[RmsStore.savedDriver][RmsStore.savedTrack * 3 + 1]) {
                        unlockedCount = 2;
                    } else if (RmsStore.raceUnlocked[RmsStore.savedDriver][RmsStore.savedTrack * 3]) {
                        unlockedCount = 1;
                    }
                }
                break;
            case 16:
                if (entering) {
                    textLines = wrapText(smallFont, raceIntroText, 204);
                    textY = 284;
                    // Text starts below the clip band from 36 to 284 and stops centred if its top
                    // then stays inside the band: 10 lines (190 pixels) stop at 47. A block too
                    // tall to centre, like 14 lines (266 pixels, centred at 9), stops with its
                    // last line ending at 284, which puts its top at 18.
                    textYMin = (284 - textLines.length * 19) / 2;
                    if (textYMin < 36) {
                        textYMin = 284 - textLines.length * 19;
                    }
                }
                break;
            case 17:
                if (entering) {
                    textLines = wrapText(smallFont, new String[]{storyIntro[RmsStore.savedDriver]}, 204);
                    textY = 284;
                    textYMin = (284 - textLines.length * 19) / 2;
                    if (textYMin < 36) {
                        textYMin = 284 - textLines.length * 19;
                    }
                }
                break;
            case 18:
                if (entering) {
                    frameSprite = new Animation(uiFile, 17, true);
                    frameSprite.setSequence(0, false);
                    frameSprite.setPosition(120, 160);
                    textLines = wrapText(smallFont, new String[]{storyEndings[RmsStore.savedDriver]}, 204);
                    textY = 284;
                    textYMin = (284 - textLines.length * 19) / 2;
                    if (textYMin < 36) {
                        textYMin = 284 - textLines.length * 19;
                    }
                }
                break;
            case 20:
                // Race sprites are built only when arriving from the loading screen. Coming back
                // from the in-race menu keeps the running race's sprites.
                if ((entering) && (state == 100)) {
                    frameSprite = new Animation(uiFile, 17, true);
                    frameSprite.setPosition(120, 160);
                    frameSprite.setSequence(0, false);
                    menuSprite = new Animation(uiFile, 2, true);
                    menuSprite.setSequence(5, false);
                    menuSprite.setPosition(120, 160);
                    itemSprite = new Animation(uiFile, 2, true);
                    itemSprite.setPosition(120, 160);
                    itemSprite.setActor(2, true, true, false);
                    overlaySprite = new Animation(uiFile, 13, true);
                    overlaySprite.setSequence(0, false);
                    overlaySprite.setPosition(120, 160);
                    introSprite = new Animation(effectFile, 21, true);
                    introSprite.setPosition(120, 160);
                    introSprite.setSequence(RmsStore.savedTrack, false);
                    infoSprite = new Animation(effectFile, 24, true);
                    infoSprite.setSequence(0, false);
                    softKeySprite = new Animation(effectFile, 27, true);
                    // Even races play one tune and odd races another; state 40 repeats this rule
                    // when it restarts the music.
                    if (RmsStore.savedRace % 2 == 0) {
                        GameMedia.setSound("Mode3.dot", -1);
                    } else {
                        GameMedia.setSound("Mode1.dot", -1);
                    }
                    stateTick = 0;
                }
                break;
            case 21:
                if (entering) {
                    // The four items are resume, sound, help and quit to menu, as handled in
                    // updateLogic.
                    menuCount = 4;
                    subMenuIndex = 0;
                    menuSprite = new Animation(uiFile, 2, true);
                    menuSprite.setPosition(120, 160);
                    menuSprite.setActor(2, true, true, false);
                    menuSprite.setSequence(5, false);
                }
                break;
            case 30:
                if (entering) {
                    // Marks the results flow and frees the race. The results use only fields
                    // already set on this class, such as finishPlace, raceTime and ramCount.
                    afterRace = true;
                    if (raceSession != null) {
                        raceSession.dispose();
                        raceSession = null;
                    }
                    firstPlaceSprite = new Animation(uiFile, 11, true);
                    firstPlaceSprite.setSequence(8, false);
                    firstPlaceSprite.setPosition(resultFirstPlaceX, resultFirstPlaceY);
                    frameSprite = new Animation(uiFile, 17, true);
                    frameSprite.setSequence(0, false);
                    frameSprite.setPosition(120, 160);
                    menuSprite = new Animation(uiFile, 16, true);
                    menuSprite.setSequence(0, false);
                    menuSprite.setPosition(120, 160);
                    if (racePassed) {
                        resultSprite = new Animation(effectFile, 22, true);
                        resultSprite.setSequence(0, false);
                    } else {
                        resultSprite = new Animation(effectFile, 23, true);
                        resultSprite.setSequence(0, false);
                    }
                    resultSprite.setPosition(120, resultY);
                    recordSprite = new Animation(uiFile, 16, true);
                    recordSprite.setSequence(1, false);
                    if (racePassed) {
                        // placeBonus = (600 - place * 100) * (track + 1), so 2nd place on track 1
                        // gives 400 * 2 = 800. recordBonus is 300 + race * 50, e.g. 550 for race
                        // 5, and ramBonus is (track + 1) * 50 per ram, e.g. 300 for 3 rams on
                        // track 1. coinBonus arrives already set, and all four are summed into
                        // totalReward.
                        placeBonus = (600 - finishPlace * 100) * (1 + RmsStore.savedTrack);
                        GameMedia.setSound("Cut Theme.dot", 1);
                    } else {
                        placeBonus = 0;
                        GameMedia.setSound("Out Theme.dot", 1);
                    }
                    if (raceTime == RmsStore.bestTimes[RmsStore.savedRace]) {
                        recordBonus = 300 + RmsStore.savedRace * 50;
                    } else {
                        recordBonus = 0;
                    }
                    if ((racePassed) && (ramCount > 0)) {
                        ramBonus = (RmsStore.savedTrack + 1) * 50 * ramCount;
                    } else {
                        ramBonus = 0;
                    }
                    totalReward = placeBonus + recordBonus + coinBonus + ramBonus;
                }
                break;
            case 31:
                if (entering) {
                    menuCount = 3;
                    subMenuIndex = 0;
                    menuSprite = new Animation(uiFile, 10, true);
                    menuSprite.setPosition(120, 160);
                    menuSprite.setSequence(0, false);
                    itemSprite = new Animation(uiFile, 10, true);
                    itemSprite.setPosition(120, 160);
                    // Each of the three stat tips is wrapped to the 168-pixel text width of the
                    // upgrade screen.
                    for (int i = 0; i < 3; i++) {
                        upgradeTexts[i] = wrapText(smallFont, new String[]{carStatTips[i]}, 168);
                    }
                } else if (afterRace) {
                    menuSprite = null;
                    itemSprite = null;
                }
                break;
            case 32:
                if (entering) {
                    menuSprite.setActor(14, true, true, true);
                    menuSprite.setSequence(RmsStore.savedDriver, false);
                    menuSprite.setPosition(120, 160);
                    GameMedia.setSound("Cut Theme.dot", 1);
                }
                break;
            case 40:
                if (entering) {
                    menuSprite.setActor(5, true, true, true);
                    if (GameMedia.soundEnabled) {
                        menuSprite.setSequence(volumeLevel, false);
                    } else {
                        menuSprite.setSequence(0, false);
                    }
                }
                break;
            case 41:
                if (entering) {
                    textLines = wrapText(smallFont, helpTexts, listWidth);
                    // linesPerPage = 140 / 19 = 7 whole lines.
                    linesPerPage = listHeight / 19;
                    scrollIndex = 0;
                    menuSprite.setActor(4, true, true, true);
                }
                break;
            // State 42 wraps only the credits text.
            case KEY_STAR:
                if (entering) {
                    textLines = wrapText(smallFont, creditsTexts, listWidth);
                    linesPerPage = listHeight / 19;
                    scrollIndex = 0;
                    menuSprite.setActor(6, true, true, true);
                }
                break;
            case 43:
                if (entering) {
                    // Help and credits are joined with one empty string between them, which
                    // wrapText turns into one blank line.
                    String[] combined = new String[helpTexts.length + creditsTexts.length + 1];
                    System.arraycopy(helpTexts, 0, combined, 0, helpTexts.length);
                    System.arraycopy(new String[]{""}, 0, combined, helpTexts.length, 1);
                    System.arraycopy(creditsTexts, 0, combined, helpTexts.length + 1,
                            creditsTexts.length);
                    textLines = wrapText(smallFont, combined, listWidth);
                    linesPerPage = listHeight / 19;
                    scrollIndex = 0;
                    menuSprite.setActor(4, true, true, true);
                }
                break;
            case KEY_NUM4:
                if (entering) {
                    // The shop and offer screens share this button sprite and centre their text in
                    // 284 pixels, like the tips.
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    textLines = wrapText(smallFont, purchaseMessages, 240 - textLeft * 2);
                    textYShop = (284 - textLines.length * 19) / 2;
                }
                break;
            case KEY_NUM5:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    if (RmsStore.slotUnlocked[RmsStore.savedTrack]) {
                        textLines = wrapText(smallFont, new String[]{unlockedSpeedText[0]
                                + trackNames[RmsStore.savedTrack]
                                + unlockedSpeedText[1]}, 240 - textLeft * 2);
                    } else {
                        textLines = wrapText(smallFont, new String[]{purchaseMessages[0]
                                + trackNames[RmsStore.savedTrack]
                                + purchaseMessages[1]}, 240 - textLeft * 2);
                    }
                    textYShop = (284 - textLines.length * 19) / 2;
                }
                break;
            case KEY_NUM6:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    if (RmsStore.slotCleared[RmsStore.savedTrack]) {
                        textLines = wrapText(smallFont, new String[]{unlockedShieldText[0]
                                + trackNames[RmsStore.savedTrack]
                                + unlockedShieldText[1]}, 240 - textLeft * 2);
                    } else {
                        textLines = wrapText(smallFont, new String[]{shieldOfferText[0]
                                + trackNames[RmsStore.savedTrack]
                                + shieldOfferText[1]}, 240 - textLeft * 2);
                    }
                    textYShop = (284 - textLines.length * 19) / 2;
                }
                break;
            case KEY_NUM7:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    textLines = wrapText(smallFont, superCarOffer, 240 - textLeft * 2);
                    textYShop = (284 - textLines.length * 19) / 2;
                }
                break;
            case 60:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    infoSprite = new Animation(effectFile, 24, true);
                    infoSprite.setSequence(2, false);
                    tallyCounts = new int[]{0, 0, 0, 0};
                    // Counts first places for all three drivers by track, skipping race 0. Track 0
                    // has only races 1 and 2 counted, so at most 2 per driver and 6 in all, while
                    // tracks 1 to 3 allow 9. paint shows these same limits.
                    for (int i = 0; i < 3; i++) {
                        for (int j = 1; j < 12; j++) {
                            if (RmsStore.firstPlaces[i][j]) {
                                tallyCounts[j / 3]++;
                            }
                        }
                    }
                    uploadPage = 0;
                    textLines = wrapText(smallFont, onlineUploadText, 240 - textLeft * 2);
                }
                break;
            case 70:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    textLines = wrapText(smallFont, worldCupAd, 240 - textLeft * 2);
                }
                break;
            case 71:
                if (entering) {
                    buttonSprite = new Animation(uiFile, 18, true);
                    buttonSprite.setSequence(0, false);
                    buttonSprite.setPosition(120, 160);
                    textLines = wrapText(smallFont, vampireAd, 240 - textLeft * 2);
                }
                break;
            case 90:
                break;
            case 100:
                if (entering) {
                    // Before the race is built, the UI images are released and the menu sprites
                    // are dropped, leaving only the loading animation. pauseSprite is rebuilt
                    // lazily when it is next needed.
                    uiFile.releaseImages();
                    frameSprite = null;
                    overlaySprite = null;
                    itemSprite = null;
                    pauseSprite = null;
                    menuSprite = new Animation(uiFile, 3, true);
                    menuSprite.setSequence(0, false);
                    menuSprite.setPosition(120, 160);
                    loadProgress = 0;
                    GameMedia.stopSound();
                    // The race session created here is built in stages by runStage during state
                    // 100's updates.
                    raceSession = new RaceScene();
                } else {
                    uiFile.releaseImages();
                    menuSprite = null;
                    pauseSprite = null;
                }
                break;
            case 200:
                if (entering) {
                    GameMedia.stopSound();
                }
                break;
        }
    }

    /**
     * Draws the current state over a black 240 x 320 background, then the pause overlay, debug
     * menu, FPS readout and log on top. Several cases also advance animations and switch sprite
     * sequences, so paint takes part in game logic. run() makes it complete once each frame
     * through serviceRepaints.
     */
    protected final void paint(Graphics g) {
        if (signatureSlot0 != SplashCanvas.keyTable[0]) {
            return;
        }
        currentGraphics = g;
        g.setFont(smallFont);
        g.setColor(0);
        g.setClip(0, 0, 240, 320);
        g.fillRect(0, 0, 240, 320);
        // During a deferred switch only the loading message is shown, though the overlays below
        // are still drawn.
        if (pendingState == -1) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString("载入中...请稍候", 120, 284, Graphics.TOP | Graphics.HCENTER);
        } else {
            switch (state) {
                case 0:
                    if (titleSprite != null) {
                        titleSprite.paint(g);
                    }
                    break;
                case 1:
                case 2:
                    menuSprite.paint(g);
                    break;
                case 10:
                    // While an intro sequence plays it is drawn alone, and it is replaced by
                    // sequence 10 when done, which is what lets updateLogic accept menu input.
                    if ((menuSprite.getSequence() == 0) || (menuSprite.getSequence() == 11)) {
                        menuSprite.paint(g);
                        if (menuSprite.nextFrame(false)) {
                            menuSprite.setSequence(10, false);
                        }
                    } else {
                        frameSprite.paint(g);
                        menuSprite.setSequence(10, false);
                        menuSprite.paint(g);
                        // Menu rows are item sequences 1 to menuCount, drawn with frame 0 for the
                        // highlighted row and frame 1 otherwise.
                        for (int i = 0; i < menuCount; i++) {
                            itemSprite.setSequence(1 + i, false);
                            if (menuIndex == i) {
                                itemSprite.setFrame(0);
                            } else {
                                itemSprite.setFrame(1);
                            }
                            itemSprite.paint(g);
                        }
                    }
                    overlaySprite.paint(g);
                    overlaySprite.nextFrame(true);
                    break;
                case 11:
                    menuSprite.paint(g);
                    // Bar lengths are in pixels. Speed is rescaled as (speed - 180) * 2 / 3, so
                    // 240 draws 40; acceleration is used as is, and safety minus 20. The second
                    // argument applies the same formula at the table's last level, giving the
                    // bar's full length.
                    drawScoreBar(g, (speedByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][0]] - 180) * 2 / 3,
                            (speedByLevel[RmsStore.savedDriver][speedByLevel[RmsStore.savedDriver].length - 1]
                            - 180) * 2 / 3, gaugeX, gaugeY[0]);
                    drawScoreBar(g, accelByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][1]],
                            accelByLevel[RmsStore.savedDriver][accelByLevel[RmsStore.savedDriver].length - 1],
                            gaugeX, gaugeY[1]);
                    drawScoreBar(g, safetyByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][2]] - 20,
                            safetyByLevel[RmsStore.savedDriver][safetyByLevel[RmsStore.savedDriver].length - 1]
                            - 20, gaugeX, gaugeY[2]);
                    break;
                case 12:
                    frameSprite.paint(g);
                    menuSprite.setSequence(3, false);
                    menuSprite.paint(g);
                    if (confirmMode) {
                        for (int i = 0; i < textLines.length; i++) {
                            GameMedia.drawOutlinedString(g, textLines[i], confirmTextX,
                                    confirmTextY + i * 20, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                        }
                        GameMedia.drawOutlinedString(g, "是", yesX, yesY, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                        GameMedia.drawOutlinedString(g, "否", noX, noY, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        for (int i = 0; i < menuCount; i++) {
                            itemSprite.setSequence(i, false);
                            if (i == subMenuIndex) {
                                itemSprite.setFrame(0);
                            } else {
                                itemSprite.setFrame(1);
                            }
                            itemSprite.paint(g);
                        }
                    }
                    overlaySprite.paint(g);
                    overlaySprite.nextFrame(true);
                    break;
                case 13:
                    frameSprite.paint(g);
                    menuSprite.setSequence(12, false);
                    menuSprite.paint(g);
                    for (int i = 0; i < menuCount; i++) {
                        // Track i uses sequence 3i when selected, 3i + 1 when unlocked and 3i + 2
                        // when locked; for example, unlocked track 2, not selected, draws sequence
                        // 7.
                        int j = i * 3;
                        if (i != RmsStore.savedTrack) {
                            if (i < unlockedCount) {
                                j++;
                            } else {
                                j += 2;
                            }
                        }
                        itemSprite.setSequence(j, false);
                        itemSprite.setFrame(frameCounter % itemSprite.getFrameCount());
                        itemSprite.paint(g);
                    }
                    break;
                case 14:
                    frameSprite.paint(g);
                    menuSprite.setSequence(7, false);
                    menuSprite.paint(g);
                    menuSprite.setSequence(RmsStore.savedTrack, false);
                    menuSprite.paint(g);
                    for (int i = 0; i < menuCount; i++) {
                        // Round rows use sequences 4 to 6, with frame 0 when selected, 1 when
                        // unlocked and 2 when locked. A first-place badge is drawn at the row's
                        // firstPlaceY.
                        itemSprite.setSequence(4 + i, false);
                        if (i == RmsStore.savedRound) {
                            itemSprite.setFrame(0);
                        } else {
                            if (i < unlockedCount) {
                                itemSprite.setFrame(1);
                            } else {
                                itemSprite.setFrame(2);
                            }
                        }
                        itemSprite.paint(g);
                        if (RmsStore.firstPlaces[RmsStore.savedDriver][RmsStore.savedTrack * 3 + i]) {
                            firstPlaceSprite.setSequence(8, false);
                            firstPlaceSprite.setPosition(firstPlaceX, firstPlaceY[i]);
                            firstPlaceSprite.paint(g);
                        }
                    }
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFF00);
                    GameMedia.drawOutlinedString(g, "当前纪录", recordTitleX, recordLineY[0], 0xFFFF00, 0x22441,
                            Graphics.TOP | Graphics.HCENTER);
                    // The best time of the selected race is drawn centred on recordX as style-2
                    // digit groups.
                    drawNumberRow(g, recordX, recordY, GameMedia.formatTime(RmsStore.bestTimes[RmsStore.savedRace], 2),
                            2, 0, 1);
                    // The pass-condition wording differs between a race that requires first place
                    // (count 1) and one that requires a top-N finish.
                    if (trackRankCounts[RmsStore.savedRace] == 1) {
                        GameMedia.drawOutlinedString(g, "获得第" + trackRankCounts[RmsStore.savedRace] + "名" + "过关",
                                120, recordLineY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        GameMedia.drawOutlinedString(g, "获得前" + trackRankCounts[RmsStore.savedRace] + "名" + "过关",
                                120, recordLineY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case 16:
                case 17:
                case 18:
                    frameSprite.paint(g);
                    // The story text is clipped to the band from 36 to 284, so it scrolls in from
                    // below. The skip label is drawn after the clip is reset.
                    g.setClip(0, 36, 240, 248);
                    g.setColor(0xFFFFFF);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], 18, textY + i * 19, 0);
                    }
                    g.setClip(0, 0, 240, 320);
                    g.drawString("跳过", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 20:
                    raceSession.drawWorld();
                    switch (subState) {
                        case 0:
                            introSprite.paint(g);
                            break;
                        case 1: {
                            // A leading "c" selects the left-hand speaker layout
                            int i = dialogueScripts[RmsStore.savedDriver * 4 + RmsStore.savedTrack][pageIndex * 2]
                                    .substring(0, 1).equals("c") ? 0 : 1;
                            // The remaining characters are parsed as an integer j, and the sprite
                            // sequence is layout * 3 + j. A speaker code "c2" gives 0 * 3 + 2 = 2,
                            // and a code not starting with c gives 3 + j.
                            int j = Integer.parseInt(dialogueScripts[RmsStore.savedDriver * 4 + RmsStore.savedTrack][pageIndex * 2]
                                    .substring(1));
                            dialogSprite.setSequence(i * 3 + j, false);
                            dialogSprite.paint(g);
                            g.setClip(0, 0, 240, 320);
                            g.setColor(0xFFFFFF);
                            for (int k = lineIndex * dialogueLines;
                            k < Math.min((lineIndex + 1) * dialogueLines, wrappedLines.length); k++) {
                                g.drawString(wrappedLines[k], dialogueX[i], dialogueY[i] + k % dialogueLines * 19, 0);
                            }
                            infoSprite.setPosition(dialogueMarkX[i], dialogueMarkY[i]);
                            infoSprite.paint(g);
                            infoSprite.nextFrame(true);
                            break;
                        }
                    }
                    // Soft key icons are drawn in the two bottom corners in every race sub-phase.
                    softKeySprite.setSequence(1, false);
                    softKeySprite.setPosition(6, 314);
                    softKeySprite.paint(g);
                    softKeySprite.setSequence(0, false);
                    softKeySprite.setPosition(234, 314);
                    softKeySprite.paint(g);
                    break;
                case 21:
                    if ((menuSprite.getSequence() == 5) || (menuSprite.getSequence() == 19)) {
                        menuSprite.paint(g);
                        if (menuSprite.nextFrame(false)) {
                            menuSprite.setSequence(10, false);
                        }
                    } else {
                        frameSprite.paint(g);
                        menuSprite.setSequence(10, false);
                        menuSprite.paint(g);
                        for (int i = 0; i < menuCount; i++) {
                            itemSprite.setSequence(6 + i, false);
                            if (subMenuIndex == i) {
                                itemSprite.setFrame(0);
                            } else {
                                itemSprite.setFrame(1);
                            }
                            itemSprite.paint(g);
                        }
                    }
                    overlaySprite.paint(g);
                    overlaySprite.nextFrame(true);
                    break;
                case 30: {
                    frameSprite.paint(g);
                    menuSprite.paint(g);
                    resultSprite.paint(g);
                    resultSprite.nextFrame(true);
                    if (finishPlace == 1) {
                        firstPlaceSprite.paint(g);
                    }
                    GameMedia.drawNumber(g, placeX, placeY, numberImage, 8, finishPlace, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    drawNumberRow(g, rewardLabelX[0], rewardValueY[0], GameMedia.formatTime(raceTime, 2), 2, 0, 1);
                    // The new-record mark blinks, visible for 4 of every 8 frames.
                    if ((raceTime == RmsStore.bestTimes[RmsStore.savedRace]) && (frameCounter % 8 < 4)) {
                        recordSprite.setPosition(recordMarkX, recordMarkY);
                        recordSprite.paint(g);
                    }
                    GameMedia.drawNumber(g, rewardLabelX[1], rewardValueY[1], numberImage, 8, placeBonus, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    GameMedia.drawNumber(g, rewardLabelX[2], rewardValueY[2], numberImage, 8, recordBonus, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    GameMedia.drawNumber(g, rewardLabelX[3], rewardValueY[3], numberImage, 8, coinBonus, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    int i;
                    // Each glyph advances 9 pixels. Track 1 with 3 rams gives 100, 3 and 300, so 3
                    // + 1 + 3 + 2 = 9 glyphs make a width of 9 * 9 - 1 = 80. Drawing starts at 170
                    // - 40 = 130, and the parts follow at 9-pixel steps, with number frames 14 and
                    // 15 between them.
                    if ((racePassed) && (ramCount > 0)) {
                        // Total width of "base x ram count = product" drawn centred on the column
                        i = (Integer.toString((RmsStore.savedTrack + 1) * 50).length()
                                + Integer.toString(ramCount).length()
                                + Integer.toString((RmsStore.savedTrack + 1) * 50 * ramCount).length() + 2)
                                * 9 - 1;
                        GameMedia.drawNumber(g, rewardLabelX[4] - i / 2, rewardValueY[4], numberImage, 8,
                                (RmsStore.savedTrack + 1) * 50, 1, 1, 0);
                        GameMedia.drawNumbers(g, rewardLabelX[4] - i / 2
                                + Integer.toString((RmsStore.savedTrack + 1) * 50).length() * 9, rewardValueY[4],
                                numberImage, 8, new int[]{14}, 0, 0);
                        GameMedia.drawNumber(g, rewardLabelX[4] - i / 2
                                + (Integer.toString((RmsStore.savedTrack + 1) * 50).length() + 1) * 9,
                                rewardValueY[4], numberImage, 8, ramCount, 1, 1, 0);
                        GameMedia.drawNumbers(g, rewardLabelX[4] - i / 2
                                + (Integer.toString((RmsStore.savedTrack + 1) * 50).length()
                                + Integer.toString(ramCount).length() + 1) * 9, rewardValueY[4],
                                numberImage, 8, new int[]{15}, 0, 0);
                        GameMedia.drawNumber(g, rewardLabelX[4] - i / 2
                                + (Integer.toString((RmsStore.savedTrack + 1) * 50).length()
                                + Integer.toString(ramCount).length() + 2) * 9, rewardValueY[4],
                                numberImage, 8, (RmsStore.savedTrack + 1) * 50 * ramCount, 1, 1, 0);
                    } else {
                        GameMedia.drawNumber(g, rewardLabelX[4], rewardValueY[4], numberImage, 8, 0, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    }
                    GameMedia.drawNumber(g, rewardLabelX[5], rewardValueY[5], numberImage, 8, totalReward, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    break;
                }
                case 31:
                    // The upgrade menu sprite's sequence is the selected stat, and the stat bars
                    // use the same scaling as the driver screen.
                    menuSprite.setSequence(subMenuIndex, false);
                    menuSprite.paint(g);
                    GameMedia.drawNumber(g, upgradeCoinX, upgradeCoinY, numberImage, 8, RmsStore.coins, 1, 1, Graphics.TOP | Graphics.HCENTER);
                    drawScoreBar(g, (speedByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][0]] - 180) * 2 / 3,
                            (speedByLevel[RmsStore.savedDriver][speedByLevel[RmsStore.savedDriver].length - 1]
                            - 180) * 2 / 3, upgradeGaugeX, upgradeGaugeY[0]);
                    drawScoreBar(g, accelByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][1]],
                            accelByLevel[RmsStore.savedDriver][accelByLevel[RmsStore.savedDriver].length - 1],
                            upgradeGaugeX, upgradeGaugeY[1]);
                    drawScoreBar(g, safetyByLevel[RmsStore.savedDriver][RmsStore.upgradeLevels[RmsStore.savedDriver][2]] - 20,
                            safetyByLevel[RmsStore.savedDriver][safetyByLevel[RmsStore.savedDriver].length - 1]
                            - 20, upgradeGaugeX, upgradeGaugeY[2]);
                    // For the selected stat below its top level, its wrapped tip and the price of
                    // the next level are shown. At the top level, a single line replaces them.
                    switch (subMenuIndex) {
                        case 0:
                            if (RmsStore.upgradeLevels[RmsStore.savedDriver][0]
                                    < speedByLevel[RmsStore.savedDriver].length - 1) {
                                for (int i = 0; i < upgradeTexts[subMenuIndex].length; i++) {
                                    GameMedia.drawOutlinedString(g, upgradeTexts[subMenuIndex][i], upgradeTextX,
                                            upgradeTextY[0] + i * 19, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                                }
                                GameMedia.drawOutlinedString(g, "升级需要"
                                        + upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][0]] + "金币",
                                        upgradeTextX, upgradeTextY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                GameMedia.drawOutlinedString(g, "速度已经达到顶级", upgradeTextX, upgradeTextY[0], 0xFFFF00,
                                        0x22441, Graphics.TOP | Graphics.HCENTER);
                            }
                            break;
                        case 1:
                            if (RmsStore.upgradeLevels[RmsStore.savedDriver][1]
                                    < accelByLevel[RmsStore.savedDriver].length - 1) {
                                for (int i = 0; i < upgradeTexts[subMenuIndex].length; i++) {
                                    GameMedia.drawOutlinedString(g, upgradeTexts[subMenuIndex][i], upgradeTextX,
                                            upgradeTextY[0] + i * 19, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                                }
                                GameMedia.drawOutlinedString(g, "升级需要"
                                        + upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][1]] + "金币",
                                        upgradeTextX, upgradeTextY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                GameMedia.drawOutlinedString(g, "加速力已经达到顶级", upgradeTextX, upgradeTextY[0], 0xFFFF00,
                                        0x22441, Graphics.TOP | Graphics.HCENTER);
                            }
                            break;
                        case 2:
                            if (RmsStore.upgradeLevels[RmsStore.savedDriver][2]
                                    < safetyByLevel[RmsStore.savedDriver].length - 1) {
                                for (int i = 0; i < upgradeTexts[subMenuIndex].length; i++) {
                                    GameMedia.drawOutlinedString(g, upgradeTexts[subMenuIndex][i], upgradeTextX,
                                            upgradeTextY[0] + i * 19, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                                }
                                GameMedia.drawOutlinedString(g, "升级需要"
                                        + upgradePrices[RmsStore.upgradeLevels[RmsStore.savedDriver][2]] + "金币",
                                        upgradeTextX, upgradeTextY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                GameMedia.drawOutlinedString(g, "安全性已经达到顶级", upgradeTextX, upgradeTextY[0], 0xFFFF00,
                                        0x22441, Graphics.TOP | Graphics.HCENTER);
                            }
                            break;
                    }
                    // The bottom labels differ by flow. After a race, sequence 7 (passed) or 10
                    // (failed) is drawn plus 8; before a race, sequence 9 is drawn.
                    if (afterRace) {
                        if (racePassed) {
                            itemSprite.setSequence(7, false);
                            itemSprite.paint(g);
                        } else {
                            itemSprite.setSequence(10, false);
                            itemSprite.paint(g);
                        }
                        itemSprite.setSequence(8, false);
                        itemSprite.paint(g);
                    } else {
                        itemSprite.setSequence(9, false);
                        itemSprite.paint(g);
                    }
                    break;
                case 32:
                    menuSprite.paint(g);
                    menuSprite.nextFrame(true);
                    break;
                case 40:
                    menuSprite.paint(g);
                    break;
                case 41:
                case KEY_STAR:
                case 43:
                    menuSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    // Shows at most linesPerPage lines starting at scrollIndex. The page hint
                    // appears only when the text is longer than one page.
                    for (int i = scrollIndex; i < Math.min(textLines.length, scrollIndex + linesPerPage); i++) {
                        g.drawString(textLines[i], listX, listY + (i - scrollIndex) * 19, 0);
                    }
                    if (textLines.length > linesPerPage) {
                        GameMedia.drawOutlinedString(g, "按上下键翻页", pageHintX, pageHintY, 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case KEY_NUM4:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, textYShop + i * 19, 0);
                    }
                    // The buy label is hidden once the offer's flag is set, matching updateLogic,
                    // which then reads only the back key.
                    if (RmsStore.soundEnabled) {
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString("购买", 36, 302, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case KEY_NUM5:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, textYShop + i * 19, 0);
                    }
                    if (RmsStore.slotUnlocked[RmsStore.savedTrack]) {
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString("购买", 36, 302, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case KEY_NUM6:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, textYShop + i * 19, 0);
                    }
                    if (RmsStore.slotCleared[RmsStore.savedTrack]) {
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawString("购买", 36, 302, Graphics.TOP | Graphics.HCENTER);
                        g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    }
                    break;
                case KEY_NUM7:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, textYShop + i * 19, 0);
                    }
                    g.drawString("购买", 36, 302, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 60:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    switch (uploadPage) {
                        case 0:
                            g.drawString("QQ游戏积分", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                            for (int i = 0; i < textLines.length; i++) {
                                g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                            }
                            // The points value stored in RmsStore is shown beneath the wrapped
                            // text.
                            g.drawString("QQ游戏积分:" + RmsStore.qqPoints, 120, valueY, Graphics.TOP | Graphics.HCENTER);
                            infoSprite.setSequence(2, false);
                            infoSprite.setPosition(pkX[1], pkY);
                            infoSprite.setFrame(frameCounter % infoSprite.getFrameCount());
                            infoSprite.paint(g);
                            g.setClip(0, 0, 240, 320);
                            g.setColor(0xFFFFFF);
                            g.drawString("免费上传", 36, 302, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 1:
                            g.drawString("QQ游戏积分上传", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                            for (int i = 0; i < textLines.length; i++) {
                                g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                            }
                            // The digit buffer is drawn with a trailing underscore as the entry
                            // cursor.
                            g.drawString(RmsStore.qqNumber.toString() + "_", 120, valueY, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("确定", 36, 302, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("取消", 204, 302, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 2:
                            g.drawString("QQ手游PK台", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                            for (int i = 0; i < textLines.length; i++) {
                                g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                            }
                            infoSprite.setSequence(1, false);
                            infoSprite.setPosition(pkX[0], pkY);
                            infoSprite.setFrame(frameCounter % infoSprite.getFrameCount());
                            infoSprite.paint(g);
                            infoSprite.setSequence(2, false);
                            infoSprite.setPosition(pkX[1], pkY);
                            infoSprite.setFrame(frameCounter % infoSprite.getFrameCount());
                            infoSprite.paint(g);
                            g.setClip(0, 0, 240, 320);
                            g.setColor(0xFFFFFF);
                            g.drawString("手游PK台", 36, 302, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 3:
                            g.drawString("积分兑换规则", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                            for (int i = 0; i < textLines.length; i++) {
                                g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                            }
                            // Track 0's limit is shown as 6 and the others as 9, matching how
                            // transitionState counts first places. The last line shows the total
                            // times 3 next to the stored points value.
                            for (int i = 0; i < 4; i++) {
                                g.drawString(championTitles[i] + " " + tallyCounts[i] + "/"
                                        + (i == 0 ? "6" : "9"), 120, ruleY + i * 19, Graphics.TOP | Graphics.HCENTER);
                            }
                            g.drawString(championTitles[4] + " " + (tallyCounts[0] + tallyCounts[1] + tallyCounts[2] + tallyCounts[3]) + "*3=" + RmsStore.qqPoints, 120, ruleY + 76, Graphics.TOP | Graphics.HCENTER);
                            infoSprite.setSequence(1, false);
                            infoSprite.setPosition(pkX[0], pkY);
                            infoSprite.setFrame(frameCounter % infoSprite.getFrameCount());
                            infoSprite.paint(g);
                            g.setClip(0, 0, 240, 320);
                            g.setColor(0xFFFFFF);
                            g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                            break;
                    }
                    break;
                case 70:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    g.drawString("世界杯之路-2009", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                    }
                    g.drawString("下载", 36, 302, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("返回", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 71:
                    buttonSprite.paint(g);
                    g.setClip(0, 0, 240, 320);
                    g.setColor(0xFFFFFF);
                    g.drawString("吸血鬼之恶魔城堡", 120, titleY, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < textLines.length; i++) {
                        g.drawString(textLines[i], textLeft, listY2 + i * 19, 0);
                    }
                    g.drawString("下载", 36, 302, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("退出游戏", 204, 302, Graphics.TOP | Graphics.HCENTER);
                    break;
                case 100:
                    menuSprite.paint(g);
                    break;
            }
        }
        // The pause overlay is skipped until updateLogic has built pauseSprite on a paused frame.
        if ((isPaused()) && (pauseSprite != null)) {
            pauseSprite.paint(g);
            GameMedia.drawOutlinedString(g, "按右软键", hintX, hintY[0], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
            GameMedia.drawOutlinedString(g, "继续游戏", hintX, hintY[1], 0xFFFF00, 0x22441, Graphics.TOP | Graphics.HCENTER);
        }
        // The debug menu covers the whole screen. The yellow square marks debugCursor's row, 18
        // pixels left of the text.
        if (debugMenuOpen) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString("显示调试信息 : " + (debugOptions[0] ? "开启" : "关闭"), debugTextX, debugTextY[0], 0);
            g.drawString("开启所有赛道 : " + (debugOptions[1] ? "开启" : "关闭"), debugTextX, debugTextY[1], 0);
            g.drawString("按9键切换当前赛车 : " + (debugOptions[2] ? "开启" : "关闭"), debugTextX, debugTextY[2], 0);
            g.drawString("显示FPS和内存 : " + (debugOptions[3] ? "开启" : "关闭"), debugTextX, debugTextY[3], 0);
            g.drawString("加50000金币 : " + RmsStore.coins, debugTextX, debugTextY[4], 0);
            g.setColor(0xFFFF00);
            g.fillRect(debugTextX - 18, debugTextY[debugCursor] + 4, 9, 9);
        }
        if (showFps) {
            g.setClip(0, 0, 240, 320);
            g.setColor(0xFF0000);
            // fps holds thousandths, so 12500 prints as 12.500.
            g.drawString("FPS:" + fps / 1000L + "." + fps % 1000L, 10, 10, 0);
            g.drawString("SH:" + 320, 10, 30, 0);
            g.drawString("FM:" + Runtime.getRuntime().freeMemory() / 1024L + "k", 10, 50, 0);
        }
        // Each log line is drawn as a black copy offset by one pixel under a yellow one, with rows
        // 20 pixels apart and empty slots skipped.
        if (showDebugLog) {
            int i = 0;
            g.setClip(0, 0, 240, 320);
            for (int j = 0; j < logLines.length; j++) {
                if (logLines[j] != null) {
                    g.setColor(0);
                    g.drawString(logLines[j], 1, i * 20 + 1, 0);
                    g.setColor(0xFFFF00);
                    g.drawString(logLines[j], 0, i * 20, 0);
                    i++;
                }
            }
        }
        currentGraphics = null;
    }

    /**
     * Prints a message and keeps it for the on-screen log. Free slots are filled in order. Once
     * all eight are used, every line moves up one slot, dropping logLines[0], and the new message
     * goes last. logLines must already have been created by initGameData.
     */
    public static final void logMessage(String message) {
        if (signatureSlot3 != SplashCanvas.keyTable[3]) {
            return;
        }
        System.out.println(message);
        for (int i = 0; i < logLines.length; i++) {
            if (logLines[i] == null) {
                logLines[i] = message;
                return;
            }
        }
        for (int i = 0; i < logLines.length; i++) {
            if (i == logLines.length - 1) {
                logLines[i] = message;
            } else {
                logLines[i] = logLines[i + 1];
            }
        }
    }

    /**
     * Draws a stat bar. The outline is max pixels long, made of 13-pixel pieces of statImage plus
     * a remainder, with 2-pixel end caps; the fill is value pixels long, made of 11-pixel pieces,
     * one pixel lower. With max 40 the outline uses 3 pieces (39) plus 1 pixel, and value 25 fills
     * 2 pieces (22) plus 3.
     */
    public static final void drawScoreBar(Graphics g, int value, int max, int x, int y) {
        if (signatureSlot2 != SplashCanvas.keyTable[2]) {
            return;
        }
        GameMedia.drawImageByMode(g, statImage, x, y, 0, 6, 2, 8, 0);
        for (int i = 0; i < max / 13; i++) {
            GameMedia.drawImageByMode(g, statImage, x + 2 + 13 * i, y, 2, 6, 13, 8, 0);
        }
        GameMedia.drawImageByMode(g, statImage, x + 2 + 13 * (max / 13), y, 2, 6, max - 13 * (max / 13), 8,
                0);
        GameMedia.drawImageByMode(g, statImage, x + 2 + max, y, 15, 6, 2, 8, 0);
        GameMedia.drawImageByMode(g, statImage, x, y + 1, 0, 0, 2, 6, 0);
        for (int i = 0; i < value / 11; i++) {
            GameMedia.drawImageByMode(g, statImage, x + 2 + 11 * i, y + 1, 3, 0, 11, 6, 0);
        }
        GameMedia.drawImageByMode(g, statImage, x + 2 + 11 * (value / 11), y + 1, 3, 0, value - 11
                * (value / 11), 6, 0);
        GameMedia.drawImageByMode(g, statImage, x + 2 + value, y + 1, 15, 0, 2, 6, 0);
    }

    /**
     * Draws a row of numbers with a separator frame (baseFrame + 10) in the last 8 pixels of every
     * cell but the last. Cells are (style + 1) * 8 wide, and the row spans count * cell - 8; align
     * 0 starts at x, 1 centres on x, and 2 ends at x. Three numbers of style 2 make 24-pixel cells
     * and a 64-pixel row, which, centred on 155, starts at 123.
     */
    public static final void drawNumberRow(Graphics g, int x, int y, int[] numbers,
            int style, int baseFrame, int align) {
        if (signatureSlot5 != SplashCanvas.keyTable[5]) {
            return;
        }
        int cellWidth = (style + 1) * 8;
        int rowWidth = numbers.length * cellWidth - 8;
        switch (align) {
            case 0:
                for (int i = 0; i < numbers.length; i++) {
                    GameMedia.drawNumber(g, x + i * cellWidth, y, numberImage, 8, numbers[i], style, 0, 0);
                }
                for (int i = 0; i < numbers.length - 1; i++) {
                    GameMedia.drawNumbers(g, x + (i + 1) * cellWidth - 8, y, numberImage, 8, new int[]{baseFrame + 10}, 0, 0);
                }
                break;
            case 1:
                for (int i = 0; i < numbers.length; i++) {
                    GameMedia.drawNumber(g, x - rowWidth / 2 + i * cellWidth, y, numberImage, 8, numbers[i], style, 0, 0);
                }
                for (int i = 0; i < numbers.length - 1; i++) {
                    GameMedia.drawNumbers(g, x - rowWidth / 2 + (i + 1) * cellWidth - 8, y, numberImage, 8, new int[]{baseFrame + 10}, 0, 0);
                }
                break;
            case 2:
                for (int i = 0; i < numbers.length; i++) {
                    GameMedia.drawNumber(g, x - rowWidth + i * cellWidth, y, numberImage, 8, numbers[i], style, 0, 0);
                }
                for (int i = 0; i < numbers.length - 1; i++) {
                    GameMedia.drawNumbers(g, x - rowWidth + (i + 1) * cellWidth - 8, y, numberImage, 8, new int[]{baseFrame + 10}, 0, 0);
                }
                break;
        }
    }

    /**
     * Breaks each text into lines no wider than width pixels and puts the lines from all texts
     * into one array. A first pass only counts lines so the array can be sized, and a second pass
     * repeats the same steps to fill it, so both loops must be changed alike.
     */
    public final String[] wrapText(Font font, String[] texts, int width) {
        if (signatureSlot0 != SplashCanvas.keyTable[0]) {
            return null;
        }
        int lineCount = 0;
        int totalLines = 0;
        int outIndex = 0;
        String line = null;
        // Width of one wide CJK glyph, used to guess how many characters fit. If that glyph is 12
        // pixels, a width of 204 starts each line's guess at 17 characters.
        int charWidth = font.stringWidth("啊");
        // First pass counts the lines, second pass fills them
        for (int n = 0; n < texts.length; n++) {
            int start = 0;
            do {
                int end = Math.min(texts[n].length(), start + width / charWidth);
                line = texts[n].substring(start, end);
                // A guess that fits is grown one character at a time until the line no longer
                // fits, then stepped back one. A guess that is too wide is shrunk until it fits.
                if (font.stringWidth(line) < width) {
                    if (end < texts[n].length()) {
                        do {
                            end++;
                            if (end > texts[n].length()) {
                                break;
                            }
                            line = texts[n].substring(start, end);
                        } while (font.stringWidth(line) < width);
                        end--;
                    }
                } else if (font.stringWidth(line) > width) {
                    do {
                        end--;
                        line = texts[n].substring(start, end);
                    } while (font.stringWidth(line) > width);
                }
                // A comma, period, exclamation mark, question mark or colon right after the break
                // is pulled onto the current line, even if that makes it wider than width, so no
                // line starts with one of them.
                if ((end + 1 <= texts[n].length())
                        && ((texts[n].substring(end, end + 1).equals(","))
                        || (texts[n].substring(end, end + 1).equals("."))
                        || (texts[n].substring(end, end + 1).equals("!"))
                        || (texts[n].substring(end, end + 1).equals("?"))
                        || (texts[n].substring(end, end + 1).equals(":")))) {
                    end++;
                }
                lineCount++;
                start = end;
            } while (start != texts[n].length());
            // lineCount runs over all texts, so this ends as the total for the whole array. An
            // empty text still yields one empty line, because the do loop runs once before
            // comparing start with a length of 0.
            totalLines = lineCount;
        }
        String[] lines = new String[totalLines];
        for (int n = 0; n < texts.length; n++) {
            int start = 0;
            do {
                int end = Math.min(texts[n].length(), start + width / charWidth);
                line = texts[n].substring(start, end);
                if (font.stringWidth(line) < width) {
                    if (end < texts[n].length()) {
                        do {
                            end++;
                            if (end > texts[n].length()) {
                                break;
                            }
                            line = texts[n].substring(start, end);
                        } while (font.stringWidth(line) < width);
                        end--;
                    }
                } else if (font.stringWidth(line) > width) {
                    do {
                        end--;
                        line = texts[n].substring(start, end);
                    } while (font.stringWidth(line) > width);
                }
                if ((end + 1 <= texts[n].length())
                        && ((texts[n].substring(end, end + 1).equals(","))
                        || (texts[n].substring(end, end + 1).equals("."))
                        || (texts[n].substring(end, end + 1).equals("!"))
                        || (texts[n].substring(end, end + 1).equals("?"))
                        || (texts[n].substring(end, end + 1).equals(":")))) {
                    end++;
                }
                lines[outIndex] = texts[n].substring(start, end);
                outIndex++;
                start = end;
            } while (start != texts[n].length());
        }
        return lines;
    }

    /**
     * The game thread body. It sets up the first screen, then loops until running is cleared;
     * frames run only when the interval has passed, and the thread yields between them. An
     * exception from a frame's update goes to the on-screen log, and the loop continues.
     */
    public final void run() {
        if (signatureSlot2 != SplashCanvas.keyTable[2]) {
            return;
        }
        startGame();
        while (running) {
            // While hidden, the loop goes straight back to its test without updating, drawing or
            // yielding.
            if (hidden) {
                continue;
            }
            now = System.currentTimeMillis();
            if (now >= lastFrameTime + frameIntervalMs) {
                // fps is taken from the gap since the previous frame, before lastFrameTime is
                // reset.
                fps = 1000000L / (now - lastFrameTime);
                lastFrameTime = System.currentTimeMillis();
                // Sound follows the pause flag every frame.
                if (!paused) {
                    GameMedia.unpauseSound();
                } else {
                    GameMedia.pauseSound();
                }
                try {
                    // This is the deferred half of a switch requested with pendingState 1. Because
                    // paint has shown the loading message for a frame, the three shared files'
                    // images are released, and changeState(pendingTarget), seeing -1, now performs
                    // the switch. No state logic runs in this frame.
                    if (pendingState == -1) {
                        racerFile.releaseImages();
                        uiFile.releaseImages();
                        effectFile.releaseImages();
                        pauseSprite = null;
                        changeState(pendingTarget);
                    } else {
                        updateLogic();
                    }
                } catch (Exception e) {
                    logMessage(e.toString());
                }
                // serviceRepaints waits for paint to finish before the next update, so the sprite
                // changes paint makes never overlap updateLogic.
                repaint();
                serviceRepaints();
            }
            Thread.yield();
        }
        MainMidlet.quitApp();
    }

    /**
     * Clears hidden and resumes sound. The game stays paused until the player presses the resume
     * key.
     */
    protected final void showNotify() {
        if (signatureSlot7 != SplashCanvas.keyTable[7]) {
            return;
        }
        hidden = false;
        GameMedia.unpauseSound();
    }

    /**
     * When the canvas is hidden the game pauses, sound pauses, and the held and previous key bits
     * are cleared, so no key counts as down on return.
     */
    protected final void hideNotify() {
        if (signatureSlot4 != SplashCanvas.keyTable[4]) {
            return;
        }
        hidden = true;
        pause();
        keysHeld = 0;
        keysPrevious = 0;
        GameMedia.pauseSound();
    }

    public static final boolean isPaused() {
        if (signatureSlot1 != SplashCanvas.keyTable[1]) {
            return false;
        }
        return paused;
    }

    /**
     * Starts the race idle clock only if none is running, and records in pauseStartedIdle that it
     * did so.
     */
    public final void pause() {
        if (signatureSlot3 != SplashCanvas.keyTable[3]) {
            return;
        }
        paused = true;
        if ((raceSession != null) && (raceSession.idleTime == 0L)) {
            raceSession.idleTime = System.currentTimeMillis();
            pauseStartedIdle = true;
        }
    }

    /**
     * Adds the idle interval to pausedTime only if pause() opened it. An interval opened by the
     * in-race menu or a tip stays open for that code to close.
     */
    public final void resume() {
        if (signatureSlot4 != SplashCanvas.keyTable[4]) {
            return;
        }
        paused = false;
        if ((raceSession != null) && pauseStartedIdle) {
            raceSession.pausedTime += System.currentTimeMillis() - raceSession.idleTime;
            raceSession.idleTime = 0L;
            pauseStartedIdle = false;
        }
    }

    /**
     * Reads keysPressed, so it is true only on the frame a key went down. mask may cover several
     * keys, and any one of them counts.
     */
    public static final boolean isKeyPressed(int mask) {
        if (signatureSlot5 != SplashCanvas.keyTable[5]) {
            return false;
        }
        if ((keysPressed & mask) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads keysHeld, so it is true on every frame the key is held.
     */
    public static final boolean isKeyDown(int mask) {
        if (signatureSlot7 != SplashCanvas.keyTable[7]) {
            return false;
        }
        if ((keysHeld & mask) != 0) {
            return true;
        }
        return false;
    }

    private final void sampleKeys() {
        if (signatureSlot6 != SplashCanvas.keyTable[6]) {
            return;
        }
        // Keeps the bits that are down now but were not at the last sample: previous 0b0100 and
        // held 0b0110 give 0b0010. A press and release that both fall between two samples leave no
        // bit set, so that press is not seen.
        keysPressed = (keysPrevious ^ keysHeld) & keysHeld;
        keysPrevious = keysHeld;
        if (keysHeld == 0) {
            holdFrames = 0;
        } else {
            holdFrames++;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (signatureSlot7 != SplashCanvas.keyTable[7]) {
            return;
        }
        if (hidden) {
            return;
        }
        // Math.abs folds negative device key codes onto the positive cases of keyToMask. Codes
        // with no case map to 0 and change nothing.
        keysHeld |= keyToMask(Math.abs(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        if (signatureSlot3 != SplashCanvas.keyTable[3]) {
            return;
        }
        // XOR with all ones gives the complement of the mask, so only that key's bit is cleared.
        // Releases are accepted even while hidden.
        keysHeld &= (0xFFFFFFFF ^ keyToMask(Math.abs(keyCode)));
    }

    // Maps an absolute key code to one bit: codes 1-7 and 11, then '#', '*' and the digits 0-9
    private final int keyToMask(int keyCode) {
        if (signatureSlot2 != SplashCanvas.keyTable[2]) {
            return 0;
        }
        // Digits take bits 1024 to 524288, which state 60 reads one by one. The menus test masks
        // that combine a digit bit with a low bit, so both keys act alike.
        switch (keyCode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            case 6:
                return 32;
            case 7:
                return 64;
            case 11:
                return 128;
            case KEY_POUND:
                return 256;
            case KEY_STAR:
                return 512;
            case KEY_NUM0:
                return 1024;
            case KEY_NUM1:
                return 2048;
            case KEY_NUM2:
                return 4096;
            case KEY_NUM3:
                return 8192;
            case KEY_NUM4:
                return 16384;
            case KEY_NUM5:
                return 32768;
            case KEY_NUM6:
                return 65536;
            case KEY_NUM7:
                return 131072;
            case KEY_NUM8:
                return 262144;
            case KEY_NUM9:
                return 524288;
        }
        return 0;
    }

}
