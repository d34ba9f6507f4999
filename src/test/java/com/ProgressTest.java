/*
 * Checks progress as RmsStore keeps it: continuing a driver, the confirmed reset, a second start
 * reading the in-memory store back, and the host's pause and start during a race. Progress is
 * written into RmsStore's statics once the menu is up, as if read from the store.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

import util.GameMedia;

@RunWith(Host.Runner.class)
public class ProgressTest {
    @Test
    public void aDriverWithProgressContinuesUpgradesAndResetsOnlyWhenConfirmed() throws Exception {
        Host.toMainMenu();
        RmsStore.savedDriver = 0;
        RmsStore.trackUnlocked[0][0] = RmsStore.trackUnlocked[0][1] = true;
        for (int i = 0; i < 5; i++) {
            RmsStore.raceUnlocked[0][i] = true;
        }
        // Coins are set so the reset below can be seen to leave them.
        RmsStore.coins = 1234;
        Host.pressUntil(Host.SELECT, 11);
        Host.pressUntil(Host.SELECT, 12);
        // Continuing opens the track screen at the last open round, 4, on track 1, with two tracks
        // counted.
        Host.press(Host.SELECT);
        assertEquals(13, GameScreen.state);
        assertEquals(4, RmsStore.savedRace);
        assertEquals(1, RmsStore.savedTrack);
        assertEquals(2, GameScreen.unlockedCount);
        Host.pressUntil(Host.RIGHT_SOFT, 11);
        Host.pressUntil(Host.SELECT, 12);
        Host.press(Host.DOWN);
        Host.press(Host.SELECT);
        assertEquals(31, GameScreen.state);
        Host.pressUntil(Host.RIGHT_SOFT, 12);
        // UP from the first item wraps to index 2, the reset; RIGHT_SOFT on its question keeps the
        // progress, and the SELECT after it confirms.
        Host.press(Host.UP);
        assertEquals(2, GameScreen.subMenuIndex);
        Host.press(Host.SELECT);
        assertTrue(GameScreen.confirmMode);
        Host.press(Host.RIGHT_SOFT);
        assertFalse(GameScreen.confirmMode);
        assertEquals(12, GameScreen.state);
        assertTrue(RmsStore.raceUnlocked[0][4]);
        Host.press(Host.SELECT);
        Host.pressUntil(Host.LEFT_SOFT, 10);
        // Reading the store again shows the confirmed reset was saved: the driver's tracks and
        // rounds are closed but the coins remain.
        RmsStore.loadStoredData();
        assertFalse(RmsStore.raceUnlocked[0][0] || RmsStore.raceUnlocked[0][4] || RmsStore.trackUnlocked[0][0]);
        assertEquals(1234, RmsStore.coins);
    }

    @Test
    public void aLaterStartReadsTheSavedGameBack() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.raceUntilWon();
        Host.pressUntil(Host.SELECT, 31);
        // System properties carry the values because readsBack runs in classes from a fresh loader
        // whose statics start over; the record store is what carries the saved game.
        System.setProperty("kart.coins", "" + RmsStore.coins);
        System.setProperty("kart.record", "" + RmsStore.bestTimes[0]);
        Host.laterStart("readsBack");
    }

    /**
     * Not a test of its own: laterStart runs it by name once the first game is stopped.
     */
    public void readsBack() throws Exception {
        Host.toMainMenu();
        assertEquals(Integer.getInteger("kart.coins").intValue(), RmsStore.coins);
        assertEquals(Integer.getInteger("kart.record").intValue(), RmsStore.bestTimes[0]);
        assertTrue(RmsStore.trackUnlocked[0][0] && RmsStore.raceUnlocked[0][1]);
        Host.pressUntil(Host.SELECT, 11);
        Host.pressUntil(Host.SELECT, 12);
        Host.pressUntil(Host.SELECT, 13);
        assertEquals(1, RmsStore.savedRace);
    }

    @Test
    public void theHostsPauseHidesAndPausesTheGameAndItsStartShowsItAgain() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.toGreenLight();
        MIDletBridge.getMIDletAccess(Host.midlet).pauseApp();
        assertTrue(GameScreen.hidden && GameScreen.isPaused());
        assertNull(GameMedia.player);
        int frame = GameScreen.frameCounter;
        long clock = GameScreen.raceSession.raceElapsed;
        // The frame counter is unchanged after 200 ms, so the loop does not run while hidden;
        // after startApp the race stays paused with its clock held until RIGHT_SOFT.
        Thread.sleep(200);
        assertEquals(frame, GameScreen.frameCounter);
        MIDletBridge.getMIDletAccess(Host.midlet).startApp();
        assertFalse(GameScreen.hidden);
        Host.frames(5);
        assertTrue(GameScreen.isPaused());
        assertEquals(clock, GameScreen.raceSession.raceElapsed);
        Host.press(Host.RIGHT_SOFT);
        assertFalse(GameScreen.isPaused());
        Host.frames(5);
        assertTrue(GameScreen.raceSession.raceElapsed > clock);
        assertTrue(GameMedia.player != null);
    }
}
