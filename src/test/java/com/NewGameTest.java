/*
 * Walks one new game from the main menu through driver choice (11), story (17), track (13) and
 * round (14) to the loading screen (100) and the race (20), checking what each screen leaves in
 * RmsStore and GameScreen.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.Runner.class)
public class NewGameTest {
    @Test
    public void driverStoryTrackAndRoundLeadToTheLoadingScreen() throws Exception {
        Host.toMainMenu();
        Host.pressUntil(Host.SELECT, 16);
        Host.pressUntil(Host.RIGHT_SOFT, 11);
        assertEquals(0, RmsStore.savedDriver);
        // There are three drivers and the choice wraps: LEFT from 0 gives 2, then two RIGHTs go 2,
        // 0, 1.
        Host.press(Host.LEFT);
        assertEquals(2, RmsStore.savedDriver);
        assertEquals(2, GameScreen.menuSprite.getSequence());
        Host.press(Host.RIGHT);
        Host.press(Host.RIGHT);
        assertEquals(1, RmsStore.savedDriver);
        Host.pressUntil(Host.SELECT, 17);
        int top = GameScreen.textY;
        Host.frames(10);
        assertTrue(GameScreen.textY < top);
        Host.pressUntil(Host.RIGHT_SOFT, 13);
        assertTrue(RmsStore.trackUnlocked[1][0] && RmsStore.raceUnlocked[1][0]);
        assertEquals(1, GameScreen.unlockedCount);
        Host.press(Host.UP);
        assertEquals(0, RmsStore.savedTrack);
        Host.pressUntil(Host.SELECT, 14);
        Host.press(Host.DOWN);
        assertEquals(0, RmsStore.savedRound);
        // A 40 ms frame interval keeps the loading screen up long enough to catch it part way,
        // then 3 ms speeds the rest.
        GameScreen.frameIntervalMs = 40;
        Host.pressUntil(Host.SELECT, 100);
        Host.frames(10);
        assertTrue(GameScreen.loadProgress > 0 && GameScreen.loadProgress < 100);
        GameScreen.frameIntervalMs = 3;
        Host.until(20, 200);
        assertEquals(6, GameScreen.raceSession.cars.length);
        assertEquals(1, GameScreen.raceSession.playerCar.driver);
        assertEquals(5, GameScreen.raceSession.playerIndex);
        assertEquals(44, race.SegmentList.count);
    }
}
