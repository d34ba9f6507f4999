package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import race.RaceCar;
import race.RaceScene;

@RunWith(Host.Runner.class)
public class RaceTest {
    @Test
    public void aWholeRaceOfThreeLapsOnAShippedTrack() throws Exception {
        Host.toMainMenu();
        Host.toFirstRace();
        RaceScene race = GameScreen.raceSession;
        boolean dialogue = false, tip = false;
        // SELECT is pressed through every screen before the race until subState 2 has lasted over
        // 50 ticks, and the loop records whether subStates 1 and 3 were passed on the way.
        while (!(GameScreen.subState == 2 && GameScreen.stateTick > 50)) {
            dialogue |= GameScreen.subState == 1;
            tip |= GameScreen.subState == 3;
            Host.press(Host.SELECT);
        }
        assertTrue(dialogue && tip);
        assertTrue(race.minimap.getWidth() > 8 && race.minimap.getHeight() > 8);
        // the road ahead is drawn in its two floor colours on the lower half of the screen
        java.awt.image.BufferedImage screen = Host.screen();
        int road = 0;
        // This samples every fourth pixel of rows 200 to 319 and columns 0 to 239, which is 30 ×
        // 60 = 1800 points, so at least 201 of them must be road.
        for (int y = 200; y < 320; y += 4) {
            for (int x = 0; x < 240; x += 4) {
                // The mask drops the alpha byte so the pixel compares with the 24-bit road
                // colours.
                int rgb = screen.getRGB(x, y) & 0xFFFFFF;
                road += rgb == RacingGameStrings.roadColors[0][0] || rgb == RacingGameStrings.roadColors[0][1] ? 1 : 0;
            }
        }
        assertTrue(road > 200);
        Host.drive(3000);
        assertEquals(4, GameScreen.subState);
        RaceCar player = race.playerCar;
        assertTrue(player.finished);
        // lapIndex counts from zero, so 2 means the third lap.
        assertEquals(2, player.lapIndex);
        long sum = 0;
        for (int i = 0; i < 3; i++) {
            assertTrue(player.lapTimes[i] > 0);
            sum += player.lapTimes[i];
        }
        assertEquals(sum, player.totalTime);
        assertEquals(player.totalTime, GameScreen.raceTime);
        assertEquals(player.totalTime, RmsStore.bestTimes[0]);
        assertEquals(player.place + 1, GameScreen.finishPlace);
        assertEquals(player.place < 4, GameScreen.racePassed);
        for (int i = 0; i < 6; i++) {
            assertTrue(race.cars[i].lapIndex > 0);
        }
        assertTrue(GameScreen.coinBonus > 0);
        Host.pressUntil(Host.SELECT, 30);
    }
}
