package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.device.j2se.J2SEDevice;

import util.GameMedia;

@RunWith(Host.Runner.class)
public class StartTest {
    @Test
    public void theHostsStartEndsAtTheSplashCheck() throws Exception {
        Common host = (Common) MIDletBridge.getMicroEmulator();
        // The host runs with an in-memory record store.
        host.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "com.MainMidlet")), null, J2SEDevice.class);
        host.initMIDlet(true);
        // The pause gives the host time to start the MIDlet and let it end.
        Thread.sleep(500);
        // the MIDlet destroyed itself at the splash and the host is back at its launcher, the game never shown
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
        Class<?> started = MIDletResourceLoader.classLoader.loadClass("com.MainMidlet");
        // The started class comes from the host's own loader, so its statics are separate from
        // this test's copy and are read by reflection.
        assertTrue(started.getClassLoader() != MainMidlet.class.getClassLoader());
        assertNull(started.getField("gameCanvas").get(null));
        int[] keys = (int[]) started.getClassLoader().loadClass("unnamed.SplashCanvas").getField("keyTable").get(null);
        assertEquals(-1588284289, keys[0]);
    }

    @Test
    public void theHandOffShowsTheGameAndStartsItsLoopAtTheTitle() throws Exception {
        Host.startBehindCheck();
        Host.frames(5);
        // After the hand-off the game's canvas is the one on display.
        assertSame(MainMidlet.gameCanvas, Host.display().getCurrent());
        assertTrue(GameScreen.running);
        assertEquals(0, GameScreen.state);
    }

    @Test
    public void titleSoundPromptAndKeyScreenLeadToTheMainMenu() throws Exception {
        Host.toMainMenu();
        assertTrue(GameMedia.soundEnabled);
        assertTrue(GameMedia.player != null);
    }

    @Test
    public void theRightSoftKeyAnswersNoToSound() throws Exception {
        // The frame interval is cut to 3 ms before the start.
        GameScreen.frameIntervalMs = 3;
        Host.startBehindCheck();
        Host.until(1, 200);
        Host.press(Host.SELECT);
        assertEquals(1, GameScreen.state);
        Host.pressUntil(Host.RIGHT_SOFT, 2);
        assertFalse(GameMedia.soundEnabled);
        Host.pressUntil(Host.LEFT, 10);
        Host.frames(5);
        // With sound refused, no player exists even after the main menu.
        assertNull(GameMedia.player);
    }
}
