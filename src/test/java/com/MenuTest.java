/*
 * Drives the main menu with key codes as a user would, and checks the game's statics only after
 * each press has reached the loop. Every test starts from Host.toMainMenu in classes loaded fresh
 * by Host.Runner, so menu index, volume and sound begin at the game's own values.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

import util.GameMedia;

@RunWith(Host.Runner.class)
public class MenuTest {
    @Test
    public void theFourItemsWrapAround() throws Exception {
        Host.toMainMenu();
        // The menu has four items and wraps both ways: UP from 0 lands on 3, and two DOWNs from 0
        // land on 2.
        assertEquals(0, GameScreen.menuIndex);
        Host.press(Host.UP);
        assertEquals(3, GameScreen.menuIndex);
        Host.press(Host.DOWN);
        assertEquals(0, GameScreen.menuIndex);
        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        assertEquals(2, GameScreen.menuIndex);
    }

    @Test
    public void exitEndsTheLoopAndTheMidlet() throws Exception {
        Host.toMainMenu();
        Host.press(Host.UP);
        Host.press(Host.SELECT);
        Host.frames(3);
        assertFalse(GameScreen.running);
        // The MIDlet is destroyed after the loop stops, so the test waits before reading MIDlet's
        // private destroyed flag.
        Thread.sleep(100);
        assertTrue(Host.destroyed(Host.midlet));
        assertNull(MainMidlet.instance);
    }

    @Test
    public void settingsSetSoundAndTheVolumeOfThePlayingMusic() throws Exception {
        Host.toMainMenu();
        Host.press(Host.DOWN);
        // Item 1 opens settings, state 40, at volume 50; pressUntil repeats SELECT because screens
        // take keys only after their opening.
        Host.pressUntil(Host.SELECT, 40);
        assertEquals(50, GameMedia.volume);
        Player music = GameMedia.player;
        // RIGHT raises the volume from 50 to 70 and restarts the music with a new Player.
        Host.press(Host.RIGHT);
        // the music starts again at the new volume (the host's MIDI player takes the level but plays at its own)
        assertEquals(70, GameMedia.volume);
        assertTrue(GameMedia.player != music && GameMedia.player.getState() == Player.STARTED);
        // Five LEFT presses from 70 must stop at percentSteps[1] rather than go lower.
        for (int i = 0; i < 5; i++) {
            Host.press(Host.LEFT);
        }
        assertEquals(ProgressConstants.percentSteps[1], GameMedia.volume);
        Host.press(Host.DOWN);
        assertFalse(GameMedia.soundEnabled);
        assertNull(GameMedia.player);
        Host.press(Host.RIGHT);
        assertEquals(10, GameMedia.volume);
        Host.press(Host.UP);
        assertTrue(GameMedia.soundEnabled);
        assertTrue(GameMedia.player != null);
        Host.pressUntil(Host.RIGHT_SOFT, 10);
    }

    @Test
    public void helpScrollsAndGoesBack() throws Exception {
        Host.toMainMenu();
        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        Host.pressUntil(Host.SELECT, 43);
        assertTrue(GameScreen.textLines.length > GameScreen.linesPerPage);
        Host.press(Host.UP);
        assertEquals(0, GameScreen.scrollIndex);
        Host.press(Host.DOWN);
        int scrolled = GameScreen.scrollIndex;
        assertTrue(scrolled > 0);
        Host.press(Host.UP);
        assertTrue(GameScreen.scrollIndex < scrolled);
        // One DOWN per text line is enough to reach the end, where scrollIndex stops at the last
        // full page: 30 lines with 10 a page would stop at 20.
        for (int i = 0; i < GameScreen.textLines.length; i++) {
            Host.press(Host.DOWN);
        }
        assertEquals(GameScreen.textLines.length - GameScreen.linesPerPage, GameScreen.scrollIndex);
        Host.pressUntil(Host.LEFT_SOFT, 10);
    }
}
