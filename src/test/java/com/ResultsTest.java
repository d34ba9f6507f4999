package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.Runner.class)
public class ResultsTest {
    @Test
    public void aWonRoundIsTalliedUnlocksTheNextAndIsSaved() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.raceUntilWon();
        assertTrue(GameScreen.racePassed);
        // The place bonus is 600 - 100 × finishPlace, so first place gives 500.
        assertEquals((600 - GameScreen.finishPlace * 100), GameScreen.placeBonus);
        assertEquals(RmsStore.bestTimes[0], GameScreen.raceTime);
        // The first finish of this race sets a new record, which earns the fixed 300.
        assertEquals(300, GameScreen.recordBonus);
        assertEquals(GameScreen.placeBonus + GameScreen.recordBonus + GameScreen.coinBonus + GameScreen.ramBonus, GameScreen.totalReward);
        int coins = RmsStore.coins;
        // The coins are added only when the results are left for state 31.
        Host.pressUntil(Host.SELECT, 31);
        assertEquals(coins + GameScreen.totalReward, RmsStore.coins);
        assertEquals(1, RmsStore.savedRace);
        assertTrue(RmsStore.raceUnlocked[0][1]);
        int record = RmsStore.bestTimes[0];
        // Reloading the store shows that the values were saved and not only held in memory.
        RmsStore.loadStoredData();
        assertEquals(coins + GameScreen.totalReward, RmsStore.coins);
        assertEquals(1, RmsStore.savedRound);
        assertTrue(RmsStore.raceUnlocked[0][1]);
        assertEquals(record, RmsStore.bestTimes[0]);
    }

    @Test
    public void aLostRaceOnlyAddsItsRewards() throws Exception {
        Host.toMainMenu();
        // saved progress up to the desert, where only the winner goes on
        Host.savedProgress(0, 10);
        Host.pressUntil(Host.SELECT, 11);
        Host.pressUntil(Host.SELECT, 12);
        Host.pressUntil(Host.SELECT, 13);
        Host.pressUntil(Host.SELECT, 14);
        assertEquals(9, RmsStore.savedRace);
        Host.pressUntil(Host.SELECT, 100);
        Host.until(20, 300);
        // hands off the keys: the car only bounces along the walls, and comes in behind the winner
        for (int i = 0; i < 5000 && GameScreen.subState != 4; i++) {
            Host.frames(1);
        }
        assertTrue(GameScreen.raceSession.playerCar.place > 0);
        Host.pressUntil(Host.SELECT, 30);
        assertFalse(GameScreen.racePassed);
        assertEquals(0, GameScreen.placeBonus);
        assertEquals(0, GameScreen.ramBonus);
        Host.pressUntil(Host.SELECT, 31);
        // The coins equal the reward alone, so this saved progress starts with no coins.
        assertEquals(GameScreen.totalReward, RmsStore.coins);
        assertEquals(9, RmsStore.savedRace);
        assertFalse(RmsStore.raceUnlocked[0][10]);
    }

    @Test
    public void theShopSellsLevelsForCoinsAndRefusesWhenShortOrAtTheTop() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        Host.raceUntilWon();
        Host.pressUntil(Host.SELECT, 31);
        // 999 coins are too few for the first level, so nothing changes.
        RmsStore.coins = 999;
        Host.press(Host.SELECT);
        assertEquals(0, RmsStore.upgradeLevels[0][0]);
        assertEquals(999, RmsStore.coins);
        RmsStore.coins = 2500;
        // The first level of item 0 costs 1000 here, taking 2500 down to 1500.
        Host.press(Host.SELECT);
        assertEquals(1, RmsStore.upgradeLevels[0][0]);
        assertEquals(1500, RmsStore.coins);
        Host.press(Host.SELECT);
        assertEquals(1, RmsStore.upgradeLevels[0][0]);
        Host.press(Host.DOWN);
        // The first level of item 1 also costs 1000, taking 1500 down to 500.
        Host.press(Host.SELECT);
        assertEquals(1, RmsStore.upgradeLevels[0][1]);
        assertEquals(500, RmsStore.coins);
        // Level 8 is the top, so even 100000 coins buy nothing.
        RmsStore.upgradeLevels[0][2] = 8;
        RmsStore.coins = 100000;
        Host.press(Host.DOWN);
        Host.press(Host.SELECT);
        assertEquals(8, RmsStore.upgradeLevels[0][2]);
        assertEquals(100000, RmsStore.coins);
        // Leaving the shop saves the store, so the bought levels and coins survive the reload.
        Host.pressUntil(Host.LEFT_SOFT, 14);
        RmsStore.loadStoredData();
        assertEquals(1, RmsStore.upgradeLevels[0][0]);
        assertEquals(1, RmsStore.upgradeLevels[0][1]);
        assertEquals(100000, RmsStore.coins);
    }

    @Test
    public void winningTheLastRoundOfTheLastTrackShowsTheEnding() throws Exception {
        Host.toMainMenu();
        Host.savedProgress(1, 12);
        RmsStore.upgradeLevels[1] = new int[] {8, 6, 8};
        Host.pressUntil(Host.SELECT, 11);
        Host.pressUntil(Host.SELECT, 12);
        Host.pressUntil(Host.SELECT, 13);
        for (int i = 0; i < 3; i++) {
            Host.press(Host.UP);
        }
        Host.pressUntil(Host.SELECT, 14);
        Host.press(Host.DOWN);
        Host.press(Host.DOWN);
        assertEquals(11, RmsStore.savedRace);
        Host.pressUntil(Host.SELECT, 100);
        Host.until(20, 300);
        Host.raceUntilWon();
        assertTrue(GameScreen.racePassed);
        Host.pressUntil(Host.SELECT, 18);
        // The ending text scrolls upward, so textY falls from frame to frame.
        int top = GameScreen.textY;
        Host.frames(5);
        assertTrue(GameScreen.textY < top);
        Host.pressUntil(Host.RIGHT_SOFT, 32);
        assertEquals(1, GameScreen.menuSprite.getSequence());
        Host.pressUntil(Host.SELECT, 10);
        // After the ending, the saved track goes back to 0.
        assertEquals(0, RmsStore.savedTrack);
    }
}
