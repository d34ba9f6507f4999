package com;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.Injected;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.classloader.MIDletClassLoaderConfig;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;
import org.microemu.app.util.MIDletTimer;
import org.microemu.app.util.MIDletTimerTask;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

import unnamed.SplashCanvas;
import util.GameMedia;

/**
 * The phone for the tests: MicroEmulator with no window on the 240x320 device, RMS in memory.
 * Each test method runs in classes of its own, loaded by the host's MIDlet class loader as the host
 * loads a MIDlet, so the game starts fresh and its resource reads reach the jar's files.
 */
public final class Host {
    /**
     * Key codes as the host delivers them for the arrows, select and the two soft keys. These are
     * not the game's key bits: step and RaceRulesTest use those.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Runs every test method on classes from a new loader, so the game's statics in GameScreen,
     * RmsStore and GameMedia start from their initial values in each test.
     */
    public static final class Runner extends BlockJUnit4ClassRunner {
        public Runner(Class<?> type) throws InitializationError {
            super(type);
        }

        /**
         * The instance JUnit passes in belongs to the old classes, so it is ignored and a new one
         * is built from the freshly loaded class.
         */
        protected Statement methodInvoker(final FrameworkMethod method, Object unused) {
            return new Statement() {
                public void evaluate() throws Throwable {
                    boot();
                    // The record stores are in memory and shared by the whole run; deleting them
                    // keeps a test from reading progress saved by the one before.
                    MIDletBridge.getRecordStoreManager().deleteStores();
                    // Loading the test class through the new loader makes its references to Host,
                    // GameScreen and the rest resolve to new copies as well.
                    Class<?> type = freshLoader().loadClass(method.getDeclaringClass().getName());
                    try {
                        type.getMethod(method.getName()).invoke(type.getConstructor().newInstance());
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        // Rethrows what the test itself threw, so JUnit reports the assertion
                        // rather than the reflection wrapper.
                        throw e.getCause();
                    } finally {
                        // Stops the game through the Host copy the test's loader defined, because
                        // only that copy sees the test's GameScreen; this class's own stop would
                        // reach other statics.
                        type.getClassLoader().loadClass(Host.class.getName()).getMethod("stop").invoke(null);
                    }
                }
            };
        }
    }

    /** Sets the host up once, as its headless start does. */
    static synchronized void boot() {
        // The emulator is held by MIDletBridge for the whole process, so only the first call sets
        // it up and later calls return at once.
        if (MIDletBridge.getMicroEmulator() == null) {
            Common emulator = new Common(new EmulatorContext() {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public java.io.InputStream getResourceAsStream(String name) {
                    // Resolves resources against the current MIDlet's class, so they are read
                    // through the loader that defined it.
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            });
            // "--rms memory" keeps the record stores in memory, so nothing is written to disk
            // between runs.
            List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--device", "org/microemu/device/large/device.xml"));
            emulator.initParams(args, null, J2SEDevice.class);
            // Registered only after initParams, so the check above finds it only once it is fully
            // set up.
            MIDletBridge.setMicroEmulator(emulator);
            Logger.removeAllAppenders();
            Logger.addAppender(new LoggerAppender() {
                public void append(LoggingEvent event) {
                    // Every class a fresh loader defines logs this line, which would flood the
                    // output of each test.
                    if (!event.getMessage().startsWith("Loading MIDlet class")) {
                        System.out.println(event.getMessage());
                        if (event.getThrowable() != null) {
                            event.getThrowable().printStackTrace(System.out);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each call builds a new loader, so the classes it defines share no statics with the classes
     * of an earlier call.
     */
    static ClassLoader freshLoader() throws Exception {
        boot();
        MIDletClassLoader loader = new MIDletClassLoader(Host.class.getClassLoader()) {
            // the host and JUnit stay the ones this test runs in; only the game and its tests are loaded anew
            public boolean classLoadByParent(String name) {
                // JUnit and MicroEmulator sit under "org." and stay shared with the running test;
                // the game's and the tests' packages are defined anew.
                return name.startsWith("org.") || super.classLoadByParent(name);
            }
        };
        MIDletClassLoaderConfig config = new MIDletClassLoaderConfig();
        config.setDelegationType("delegating");
        loader.configure(config, true);
        loader.disableClassPreporcessing(Injected.class);
        loader.disableClassPreporcessing(MIDletThread.class);
        loader.disableClassPreporcessing(MIDletTimer.class);
        loader.disableClassPreporcessing(MIDletTimerTask.class);
        // The paths are relative to the working directory, so the tests must run from the project
        // root after both trees are compiled.
        loader.addURL(new File("target/classes").toURI().toURL());
        loader.addURL(new File("target/test-classes").toURI().toURL());
        // Static, so it always points at the newest loader; each call replaces the one before.
        MIDletResourceLoader.classLoader = loader;
        return loader;
    }

    // ---- used by the tests, in their own classes

    public static MainMidlet midlet;

    /** Creates the MIDlet as the host does, then passes the splash check with the splash's own hand-off. */
    public static MainMidlet startBehindCheck() throws Exception {
        // Sets up the thread's MIDlet context and the record store manager before the MIDlet is
        // constructed.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
        midlet = new MainMidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        MainMidlet.startCount++; // startApp counts the start before it shows the splash
        // Decodes the whole table at once instead of one entry a frame as the splash does.
        decodeKeys();
        SplashCanvas.midlet = midlet;
        new SplashCanvas().launchApp();
        return midlet;
    }

    /** Decodes the 20 key table entries as the splash's decodeNextKey does, one a frame. */
    public static void decodeKeys() {
        // Decodes in place, so a second call on the same classes would decode entries that are
        // already decoded. Call it once per start.
        for (int i = 0; i < 20; i++) {
            SplashCanvas.keyTable[i] = SplashCanvas.decodeString("" + (char) SplashCanvas.keyTable[i]).charAt(0);
        }
    }

    /** Ends the game's loop and waits for the MIDlet to be destroyed, so that the next start finds the host idle. */
    public static void stop() throws Exception {
        // The loop then winds down and the MIDlet clears MainMidlet.instance. The wait gives up
        // after 3000 sleeps of at least 1 ms, without failing.
        GameScreen.running = false;
        for (int i = 0; i < 3000 && MainMidlet.instance != null; i++) {
            Thread.sleep(1);
        }
        // Runs even after the wait timed out, so no sound is left playing into the next test.
        GameMedia.stopSound();
    }

    public static DisplayAccess display() {
        // Needs a running MIDlet: startBehindCheck must have set midlet first.
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key as the host delivers it, holding it for a couple of frames. */
    public static void press(int keyCode) throws Exception {
        hold(keyCode, true);
        // Two frames on each edge, so the loop, which reads keys once a frame, sees both the press
        // and the release.
        frames(2);
        hold(keyCode, false);
        frames(2);
    }

    /** Presses or releases a key and waits for the game to see it (the host delivers keys on its own thread). */
    public static void hold(int keyCode, boolean down) throws Exception {
        // Delivery is detected by keysHeld changing. A key that maps to no game bit, or is already
        // in that state, never changes it, so the wait runs out after 500 sleeps without failing.
        int before = GameScreen.keysHeld;
        if (down) {
            display().keyPressed(keyCode);
        } else {
            display().keyReleased(keyCode);
        }
        for (int i = 0; i < 500 && GameScreen.keysHeld == before; i++) {
            Thread.sleep(1);
        }
    }

    /** Waits until the game loop has run the given number of frames. */
    public static void frames(int count) throws Exception {
        // Counts from the current frame. It returns at once if the loop has stopped, and fails
        // only after 20 s of wall-clock time.
        int end = GameScreen.frameCounter + count;
        long limit = System.currentTimeMillis() + 20000;
        while (GameScreen.frameCounter < end && GameScreen.running) {
            if (System.currentTimeMillis() > limit) {
                throw new AssertionError("the game loop stalled in state " + GameScreen.state);
            }
            Thread.sleep(1);
        }
    }

    /** Waits until the game reaches the state, failing after the given number of frames. */
    public static void until(int state, int maxFrames) throws Exception {
        // The state is checked before each frame, so with maxFrames 0 this is just an assertion.
        for (int i = 0; i < maxFrames && GameScreen.state != state; i++) {
            frames(1);
        }
        if (GameScreen.state != state) {
            throw new AssertionError("state " + GameScreen.state + ", expected " + state);
        }
    }

    /** Presses the key until the game reaches the state (screens take keys once their opening has played). */
    public static void pressUntil(int keyCode, int state) throws Exception {
        // At most 50 presses of at least four frames each, for screens that ignore keys while
        // their opening plays.
        for (int i = 0; i < 50 && GameScreen.state != state; i++) {
            press(keyCode);
        }
        if (GameScreen.state != state) {
            throw new AssertionError("state " + GameScreen.state + ", expected " + state);
        }
    }

    /** Waits for a menu's opening to end: the main and race menus take keys after it. */
    public static void menuOpened() throws Exception {
        // Sequence 10 marks the end of the opening. After 200 frames it gives up silently and the
        // caller's presses go ahead anyway.
        for (int i = 0; i < 200 && GameScreen.menuSprite.getSequence() != 10; i++) {
            frames(1);
        }
    }

    /** Starts behind the check and goes to the main menu as a user does, answering yes to sound. */
    public static void toMainMenu() throws Exception {
        // Set before the start, so the game runs with 3 ms frames from its first frame.
        GameScreen.frameIntervalMs = 3;
        startBehindCheck();
        until(1, 200);
        pressUntil(LEFT_SOFT, 2);
        // State 10 is the main menu; the other tests return there with pressUntil(..., 10).
        pressUntil(SELECT, 10);
        menuOpened();
    }

    /** From the main menu: a new game with the first driver on the first round, to the race's start. */
    public static void toFirstRace() throws Exception {
        pressUntil(SELECT, 16);
        pressUntil(RIGHT_SOFT, 11);
        pressUntil(SELECT, 17);
        pressUntil(RIGHT_SOFT, 13);
        pressUntil(SELECT, 14);
        // State 100 is the loading screen, and the race begins in state 20 once loading ends.
        pressUntil(SELECT, 100);
        until(20, 300);
    }

    /** Goes through the race's intro, dialogue and tips until the cars may go. */
    public static void toGreenLight() throws Exception {
        // Sub-states 1 and 3 wait for select, the rest only need frames. It ends 50 ticks into
        // sub-state 2, or after 200 steps without failing.
        for (int i = 0; i < 200 && !(GameScreen.subState == 2 && GameScreen.stateTick > 50); i++) {
            if (GameScreen.subState == 1 || GameScreen.subState == 3) {
                press(SELECT);
            } else {
                frames(1);
            }
        }
    }

    /** Goes to the first race's green light, then ends the game's loop: the test steps the race itself. */
    public static race.RaceScene stoppedAtGreenLight() throws Exception {
        toMainMenu();
        toFirstRace();
        toGreenLight();
        // With the loop stopped, the test drives the race alone through step.
        stop();
        // A key the loop last saw held would otherwise stay set in every stepped frame.
        GameScreen.keysHeld = 0;
        return GameScreen.raceSession;
    }

    /** Runs the race's frames as the loop does, the keys (the game's key bits) held through them and pressed in the first. */
    public static void step(int count, int keys) {
        // Takes the game's key bits. The keys are pressed only in the first frame and held in all
        // of them: step(3, UP) presses UP in frame 1 and holds it through frames 1 to 3.
        GameScreen.keysHeld = keys;
        for (int i = 0; i < count; i++) {
            GameScreen.keysPressed = i == 0 ? keys : 0;
            GameScreen.raceSession.update();
            // Advanced as the loop does, because the race reads it, for example in the boost's
            // check for at least 50 ticks.
            GameScreen.stateTick++;
        }
        // Cleared afterwards, so the next call starts with nothing held.
        GameScreen.keysHeld = 0;
        GameScreen.keysPressed = 0;
    }

    /** What the phone's screen shows now. */
    public static java.awt.image.BufferedImage screen() throws Exception {
        // Common keeps its context in a private field; this depends on that field's name and on
        // the J2SE image types boot sets up.
        java.lang.reflect.Field context = Common.class.getDeclaredField("emulatorContext");
        context.setAccessible(true);
        MutableImage image = ((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent().getDisplayImage();
        return (java.awt.image.BufferedImage) ((J2SEMutableImage) image).getImage();
    }

    /** Saved progress, as RmsStore holds it once read: the driver's four tracks open, the given number of
     * rounds won, its dialogues and all the tips already seen. */
    public static void savedProgress(int driver, int rounds) {
        // Writes the statics only; the record store is left as it was. rounds must not exceed the
        // length of raceUnlocked[driver].
        RmsStore.savedDriver = driver;
        for (int i = 0; i < 4; i++) {
            RmsStore.trackUnlocked[driver][i] = true;
            RmsStore.dialogueSeen[driver][i] = true;
        }
        for (int i = 0; i < rounds; i++) {
            RmsStore.raceUnlocked[driver][i] = true;
        }
        java.util.Arrays.fill(RmsStore.tipsSeen, true);
    }

    /** Races the chosen round until the player comes in among the round's winners, going again from the shop. */
    public static void raceUntilWon() throws Exception {
        // At most six tries, and the sixth returns even if the round was lost, so callers that
        // need the win must check racePassed.
        for (int tries = 0; ; tries++) {
            toGreenLight();
            drive(3000);
            // State 30 shows the results. From there, 31 is the shop, 14 the round choice and 100
            // the loading screen.
            pressUntil(SELECT, 30);
            if (GameScreen.racePassed || tries == 5) {
                return;
            }
            pressUntil(SELECT, 31);
            pressUntil(LEFT_SOFT, 14);
            pressUntil(SELECT, 100);
            until(20, 300);
        }
    }

    /** Starts the game anew on the same host, as a later start does, and runs the test's method there. */
    public static void laterStart(String method) throws Exception {
        stop();
        frames(1);
        // Stack element 1 is the caller, so this must be called directly from the test class. The
        // record stores are not deleted here, so the later start reads what the first one saved.
        Class<?> type = freshLoader().loadClass(new Throwable().getStackTrace()[1].getClassName());
        try {
            type.getMethod(method).invoke(type.getConstructor().newInstance());
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Errors, assertion failures among them, are rethrown as they are.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } finally {
            // Stops the later start's game through its own Host; the Runner then stops the first
            // copy.
            type.getClassLoader().loadClass(Host.class.getName()).getMethod("stop").invoke(null);
        }
    }

    /** Drives the player's car as a player would: steers for the way ahead, boosts and uses items. */
    public static void drive(int maxFrames) throws Exception {
        // The steering key is sent only when it changes, so the host sees one press per turn
        // rather than one per frame.
        int held = 0;
        for (int i = 0; i < maxFrames && GameScreen.state == 20 && GameScreen.subState != 4; i++) {
            if (GameScreen.subState == 1 || GameScreen.subState == 3) {
                press(SELECT);
                continue;
            }
            race.RaceCar car = GameScreen.raceSession.playerCar;
            race.Vector3 ahead = new race.Vector3(car.rearNode.getChild().getMid());
            // Aims at the middle of the section after the car's rear node.
            int want = race.Trig.headingOf(ahead.x - car.pose.x, car.pose.z - ahead.z);
            int key = 0;
            // A dead zone of 8 heading units keeps the car from weaving around the line.
            if (race.Trig.angleBetween(want, car.heading) > 8) {
                key = race.Trig.isClockwise(car.heading, want) ? RIGHT : LEFT;
            }
            if (key != held) {
                if (held != 0) {
                    hold(held, false);
                }
                if (key != 0) {
                    hold(key, true);
                }
                held = key;
            }
            // Boosts under the same conditions as the game: at least 50 ticks in, no boost
            // running, and a gauge of at least 2000. Otherwise it uses the item in slot A.
            if (GameScreen.stateTick >= 50 && car.boostTime == 0 && car.gauge >= 2000) {
                hold(UP, true);
                frames(1);
                hold(UP, false);
            } else if (car.itemSlotA >= 0) {
                hold(SELECT, true);
                frames(1);
                hold(SELECT, false);
            }
            frames(1);
        }
        if (held != 0) {
            hold(held, false);
        }
    }

    public static boolean destroyed(MIDlet m) throws Exception {
        // Reads the MIDlet's private flag, so this depends on that field's name in the host's
        // MIDlet class.
        java.lang.reflect.Field field = MIDlet.class.getDeclaredField("destroyed");
        field.setAccessible(true);
        return field.getBoolean(m);
    }
}
