package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.Runner.class)
public class StartTest {
    @Test
    public void handOffShowsTheGameAndEntersTheTitle() throws Exception {
        Host.startBehindCheck();
        Host.frames(5);
        assertSame(MainMidlet.gameCanvas, Host.display().getCurrent());
        assertEquals(0, GameScreen.state);
    }

    @Test
    public void intoTheMenu() throws Exception {
        GameScreen.frameIntervalMs = 5;
        Host.startBehindCheck();
        Host.until(1, 100);
        Host.frames(3);
        Host.press(Host.LEFT_SOFT);
        assertTrue(util.GameMedia.soundEnabled);
        Host.until(2, 50);
        Host.frames(8);
        Host.press(Host.SELECT);
        Host.until(10, 20);
    }
}
