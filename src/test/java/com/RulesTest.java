package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import race.Trig;
import util.GameMedia;

@RunWith(Host.Runner.class)
public class RulesTest {
    @Test
    public void aPartsTransformIsFollowedByItsFramesFlag() throws Exception {
        Host.decodeKeys();
        // Sprite transforms: 1 mirror rot180 (flips y), 2 mirror (flips x), 3 rot180, 4 mirror rot270 (swaps x and y), 5 rot90, 6 rot270
        assertEquals(0, GameMedia.getTransFlag((byte) 2, (byte) 2));
        assertEquals(3, GameMedia.getTransFlag((byte) 2, (byte) 1));
        assertEquals(3, GameMedia.getTransFlag((byte) 5, (byte) 5));
        assertEquals(0, GameMedia.getTransFlag((byte) 5, (byte) 6));
        // Mirror rot270 followed by mirror rot180 gives rot270.
        assertEquals(6, GameMedia.getTransFlag((byte) 4, (byte) 1));
        assertEquals(5, GameMedia.getTransFlag((byte) 4, (byte) 2));
        assertEquals(4, GameMedia.getTransFlag((byte) 0, (byte) 4));
        assertEquals(-1, GameMedia.getTransFlag((byte) 8, (byte) 0));
    }

    @Test
    public void theSineTableGivesHeadingsThatMatchTheWayCarsMove() throws Exception {
        Host.decodeKeys();
        assertEquals(0, Trig.sin(0));
        // Values are 16.16 fixed point, so 65536 is 1.0 and sin 30° = 0.5 = 32768.
        assertEquals(32768, Trig.sin(30));
        assertEquals(65536, Trig.cos(360));
        assertEquals(-65536, Trig.sin(-90));
        // 46341 / 65536 ≈ 0.7071, which is sin 45°.
        assertEquals(45, Trig.arcSin(46341));
        for (int heading = 0; heading < 360; heading += 15) {
            // a car moves by (cos(90 + h), sin(h - 90)) in x and z; its heading is read back from x and -z
            long x = 10000L * Trig.cos(90 + heading) >> 16, z = 10000L * Trig.sin(-90 + heading) >> 16;
            // A tolerance of one degree allows for rounding in the table.
            assertEquals(heading, Trig.headingOf(x, -z), 1);
        }
    }

    @Test
    public void aCutTrianglesCornersKeepTheirTurningOrder() {
        // the renderer keeps a clipped triangle's winding when its corners come in one of the three rotations of 0, 1, 2
        assertTrue(Trig.isCyclicOrder(0, 1, 2) && Trig.isCyclicOrder(1, 2, 0) && Trig.isCyclicOrder(2, 0, 1));
        assertFalse(Trig.isCyclicOrder(0, 2, 1) || Trig.isCyclicOrder(1, 0, 2) || Trig.isCyclicOrder(2, 1, 0));
    }
}
