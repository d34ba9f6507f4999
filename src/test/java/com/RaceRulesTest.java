/*
 * Checks race rules frame by frame on the test's thread: Host.stoppedAtGreenLight ends the loop at
 * the first race's green light, and Host.step calls the race's update with the game's key bits.
 * Each test sets car fields directly for one case, then reads what the updates change.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import race.Mesh;
import race.RaceCar;
import race.RaceScene;
import race.Segment;
import race.SegmentList;
import race.Trig;
import race.Vector3;

@RunWith(Host.Runner.class)
public class RaceRulesTest {
    // the game's key bits: left, right, up, down, select, '0', '1'
    static final int LEFT = 4, RIGHT = 8, UP = 1, DOWN = 2, SELECT = 16, KEY0 = 1024, KEY1 = 2048;

    /**
     * Follows getChild from the list head until the index matches.
     */
    static Segment section(int index) {
        Segment segment = SegmentList.head;
        while (segment.index != index) {
            segment = segment.getChild();
        }
        return segment;
    }

    /** Puts the car on a section's middle line at the given distance before the point, heading for it. */
    static void placeBefore(RaceCar car, Segment segment, Vector3 point, int distance) {
        // The rear node is the next section, and the heading points from this section's middle to
        // the next one's.
        car.frontNode = segment;
        car.rearNode = segment.getChild();
        car.heading = Trig.headingOf(segment.getChild().getMid().minus(segment.getMid()));
        // Trig's sin and cos carry 16 fraction bits, so the product shifted by 16 gives the
        // offset: distance 60 with a sin of 32768 gives an x offset of 30.
        car.pose.setCoords(point.x + ((long) distance * Trig.sin(car.heading) >> 16), 0, point.z + ((long) distance * Trig.cos(car.heading) >> 16));
    }

    /** The car's distance from the middle line of its section. */
    static double offCentre(RaceCar car) {
        Vector3 a = car.frontNode.getMid(), b = car.rearNode.getMid();
        double dx = b.x - a.x, dz = b.z - a.z;
        // Perpendicular distance is the cross product of the line's direction and the car's offset
        // from a, over the line's length: with dx 100, dz 0 and the car 30 off in z, 3000 over 100
        // gives 30.
        return Math.abs(dx * (car.pose.z - a.z) - dz * (car.pose.x - a.x)) / Math.sqrt(dx * dx + dz * dz);
    }

    static Mesh item(int section, int kind) {
        Mesh[] items = GameScreen.raceSession.sections[section].getItems();
        for (int k = 0; k < items.length; k++) {
            // Meshes whose parts are null are skipped, as a collected coin's are; the kind is read
            // from the first part.
            if (items[k].parts != null && items[k].parts[0].getKind() == kind) {
                return items[k];
            }
        }
        return null;
    }

    @Test
    public void wallsKeepACarThatSteersIntoThemOnTheTrack() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        RaceCar me = race.playerCar;
        // Twenty straight frames first; then steering left must touch the left wall without ever
        // leaving 400 of the middle line, and steering right afterwards must touch the right one.
        Host.step(20, 0);
        boolean hit = false;
        for (int i = 0; i < 60; i++) {
            Host.step(1, LEFT);
            hit |= me.hitLeft;
            assertTrue("off the track by " + offCentre(me), offCentre(me) < 400);
        }
        assertTrue(hit);
        hit = false;
        for (int i = 0; i < 120; i++) {
            Host.step(1, RIGHT);
            hit |= me.hitRight;
            assertTrue("off the track by " + offCentre(me), offCentre(me) < 400);
        }
        assertTrue(hit);
    }

    @Test
    public void aFasterSaferCarRamsTheCarItTouches() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        RaceCar me = race.playerCar, other = race.cars[4];
        // Higher safety (100 against 40) and speed 150000 from 60 away make one frame of contact
        // stun the other car and count one ram.
        other.safety = 40;
        me.safety = 100;
        placeBefore(me, other.frontNode, other.pose, 60);
        me.speed = 150000;
        Host.step(1, 0);
        assertTrue(other.stunTime > 0);
        assertEquals(1, GameScreen.ramCount);
        assertTrue(race.message, race.message.indexOf("撞晕了") > 0);
        assertTrue(me.hornSprite != null);
    }

    @Test
    public void coinsAndItemBoxesAreCollectedAndComeBack() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        RaceCar me = race.playerCar;
        Mesh box = item(6, 32);
        // At speed 20000 from 40 away, one frame reaches the box, which gives slot A an item from
        // 0 to 4.
        placeBefore(me, section(6), box.position, 40);
        me.speed = 20000;
        Host.step(1, 0);
        assertNull(box.parts);
        assertTrue(me.itemSlotA >= 0 && me.itemSlotA <= 4);

        Mesh coin = item(2, 31);
        placeBefore(me, section(2), coin.position, 40);
        me.speed = 20000;
        int gauge = me.gauge;
        Host.step(1, 0);
        assertNull(coin.parts);
        assertEquals(10, GameScreen.coinBonus);
        assertTrue(me.gauge >= gauge + 50);
        // A hundred frames bring the coin back, with its timer at 0 and kind 31 again.
        Host.step(100, 0);
        assertEquals(0, coin.respawnTimer);
        assertEquals(31, coin.parts[0].getKind());
    }

    @Test
    public void itemsTakeEffectAndTheTwoSlotsSwap() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        RaceCar me = race.playerCar;
        me.itemSlotA = 1;
        me.itemSlotB = 3;
        Host.step(1, KEY1);
        assertEquals(3, me.itemSlotA);
        assertEquals(1, me.itemSlotB);
        Host.step(1, KEY1);

        // After two KEY1 swaps the slots are 1 and 3 again; item 1 lifts the gauge from 3000 to
        // between 6000 and 6100, and slot B's item moves up to A, leaving B at -1.
        me.gauge = 3000;
        Host.step(1, SELECT);
        assertTrue(me.gauge >= 6000 && me.gauge <= 6100);
        assertEquals(3, me.itemSlotA);
        assertEquals(-1, me.itemSlotB);

        // From place 5, item 3 reaches each car 0 to 4, each ending with lightning or a shield.
        me.place = 5;
        Host.step(1, SELECT);
        for (int i = 0; i < 5; i++) {
            assertTrue(race.cars[i].lightningTime > 0 || race.cars[i].shieldTime > 0);
        }
        assertEquals(-1, me.itemSlotA);

        me.itemSlotA = 0;
        Host.step(1, SELECT);
        assertEquals(150, me.shieldTime);

        // Item 4 adds one mesh of kind 33 to the player's section; a car cleared of its effects
        // and driven onto it is stunned.
        me.itemSlotA = 4;
        int before = race.sections[me.frontNode.getSection()].getItems() == null ? 0 : race.sections[me.frontNode.getSection()].getItems().length;
        Host.step(1, SELECT);
        Mesh[] items = race.sections[me.frontNode.getSection()].getItems();
        assertEquals(before + 1, items.length);
        assertEquals(33, items[items.length - 1].parts[0].getKind());
        RaceCar other = race.cars[0];
        other.lightningTime = 0;
        other.shieldTime = 0;
        other.stunTime = 0;
        placeBefore(other, me.frontNode, items[items.length - 1].position, 40);
        other.speed = 20000;
        Host.step(1, 0);
        assertTrue(other.stunTime > 0);

        // Shields and airborne are cleared so item 2's effect shows on the car at rivalIndex, with
        // the player one place behind car 1.
        for (int i = 0; i < 5; i++) {
            race.cars[i].shieldTime = 0;
            race.cars[i].airborne = false;
        }
        me.itemSlotA = 2;
        me.place = race.cars[1].place + 1;
        Host.step(1, SELECT);
        RaceCar rival = race.cars[me.rivalIndex];
        assertTrue(rival.airborne);
        assertTrue(rival.stunTime > 0);
        rival.speed = 0; // bombed standing still: it lands and drives on once the stun is over
        Host.step(80, 0);
        assertFalse(rival.airborne);
        assertTrue(rival.speed > 0);
    }

    @Test
    public void boostBrakeSuperStartAndCamera() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        RaceCar me = race.playerCar;
        int max = me.maxSpeed;
        // With stateTick 50 and gauge 2500, UP boosts: speed becomes maxSpeed * 3 / 2 * 2, so
        // 10000 gives 30000, with boostTime 40 and tip 9 marked seen.
        GameScreen.stateTick = 50;
        me.gauge = 2500;
        Host.step(1, UP);
        assertEquals(max * 3 / 2 * 2, me.speed);
        assertEquals(40, me.boostTime);
        assertTrue(RmsStore.tipsSeen[9]);
        Host.step(1, DOWN);
        assertEquals(0, me.boostTime);
        assertEquals(max, me.maxSpeed);
        Host.step(30, 0);
        // A gauge of 1000 is not enough to boost.
        me.gauge = 1000;
        Host.step(1, UP);
        assertEquals(0, me.boostTime);
        me.stunTime = me.lightningTime = 0; // a rival's item or ram in the frames before leaves the car unable to brake
        me.airborne = false;
        int speed = me.speed = max / 2;
        Host.step(1, DOWN);
        assertTrue(me.speed < speed);

        // KEY0 steps the camera offset from 340 to 500 to 200.
        assertEquals(340, race.cameraOffset);
        Host.step(1, KEY0);
        assertEquals(500, race.cameraOffset);
        Host.step(1, KEY0);
        assertEquals(200, race.cameraOffset);
    }

    @Test
    public void aTrackLoadedAgainIsCountedFromItsFirstSection() throws Exception {
        RaceScene race = Host.stoppedAtGreenLight();
        race.dispose();
        assertNull(SegmentList.head);
        // savedRace 4 loads another track; running stages 1 to 100 builds it, and its list must
        // count from 0 at the head, close back on itself and match the section and minimap counts.
        RmsStore.savedRace = 4;
        RaceScene again = new RaceScene();
        GameScreen.raceSession = again;
        for (int stage = 1; stage <= 100; stage++) {
            again.runStage(stage);
        }
        assertEquals(again.sections.length, SegmentList.count);
        assertEquals(0, SegmentList.head.index);
        assertEquals(SegmentList.count - 1, SegmentList.head.getParent().index);
        assertEquals(again.sections.length, again.minimapX.length);
        assertFalse(SegmentList.count == 44);
    }
}
