/*
 * Checks the race's own pause and its in-race menu with the game loop running, starting from the
 * first race's green light.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import race.RaceScene;
import util.GameMedia;

@RunWith(Host.Runner.class)
public class RaceMenuTest {
    @Test
    public void theRightSoftKeyPausesTheRaceAndItsClock() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.toGreenLight();
        Host.frames(20);
        RaceScene race = GameScreen.raceSession;
        Host.press(Host.RIGHT_SOFT);
        assertTrue(GameScreen.isPaused());
        // Frames keep counting while paused, since Host.frames returns, yet 200 ms and 20 frames
        // leave the race clock and the car's node unchanged.
        long clock = race.raceElapsed;
        int node = race.playerCar.frontNode.index;
        Thread.sleep(200);
        Host.frames(20);
        assertEquals(clock, race.raceElapsed);
        assertEquals(node, race.playerCar.frontNode.index);
        assertTrue(GameScreen.pauseSprite != null);
        Host.press(Host.RIGHT_SOFT);
        assertFalse(GameScreen.isPaused());
        // Resuming records at least the 200 ms paused, and the clock stays at least that far
        // behind the time since raceStartMillis.
        assertTrue(race.pausedTime >= 200);
        Host.frames(5);
        long now = System.currentTimeMillis() - race.raceStartMillis;
        assertTrue(race.raceElapsed <= now - 200);
    }

    @Test
    public void theLeftSoftKeyOpensTheRaceMenu() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.toGreenLight();
        RaceScene race = GameScreen.raceSession;
        Host.pressUntil(Host.LEFT_SOFT, 21);
        Host.menuOpened();
        long clock = race.raceElapsed;
        Host.pressUntil(Host.SELECT, 20);
        assertEquals(0, race.idleTime);
        Host.frames(5);
        assertTrue(race.raceElapsed > clock);

        Host.pressUntil(Host.LEFT_SOFT, 21);
        Host.menuOpened();
        // DOWN opens settings (40) and two DOWNs open help (43), each with RIGHT_SOFT back to the
        // race menu; UP wraps to the last item, which quits to the main menu and drops the race.
        Host.press(Host.DOWN);
        Host.pressUntil(Host.SELECT, 40);
        Host.pressUntil(Host.RIGHT_SOFT, 21);
        Host.menuOpened();
        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        Host.pressUntil(Host.SELECT, 43);
        Host.pressUntil(Host.RIGHT_SOFT, 21);
        Host.menuOpened();
        Host.press(Host.UP);
        Host.pressUntil(Host.SELECT, 10);
        assertNull(GameScreen.raceSession);
        Host.frames(3);
        assertTrue(GameMedia.player != null);
    }
}
