/*
 * Simulates one racer, human or AI, driving along a linked chain of track segments. The
 * constructor loads or rolls the car's stats and places it on the starting grid. think(), called
 * once per tick, chooses an action from keys or from AI rules, resolves contact with other cars
 * and counts down effect timers. Once the race is running it hands the action to applyAction,
 * which changes speed, picks up items, keeps the car inside the segment edges, moves it and
 * advances segments and laps. render() then draws the car and its effect sprites from the state
 * think() left behind. Cars change each other's fields directly through
 * GameScreen.raceSession.cars and the items in raceSession.sections, and every method except the
 * constructor does nothing (or returns false) unless guardA or guardB equals its
 * SplashCanvas.keyTable entry.
 */
package race;

import javax.microedition.lcdui.Graphics;

import app.graphics.Animation;
import com.GameScreen;
import com.RacingGameStrings;
import com.RmsStore;
import unnamed.SplashCanvas;
import util.GameMedia;

/**
 * Other cars write many of these fields directly, for example stunTime, gauge, speed and
 * steerTarget in think() and useItem(), so a change of meaning here must be matched in both
 * places.
 */
public final class RaceCar extends Face {
    /**
     * True only for aiTier 0; passSegment clears it after the final lap, so the AI branch of
     * think() drives the car from then on.
     */
    public boolean isHuman;
    public int carId;
    /**
     * Indexes into the per-driver RacingGameStrings tables; the constructor derives maxSpeed,
     * accel and safety from them once.
     */
    public int speedLevel;
    public int accelLevel;
    public int safetyLevel;
    /**
     * Table value times 600. speed/1000 is the step length per tick, and boost raises maxSpeed by
     * half while savedMaxSpeed keeps the value to restore.
     */
    public int maxSpeed;
    public int accel;
    /**
     * Raw table value; it shortens stun times through (120 - safety) terms, sets wallSpeedPercent
     * and decides who wins a ram.
     */
    public int safety;
    public int driver;
    /**
     * Contact radius: two cars touch when their predicted centres are closer than the sum of their
     * halfLength values, and item pickup uses a box of twice this.
     */
    public int halfLength;
    public int brakeRate;
    public int coastRate;
    /**
     * Share of speed kept after a wall hit, 50 + safety/4; safety 40 keeps 60%.
     */
    public int wallSpeedPercent;
    /**
     * Floor used by coast, slide and clampSpeed; braking alone can go below it.
     */
    public int minSpeed;
    /**
     * Boost energy, capped at 10000 by pickups and segment passes; boost needs at least 2000 and
     * drains 75 per tick.
     */
    public int gauge;
    public Vector3 pose;
    /**
     * frontNode is the segment the car is in and rearNode is frontNode's child, whose start-to-end
     * line the car must cross to advance.
     */
    public Segment frontNode;
    public Segment rearNode;
    public int lapIndex;
    public int speed;
    /**
     * heading is the committed direction in Trig angle units; steerTarget is this tick's proposal
     * and becomes heading only after the wall checks in applyAction.
     */
    public int heading;
    public int steerTarget;
    public boolean hitLeft;
    public boolean hitRight;
    public int sideOffset;
    /**
     * 0 marks a human; 1 to 3 select the AI's steering gate, turn limit and hold-back table.
     */
    public int aiTier;
    /**
     * AI aim point in 2D, with y holding the negated world z as in the crossing tests.
     */
    public Point2 aiTarget;
    /**
     * Argument to rearNode.pointAt when placing aiTarget; starts at 50, and laneDrift (-1, 0 or 1)
     * moves it over time.
     */
    public int lane;
    public int laneDrift;
    /**
     * Held item codes, -1 when empty: 0 shield, 1 doubles gauge, 2 launches the rival, 3 strikes
     * cars ahead with lightning, 4 drops a banana. Slot B is used only when RmsStore.twoItemSlots
     * is set.
     */
    public int itemSlotA;
    public int itemSlotB;
    /**
     * Countdowns in ticks. stunTime and lightningTime make applyAction slide instead of obeying
     * the action; boost ends when the gauge runs out, on braking or on a hit.
     */
    public int boostTime;
    public int shieldTime;
    public int stunTime;
    public int lightningTime;
    /**
     * Vertical motion from item 2; airVel is scaled by 1000 like speed and applyAction lowers it
     * each tick until landing.
     */
    public boolean airborne;
    public int airVel;
    /**
     * Index of the car item 2 would hit, or -1; think() recomputes it every tick and render() uses
     * it for the target marker.
     */
    public int rivalIndex;
    /**
     * The banana this car dropped and the section holding it; collectItems ignores that mesh until
     * think() sees the car leave the section.
     */
    public int bananaSection;
    public Mesh banana;
    public boolean finished;
    /**
     * Race position with 0 as the leader; useItem treats lower values as ahead and the AI rules
     * index tables by it.
     */
    public int place;
    public long lastLapMark;
    public long[] lapTimes;
    public long totalTime;
    /**
     * Last event code for this car: an item code from useItem, 10 for a banana hit or 11 for a
     * ram; eventCar names the other car involved.
     */
    public int itemEvent;
    public int shieldBlocked;
    public int eventCar;
    public Animation carSprite;
    /**
     * Ten slots of one-shot effect sprites; a new effect takes the first null slot and render()
     * frees a slot when its animation ends.
     */
    public Animation[] effects;
    public Animation flashSprite;
    public Animation hornSprite;
    public Animation idSprite;
    public Animation lightningSprite;
    public Animation markerSprite;
    public Animation smokeSprite;
    /**
     * Stats to restore when a boost ends; valid only while boostTime is above 0.
     */
    public int savedMaxSpeed;
    public int savedAccel;
    /**
     * Scratch points and vectors reused by the crossing tests and contact prediction instead of
     * allocating each tick.
     */
    private Point2 edgeA;
    private Point2 edgeB;
    private Point2 edgeC;
    private Vector3 probe;
    private Vector3 predicted;
    /**
     * Candidate next position. Each crossing test overwrites probeX and probeZ, so applyAction
     * recomputes them before moving the car; probeY changes only while airborne.
     */
    private long probeX;
    private long probeY;
    private long probeZ;
    /**
     * Compared with SplashCanvas.keyTable entries 18 and 19 at the top of each method.
     */
    public static int guardA = 0x3CA6;
    public static int guardB = 0xB30A;
    
    /**
     * Builds the car for slot carIndex. With aiTier 0 it loads the saved driver's upgrade levels;
     * otherwise a random driver gets levels from the race level plus a random part, each clamped
     * to the driver's table. For speed at level 6: 8/3 - 6/4 = 2 - 1 = 1, plus randomInt(4),
     * clamped to the last index. raceSession.cars must already exist at its final length and
     * SegmentList must be built, because placeOnGrid reads both.
     */
    public RaceCar(final int carIndex, final int aiTier, final int level) {
        super(3);
        pose = new Vector3();
        edgeA = new Point2();
        edgeB = new Point2();
        edgeC = new Point2();
        probe = new Vector3();
        predicted = new Vector3();
        probeX = 0L;
        probeY = 0L;
        probeZ = 0L;
        kind = 50;
        carId = carIndex;
        this.aiTier = aiTier;
        isHuman = (aiTier == 0);
        int i;
        if (isHuman) {
            driver = RmsStore.savedDriver;
            speedLevel = RmsStore.upgradeLevels[RmsStore.savedDriver][0];
            accelLevel = RmsStore.upgradeLevels[RmsStore.savedDriver][1];
            safetyLevel = RmsStore.upgradeLevels[RmsStore.savedDriver][2];
        }
        else {
            driver = GameMedia.randomInt(3);
            speedLevel = Math.max(0, Math.min(RacingGameStrings.speedByLevel[driver].length - 1, (level + 2) / 3 - level / 4 + GameMedia.randomInt((level + 2) / 2)));
            accelLevel = Math.max(0, Math.min(RacingGameStrings.accelByLevel[driver].length - 1, (level + 1) / 3 - level / 4 + GameMedia.randomInt((level + 1) / 2)));
            safetyLevel = Math.max(0, Math.min(RacingGameStrings.safetyByLevel[driver].length - 1, level / 3 - level / 4 + GameMedia.randomInt(level / 2)));
        }
        System.out.println("car_id=" + carId);
        System.out.println("car_spd_level=" + speedLevel);
        System.out.println("car_acc_level=" + accelLevel);
        System.out.println("car_sec_level=" + safetyLevel);
        // Table entries are scaled into speed units: speed by 600 and acceleration by 100.
        maxSpeed = RacingGameStrings.speedByLevel[driver][speedLevel] * 600;
        accel = RacingGameStrings.accelByLevel[driver][accelLevel] * 100;
        safety = RacingGameStrings.safetyByLevel[driver][safetyLevel];
        aiTarget = new Point2();
        lane = 50;
        laneDrift = 0;
        halfLength = 48;
        // With maxSpeed 30000, minSpeed is 3750 and brakeRate 2000, so braking from top speed
        // reaches 0 in 15 ticks.
        minSpeed = maxSpeed >> 3;
        brakeRate = maxSpeed / 15;
        wallSpeedPercent = 50 + safety / 4;
        coastRate = 1500;
        gauge = 2500;
        // Grid slots count from the back: the highest carId starts on the first segment after
        // SegmentList.head and carId 0 furthest along; with 6 cars carId 0 is 5 segments on.
        placeOnGrid(GameScreen.raceSession.cars.length - 1 - carId);
        hitLeft = false;
        hitRight = false;
        itemSlotA = -1;
        itemSlotB = -1;
        boostTime = 0;
        shieldTime = 0;
        stunTime = 0;
        rivalIndex = -1;
        finished = false;
        place = 0;
        lastLapMark = 0L;
        // One entry per lap of the saved race; passSegment fills them in order and never indexes
        // past the last lap.
        lapTimes = new long[RacingGameStrings.trackLapCounts[RmsStore.savedRace]];
        i = 0;
        while (i < lapTimes.length) {
            lapTimes[i] = 0L;
            ++i;
        }
        totalTime = 0L;
        itemEvent = -1;
        shieldBlocked = -1;
        eventCar = -1;
        (carSprite = new Animation(GameScreen.racerFile, driver * 7, false)).setSequence(0, false);
        effects = new Animation[10];
        (markerSprite = new Animation(GameScreen.effectFile, 12, false)).setSequence(0, false);
        int idActor;
        if (isHuman) {
            idActor = 26;
        }
        else {
            idActor = 25;
        }
        (idSprite = new Animation(GameScreen.effectFile, idActor, false)).setSequence(carId, false);
    }
    
    /**
     * Walks gridPosition children from the first segment after the head, puts pose at that
     * segment's midpoint, points heading at the next segment's midpoint, and leaves the car at
     * rest on lap 0.
     */
    private void placeOnGrid(final int gridPosition) {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        frontNode = SegmentList.head.getChild();
        for (int i = 0; i < gridPosition; ++i) {
            frontNode = frontNode.getChild();
        }
        rearNode = frontNode.getChild();
        pose.copyFrom(frontNode.getMid());
        // Must follow the pose copy, since updateVertices builds the vertices from pose.
        updateVertices();
        speed = 0;
        heading = Trig.headingOf(rearNode.getMid().minus(frontNode.getMid()));
        lapIndex = 0;
        finished = false;
    }
    
    /**
     * Rebuilds each vertex from its model offset in carSpriteVertices and then moves it by pose.
     * Resetting first keeps one tick's translation from adding onto the previous one.
     */
    private void updateVertices() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        int i = 0;
        while (i < vertices.length) {
            vertices[i].setCoords(RacingGameStrings.carSpriteVertices[i][0], RacingGameStrings.carSpriteVertices[i][1], RacingGameStrings.carSpriteVertices[i][2]);
            ++i;
        }
        i = 0;
        while (i < vertices.length) {
            vertices[i].translate(pose);
            ++i;
        }
    }
    
    /**
     * Applies one action code, then moves the car. Codes: 1 boost, 2 brake, 3 left, 4 right, 5 use
     * item, 6 swap items, anything else accelerate. While airborne only the sprite changes, and
     * while stunned or struck the car slides. After the item pickup a car with no speed on the
     * ground stops there. Otherwise steerTarget is bent to stay inside both edges of frontNode and
     * rearNode and kept within 90 of the track direction, and the car steps speed/1000 along it.
     */
    private void applyAction(final int action) {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        if (airborne) {
            spinOut();
        }
        else if (stunTime <= 0 && lightningTime <= 0) {
            switch (action) {
                case 1: {
                    boost();
                    break;
                }
                case 2: {
                    decelerate();
                    break;
                }
                case 3: {
                    steerLeft();
                    break;
                }
                case 4: {
                    steerRight();
                    break;
                }
                case 5: {
                    // Using an item with slot A empty does nothing.
                    if (itemSlotA >= 0) {
                        useItem();
                        break;
                    }
                    break;
                }
                case 6: {
                    // Swapping needs the two-slot mode and a filled slot B.
                    if (!RmsStore.twoItemSlots || itemSlotB < 0) {
                        break;
                    }
                    swapItems();
                    break;
                }
                default: {
                    accelerate();
                    break;
                }
            }
        }
        else {
            this.slide();
        }
        // Pickup is tested before moving, with this tick's speed as the forward reach of the
        // pickup box.
        this.collectItems(this.frontNode);
        // This exit also skips the segment-crossing test, so a stopped car never advances a
        // segment.
        if (this.speed <= 0 && !this.airborne) {
            return;
        }
        // Left edge of the front segment: steer along the edge and back off at most twice.
        this.hitLeft = false;
        int collideTime = 0;
        final Segment node = this.frontNode;
        final Segment child = node.getChild();
        leftFront: {
            if (this.crossesLeft(node, this.steerTarget)) {
                // A first hit on the front-left edge snaps steering to one unit right of the edge
                // direction (segment start to child start). The loop then lowers steerTarget by
                // one unit at most twice more: collideTime goes 1, 2, 3 and the loop logs and
                // gives up after the third value.
                this.steerTarget = Trig.headingOf(child.getStart().minus(node.getStart())) - 1;
                ++collideTime;
                do {
                    if (!this.crossesLeft(node, this.steerTarget)) {
                        break leftFront;
                    }
                    --this.steerTarget;
                } while (++collideTime <= 2);
                System.out.println("error collideTime > 2");
            }
        }
        if (collideTime > 0) {
            this.hitLeft = true;
        }
        int collideTime2 = 0;
        final Segment node2 = this.rearNode;
        final Segment segment2 = node2.getChild();
        leftRear: {
            // The rear-left edge replaces steerTarget only when Trig.isClockwise(steerTarget,
            // edgeHeading) holds; in both cases it retries by lowering one unit at most twice.
            if (this.crossesLeft(node2, this.steerTarget)) {
                ++collideTime2;
                final int edgeHeading = Trig.headingOf(segment2.getStart().minus(node2.getStart())) - 1;
                if (Trig.isClockwise(this.steerTarget, edgeHeading)) {
                    this.steerTarget = edgeHeading;
                }
                do {
                    if (!this.crossesLeft(node2, this.steerTarget)) {
                        break leftRear;
                    }
                    --this.steerTarget;
                } while (++collideTime2 <= 2);
                System.out.println("error in leftFullCollide_1:" + this.steerTarget);
            }
        }
        if (collideTime2 > 0) {
            this.hitLeft = true;
        }
        this.hitRight = false;
        int collideTime3 = 0;
        final Segment node3 = this.frontNode;
        final Segment segment3 = node3.getChild();
        rightFront: {
            if (this.crossesRight(node3, this.steerTarget)) {
                // Mirror of the left checks: the right edge runs between segment ends, the snap
                // uses edge heading + 1 and retries raise steerTarget.
                this.steerTarget = Trig.headingOf(segment3.getEnd().minus(node3.getEnd())) + 1;
                ++collideTime3;
                do {
                    if (!this.crossesRight(node3, this.steerTarget)) {
                        break rightFront;
                    }
                    ++this.steerTarget;
                } while (++collideTime3 <= 2);
                System.out.println("error in rightFullCollide_0:" + this.steerTarget);
            }
        }
        if (collideTime3 > 0) {
            this.hitRight = true;
        }
        int collideTime4 = 0;
        final Segment node4 = this.rearNode;
        final Segment segment4 = node4.getChild();
        rightRear: {
            if (this.crossesRight(node4, this.steerTarget)) {
                ++collideTime4;
                final int edgeHeading = Trig.headingOf(segment4.getEnd().minus(node4.getEnd())) + 1;
                // The test is the negation of the rear-left one, matching the mirrored direction.
                if (!Trig.isClockwise(this.steerTarget, edgeHeading)) {
                    this.steerTarget = edgeHeading;
                }
                do {
                    if (!this.crossesRight(node4, this.steerTarget)) {
                        break rightRear;
                    }
                    ++this.steerTarget;
                } while (++collideTime4 <= 2);
                System.out.println("error in rightFullCollide_1:" + collideTime4);
            }
        }
        if (collideTime4 > 0) {
            this.hitRight = true;
        }
        // Normalized before the angle test; a target 90 or more away from the direction between
        // the two node midpoints snaps back onto it, so wall deflections cannot turn the car
        // around.
        this.steerTarget = Trig.normalizeAngle(this.steerTarget);
        final int trackHeading = Trig.headingOf(this.rearNode.getMid().minus(this.frontNode.getMid()));
        if (Trig.angleBetween(trackHeading, this.steerTarget) >= 90) {
            this.steerTarget = trackHeading;
        }
        this.heading = this.steerTarget;
        // Crossing rearNode's line moves the car one segment on and adds 100 to gauge (capped at
        // 10000). The AI gets a new aim point at pointAt(lane) on the new rearNode, with z negated
        // to match Point2's y.
        if (this.crossesSegment(this.rearNode, this.heading)) {
            this.gauge += 100;
            if (this.gauge > 10000) {
                this.gauge = 10000;
            }
            this.passSegment();
            if (!this.isHuman) {
                this.aiTarget.set(this.rearNode.pointAt(this.lane).x, -this.rearNode.pointAt(this.lane).z);
            }
        }
        // Step along heading: speed/1000 times the Trig value, shifted down 16 bits. Dividing
        // speed first keeps the product inside int range.
        this.probeX = this.pose.x + (this.speed / 1000 * Trig.cos(90 + this.heading) >> 16);
        this.probeZ = this.pose.z + (this.speed / 1000 * Trig.sin(-90 + this.heading) >> 16);
        // While airborne the car rises airVel/1000 and airVel drops 55000 each tick; 440000 climbs
        // 440, then 385, 330 and so on, then falls until y reaches 0, where landing clears the
        // flight.
        if (this.airborne) {
            this.probeY = this.pose.y + this.airVel / 1000;
            this.airVel -= 55000;
            if (this.probeY <= 0L) {
                this.probeY = 0L;
                this.airVel = 0;
                this.airborne = false;
            }
        }
        // Pose changes only after every check has used the old position, and the vertices follow
        // it.
        this.probe.setCoords(this.probeX, this.probeY, this.probeZ);
        this.pose.copyFrom(this.probe);
        this.updateVertices();
        // If both edges were hit, the left one wins: one flash sprite plays (sequence 0 for left,
        // 1 for right) and the wall speed cut is applied once.
        if (this.hitLeft) {
            (this.flashSprite = new Animation(GameScreen.effectFile, 11, false)).setSequence(0, false);
            this.clampSpeed();
            return;
        }
        if (this.hitRight) {
            (this.flashSprite = new Animation(GameScreen.effectFile, 11, false)).setSequence(1, false);
            this.clampSpeed();
        }
    }
    
    /**
     * Checks the pickups in currentSeg's section against a box in the car's frame. The item offset
     * is rotated by -heading and accepted from -2*halfLength to this tick's reach plus
     * 2*halfLength along local x, and below 2*halfLength across. With halfLength 48 and speed
     * 20000 that is x from -96 to 116 and |z| below 96. Only items of type 1 with respawnTimer 0
     * count.
     */
    public final void collectItems(final Segment currentSeg) {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        final Mesh[] items = GameScreen.raceSession.sections[currentSeg.getSection()].getItems();
        if (items == null) {
            return;
        }
        int i = 0;
        while (i < items.length) {
            if (items[i].type == 1 && items[i].respawnTimer == 0) {
                final Vector3 offset = new Vector3(items[i].position.minus(this.pose));
                offset.rotateY(-this.heading);
                if (offset.x >= -this.halfLength * 2 && offset.x < this.speed / 1000 + this.halfLength * 2 && Math.abs(offset.z) < this.halfLength * 2) {
                    // Coin: respawnTimer -100 takes it out of the type/timer test and gauge gains
                    // 50 up to 10000. Only the human also gets coinBonus and two effect sprites,
                    // each in the first free slot; a sprite is skipped when no slot is free.
                    if (items[i].kind == 31) {
                        items[i].respawnTimer = -100;
                        items[i].parts = null;
                        this.gauge += 50;
                        if (this.gauge > 10000) {
                            this.gauge = 10000;
                        }
                        if (this.isHuman) {
                            GameScreen.coinBonus += 10;
                            int j = 0;
                            while (j < this.effects.length) {
                                if (this.effects[j] == null) {
                                    (this.effects[j] = new Animation(GameScreen.effectFile, 13, false)).setSequence(0, false);
                                    break;
                                }
                                ++j;
                            }
                            int k = 0;
                            while (k < this.effects.length) {
                                if (this.effects[k] == null) {
                                    (this.effects[k] = new Animation(GameScreen.effectFile, 16, false)).setSequence(0, false);
                                    break;
                                }
                                ++k;
                            }
                        }
                    }
                    else if (items[i].kind == 32) {
                        items[i].respawnTimer = -100;
                        items[i].parts = null;
                        // With 6 cars the roll is compared in turn against the itemOdds row for
                        // this place and the first column it is below wins, so the row works as
                        // rising thresholds; a roll not below any of the five leaves pick at -1.
                        // Other field sizes draw pick from randomInt(5).
                        int pick = -1;
                        if (GameScreen.raceSession.cars.length == 6) {
                            final int roll = GameMedia.randomInt(100);
                            for (int n = 0; n < 5; ++n) {
                                if (roll < RacingGameStrings.itemOdds[this.place][n]) {
                                    pick = n;
                                    break;
                                }
                            }
                        }
                        else {
                            pick = GameMedia.randomInt(5);
                        }
                        // The new item fills the first empty slot; with every slot full it is lost
                        // and pick becomes -1, so no pickup sprite plays.
                        if (RmsStore.twoItemSlots) {
                            if (this.itemSlotA == -1) {
                                this.itemSlotA = pick;
                            }
                            else if (this.itemSlotB == -1) {
                                this.itemSlotB = pick;
                            }
                            else {
                                pick = -1;
                            }
                        }
                        else if (this.itemSlotA == -1) {
                            this.itemSlotA = pick;
                        }
                        else {
                            pick = -1;
                        }
                        if (this.isHuman && pick >= 0) {
                            for (int l = 0; l < this.effects.length; ++l) {
                                if (this.effects[l] == null) {
                                    (this.effects[l] = new Animation(GameScreen.effectFile, 14, false)).setSequence(pick, false);
                                    break;
                                }
                            }
                        }
                    }
                    else if (items[i].kind == 33) {
                        // Banana: the car's own dropped banana is passed over. Any other is
                        // removed; a shield absorbs it at a cost of 50 shield ticks, else the car
                        // is stunned (120 - safety)/5 + 5 ticks, loses its boost and a fifth of
                        // its gauge. Safety 40 gives 21 ticks.
                        final Mesh mesh = items[i];
                        if (mesh != this.banana) {
                            GameScreen.raceSession.sections[currentSeg.getSection()].removeItem(mesh);
                            this.itemEvent = 10;
                            if (this.shieldTime == 0) {
                                this.stunTime = (120 - this.safety) / 5 + 5;
                                if (this.boostTime > 0) {
                                    this.boostTime = 0;
                                    this.maxSpeed = this.savedMaxSpeed;
                                    this.accel = this.savedAccel;
                                }
                                this.gauge = this.gauge * 4 / 5;
                            }
                            else {
                                this.shieldBlocked = 1;
                                this.shieldTime -= 50;
                                if (this.shieldTime < 0) {
                                    this.shieldTime = 0;
                                }
                            }
                        }
                    }
                }
            }
            ++i;
        }
    }
    
    // True when the move from the current position to the probed one crosses the left edge from seg to its child.
    public final boolean crossesLeft(final Segment seg, final int clearance) {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return false;
        }
        // The heading to test arrives as clearance; after the call probeX and probeZ hold the step
        // for that heading.
        this.probeX = this.pose.x + (this.speed / 1000 * Trig.cos(90 + clearance) >> 16);
        this.probeZ = this.pose.z + (this.speed / 1000 * Trig.sin(-90 + clearance) >> 16);
        final Segment child = seg.getChild();
        boolean crosses = false;
        // World z is negated to serve as 2D y. First test: the current and probed positions lie on
        // opposite sides of the edge line, or one lies on it.
        this.edgeA.set(this.pose.x - seg.getStart().x, -this.pose.z + seg.getStart().z);
        this.edgeB.set(child.getStart().x - seg.getStart().x, -child.getStart().z + seg.getStart().z);
        this.edgeC.set(this.probeX - seg.getStart().x, -this.probeZ + seg.getStart().z);
        final boolean moveSplit = (Point2.cross(this.edgeB, this.edgeA) * Point2.cross(this.edgeB, this.edgeC) <= 0L);
        // Second test: the edge's two ends lie on opposite sides of the move. Together the two
        // tests mean the move meets the edge; touching counts because the products are compared
        // with <= 0.
        this.edgeA.set(seg.getStart().x - this.pose.x, -seg.getStart().z + this.pose.z);
        this.edgeB.set(this.probeX - this.pose.x, -this.probeZ + this.pose.z);
        this.edgeC.set(child.getStart().x - this.pose.x, -child.getStart().z + this.pose.z);
        final boolean edgeSplit = (Point2.cross(this.edgeB, this.edgeA) * Point2.cross(this.edgeB, this.edgeC) <= 0L);
        if (moveSplit && edgeSplit) {
            crosses = true;
        }
        return crosses;
    }
    
    // Same test as crossesLeft against the right edge.
    public final boolean crossesRight(final Segment seg, final int clearance) {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return false;
        }
        this.probeX = this.pose.x + (this.speed / 1000 * Trig.cos(90 + clearance) >> 16);
        this.probeZ = this.pose.z + (this.speed / 1000 * Trig.sin(-90 + clearance) >> 16);
        final Segment child = seg.getChild();
        boolean crosses = false;
        // Uses segment ends, the right boundary, where crossesLeft uses starts.
        this.edgeA.set(this.pose.x - seg.getEnd().x, -this.pose.z + seg.getEnd().z);
        this.edgeB.set(child.getEnd().x - seg.getEnd().x, -child.getEnd().z + seg.getEnd().z);
        this.edgeC.set(this.probeX - seg.getEnd().x, -this.probeZ + seg.getEnd().z);
        final boolean moveSplit = (Point2.cross(this.edgeB, this.edgeA) * Point2.cross(this.edgeB, this.edgeC) <= 0L);
        this.edgeA.set(seg.getEnd().x - this.pose.x, -seg.getEnd().z + this.pose.z);
        this.edgeB.set(this.probeX - this.pose.x, -this.probeZ + this.pose.z);
        this.edgeC.set(child.getEnd().x - this.pose.x, -child.getEnd().z + this.pose.z);
        final boolean edgeSplit = (Point2.cross(this.edgeB, this.edgeA) * Point2.cross(this.edgeB, this.edgeC) <= 0L);
        if (moveSplit && edgeSplit) {
            crosses = true;
        }
        return crosses;
    }
    
    /**
     * Unlike the edge tests, this only asks whether the step crosses the infinite line through
     * seg's start and end, so a car passing beside the segment still counts. applyAction calls it
     * with rearNode and the final heading.
     */
    public final boolean crossesSegment(final Segment seg, final int clearance) {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return false;
        }
        this.probeX = this.pose.x + (this.speed / 1000 * Trig.cos(90 + clearance) >> 16);
        this.probeZ = this.pose.z + (this.speed / 1000 * Trig.sin(-90 + clearance) >> 16);
        boolean crosses = false;
        this.edgeA.set(this.pose.x - seg.getStart().x, -this.pose.z + seg.getStart().z);
        this.edgeB.set(seg.getEnd().x - seg.getStart().x, -seg.getEnd().z + seg.getStart().z);
        this.edgeC.set(this.probeX - seg.getStart().x, -this.probeZ + seg.getStart().z);
        if (Point2.cross(this.edgeB, this.edgeA) * Point2.cross(this.edgeB, this.edgeC) <= 0L) {
            crosses = true;
        }
        return crosses;
    }
    
    /**
     * Moves both nodes one segment on. Arriving on the segment with index 0 closes a lap, and
     * lapTimes gets the time since lastLapMark. On the last lap that time becomes totalTime and a
     * human's best time for the race is stored when lower or unset (0). The car is then handed to
     * tier 3 AI by clearing isHuman. Finished cars still advance but record nothing more.
     */
    private void passSegment() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        this.frontNode = this.frontNode.getChild();
        this.rearNode = this.frontNode.getChild();
        if (this.frontNode.index == 0) {
            if (this.finished) {
                return;
            }
            this.lapTimes[this.lapIndex] = GameScreen.raceSession.raceElapsed - this.lastLapMark;
            this.lastLapMark = GameScreen.raceSession.raceElapsed;
            if (this.lapIndex >= RacingGameStrings.trackLapCounts[RmsStore.savedRace] - 1) {
                this.totalTime = this.lastLapMark;
                if (this.isHuman && (this.totalTime < RmsStore.bestTimes[RmsStore.savedRace] || RmsStore.bestTimes[RmsStore.savedRace] == 0)) {
                    RmsStore.bestTimes[RmsStore.savedRace] = (int)this.totalTime;
                }
                this.finished = true;
                this.isHuman = false;
                this.aiTier = 3;
            }
            else {
                ++this.lapIndex;
            }
        }
    }
    
    private void swapItems() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        final int itemSlotA = this.itemSlotA;
        this.itemSlotA = this.itemSlotB;
        this.itemSlotB = itemSlotA;
    }
    
    /**
     * Fires slot A, recording the item in itemEvent and the current rival in eventCar. The slot is
     * emptied even when the item has no effect, such as item 2 with no rival; with two slots, B
     * moves into A.
     */
    private void useItem() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        this.itemEvent = this.itemSlotA;
        this.eventCar = this.rivalIndex;
        switch (this.itemSlotA) {
            case 1: {
                this.gauge *= 2;
                if (this.gauge > 10000) {
                    this.gauge = 10000;
                    break;
                }
                break;
            }
            case 0: {
                // 150 ticks of shield; each blocked hit takes away 50 or 75 of them.
                this.shieldTime = 150;
                break;
            }
            case 2: {
                // Launches the rival unless it is shielded. It flies with airVel 600000 - 4000
                // times this car's safety and is stunned (120 - its safety)/4 + 5 ticks (25 at
                // safety 40). It also loses its boost and a quarter of its gauge. A shield instead
                // loses 75 ticks. Smoke plays on the rival either way.
                if (this.rivalIndex >= 0) {
                    final RaceCar raceCar = GameScreen.raceSession.cars[this.rivalIndex];
                    if (raceCar.shieldTime == 0) {
                        raceCar.airborne = true;
                        raceCar.airVel = 600000 - 4000 * this.safety;
                        raceCar.stunTime = (120 - raceCar.safety) / 4 + 5;
                        if (raceCar.boostTime > 0) {
                            raceCar.boostTime = 0;
                            raceCar.maxSpeed = raceCar.savedMaxSpeed;
                            raceCar.accel = raceCar.savedAccel;
                        }
                        raceCar.gauge = raceCar.gauge * 3 / 4;
                    }
                    else {
                        this.shieldBlocked = 1;
                        raceCar.shieldTime -= 75;
                        if (raceCar.shieldTime < 0) {
                            raceCar.shieldTime = 0;
                        }
                    }
                    (raceCar.smokeSprite = new Animation(GameScreen.effectFile, 6, false)).setSequence(0, false);
                    break;
                }
                break;
            }
            case 3: {
                // Strikes every car with a lower place value, so the leader hits no one and the
                // user is never included. Lightning lasts (120 - safety)/3 + 5 ticks, 35 at safety
                // 30.
                for (int i = 0; i < GameScreen.raceSession.cars.length; ++i) {
                    final RaceCar ahead = GameScreen.raceSession.cars[i];
                    if (ahead.place < this.place) {
                        if (ahead.shieldTime == 0) {
                            ahead.lightningTime = (120 - ahead.safety) / 3 + 5;
                            if (ahead.boostTime > 0) {
                                ahead.boostTime = 0;
                                ahead.maxSpeed = ahead.savedMaxSpeed;
                                ahead.accel = ahead.savedAccel;
                            }
                            ahead.gauge = ahead.gauge * 3 / 4;
                            GameScreen.logMessage("lightning to car:" + i + " success " + ahead.lightningTime);
                        }
                        else {
                            ahead.shieldTime -= 75;
                            if (ahead.shieldTime < 0) {
                                ahead.shieldTime = 0;
                            }
                            GameScreen.logMessage("lightning to car:" + i + " falied");
                        }
                        (ahead.lightningSprite = new Animation(GameScreen.effectFile, 17, false)).setSequence(0, false);
                    }
                }
                break;
            }
            case 4: {
                // Arguments 1 and 33 match the type and kind that collectItems checks. banana and
                // bananaSection keep this car from hitting its own drop while it stays in that
                // section.
                final Mesh banana = new Mesh(1, 33, this.pose, 0, 0, 10, 0);
                banana.build();
                GameScreen.raceSession.sections[this.frontNode.getSection()].addItem(banana);
                this.bananaSection = this.frontNode.getSection();
                this.banana = banana;
                break;
            }
        }
        if (RmsStore.twoItemSlots) {
            this.itemSlotA = this.itemSlotB;
            this.itemSlotB = -1;
        }
        else {
            this.itemSlotA = -1;
        }
    }
    
    /**
     * Raises steerTarget by 8 minus speed/maxSpeed rounded down: 8 below top speed, 7 at it, 6 at
     * twice maxSpeed. Turning also coasts, shedding speed above a quarter of maxSpeed.
     */
    private void steerLeft() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        this.steerTarget += 8 - 2 * this.speed * 50 / (this.maxSpeed * 100);
        this.coast();
    }
    
    /**
     * Mirror of steerLeft: lowers steerTarget by the same step.
     */
    private void steerRight() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        this.steerTarget -= 8 - 2 * this.speed * 50 / (this.maxSpeed * 100);
        this.coast();
    }
    
    /**
     * Picks the driving sequence by state (boost with shield, boost, shield, below a quarter of
     * top speed, cruising) and adds accel up to maxSpeed. The cap also pulls the doubled
     * start-burst speed back down on the next accelerating tick.
     */
    private void accelerate() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        if (this.boostTime > 0 && this.shieldTime > 0) {
            this.carSprite.changeSequence(31);
        }
        else if (this.boostTime > 0) {
            this.carSprite.changeSequence(22);
        }
        else if (this.shieldTime > 0) {
            this.carSprite.changeSequence(13);
        }
        else if (this.speed < this.maxSpeed >> 2) {
            this.carSprite.changeSequence(1);
        }
        else {
            this.carSprite.changeSequence(3);
        }
        this.speed += this.accel;
        if (this.speed > this.maxSpeed) {
            this.speed = this.maxSpeed;
        }
    }
    
    /**
     * Needs a gauge of at least 2000. The first call saves maxSpeed and accel, then multiplies
     * them by 3/2 and 5/2: 30000 and 400 become 45000 and 1000. Boosting while stateTick is 50 to
     * 61 also gives a start burst: gauge times 1.5 and speed set to twice the boosted max, and for
     * a human a popup and tip 9 marked seen. Later calls only set boostTime back to 40.
     */
    private void boost() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        if (this.gauge >= 2000) {
            if (this.boostTime == 0) {
                this.savedMaxSpeed = this.maxSpeed;
                this.savedAccel = this.accel;
                this.maxSpeed = this.maxSpeed * 3 / 2;
                this.accel = this.accel * 5 / 2;
                if (GameScreen.stateTick >= 50 && GameScreen.stateTick < 62) {
                    if (this.isHuman) {
                        RmsStore.tipsSeen[9] = true;
                        (GameScreen.raceSession.popup = new Animation(GameScreen.effectFile, 1, true)).setSequence(1, false);
                    }
                    this.gauge = this.gauge * 3 / 2;
                    this.speed = this.maxSpeed * 2;
                }
            }
            this.boostTime = 40;
        }
    }
    
    /**
     * Braking cancels any boost, restoring the saved maxSpeed and accel, then removes brakeRate
     * down to 0; unlike coast and slide it can take the car below minSpeed.
     */
    private void decelerate() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        if (this.boostTime > 0) {
            this.boostTime = 0;
            this.maxSpeed = this.savedMaxSpeed;
            this.accel = this.savedAccel;
        }
        this.carSprite.changeSequence(2);
        this.speed -= this.brakeRate;
        if (this.speed < 0) {
            this.speed = 0;
        }
    }
    
    /**
     * Acts only above a quarter of maxSpeed and removes coastRate per call, never going below
     * minSpeed.
     */
    private void coast() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        if (this.speed > this.maxSpeed >> 2) {
            this.speed -= this.coastRate;
            if (this.speed < this.minSpeed) {
                this.speed = this.minSpeed;
            }
        }
    }
    
    /**
     * Wall hit: keeps wallSpeedPercent of speed, floored at minSpeed; 30000 at 60% becomes 18000.
     * The min() stops a percentage over 100 from raising speed.
     */
    private void clampSpeed() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        this.speed = Math.min(this.speed, this.speed * this.wallSpeedPercent / 100);
        if (this.speed < this.minSpeed) {
            this.speed = this.minSpeed;
        }
    }
    
    /**
     * Loses 1/32 of speed per tick, floored at minSpeed: 32000 drops to 31000.
     */
    private void slide() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        this.carSprite.changeSequence(12);
        this.speed -= this.speed >> 5;
        if (this.speed < this.minSpeed) {
            this.speed = this.minSpeed;
        }
    }
    
    /**
     * Only the sprite changes; speed is kept while the car is in the air.
     */
    private void spinOut() {
        if (RaceCar.guardA != SplashCanvas.keyTable[18]) {
            return;
        }
        this.carSprite.changeSequence(12);
    }
    
    /**
     * Per-tick update for each car. It resets steerTarget to heading and clears rivalIndex, picks
     * a rival when item 2 is held and resolves contact with the first car found ahead. It then
     * chooses an action, from keys for a human and from lane drift, steering, boost, item and
     * hold-back rules for the AI. Timers count down, and applyAction runs only when
     * GameScreen.subState is 2 with stateTick at least 50, or subState is 4.
     */
    public final void think() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        int action = 0;
        this.steerTarget = this.heading;
        this.rivalIndex = -1;
        if (this.itemSlotA == 2) {
            // The last car in index order that is one place ahead or on the same front segment
            // becomes the rival.
            for (int i = 0; i < GameScreen.raceSession.cars.length; ++i) {
                if (this.carId != i) {
                    if (GameScreen.raceSession.cars[i].place == this.place - 1 || this.frontNode.index == GameScreen.raceSession.cars[i].frontNode.index) {
                        this.rivalIndex = i;
                    }
                }
            }
        }
        // Leaving the banana's section makes the car's own banana hittable again.
        if (this.banana != null && this.bananaSection != this.frontNode.getSection()) {
            this.banana = null;
        }
        // Contact: the step is sampled at 0, 1/3, 2/3 and all of speed, and a sample closer to
        // another car than the two half lengths together (96 for two cars of length 48) counts. A
        // car 90 or more away from this heading is ignored, and only the first car that counts is
        // handled this tick.
        for (int other = 0; other < GameScreen.raceSession.cars.length; ++other) {
            if (this.carId != other) {
                final RaceCar raceCar = GameScreen.raceSession.cars[other];
                this.predicted.copyFrom(this.pose);
                boolean close = false;
                for (int i = 0; i <= 3; ++i) {
                    this.probeX = this.pose.x + (this.speed * i / 3 / 1000 * Trig.cos(90 + this.heading) >> 16);
                    this.probeZ = this.pose.z + (this.speed * i / 3 / 1000 * Trig.sin(-90 + this.heading) >> 16);
                    this.predicted.setCoords(this.probeX, this.predicted.y, this.probeZ);
                    if (this.predicted.distance(raceCar.pose) < this.halfLength + raceCar.halfLength) {
                        close = true;
                        break;
                    }
                }
                if (!close) {
                    continue;
                }
                final int bearing = Trig.headingOf(raceCar.pose.minus(this.pose));
                if (Trig.angleBetween(bearing, this.heading) >= 90) {
                    continue;
                }
                // The two cars take each other's heading as their steering target.
                this.steerTarget = raceCar.heading;
                raceCar.steerTarget = this.heading;
                // A ram needs speed above twice the other's safety times 600, this car's safety
                // times 5 at least the other's times 6, and no shield on the other. Safety 60
                // against 40 gives 300 against 240 and a stun of (300 - 240)/4 + 5 = 20 ticks.
                boolean rams = this.speed > raceCar.safety * 600 * 2 && this.safety * 5 >= raceCar.safety * 6;
                if (raceCar.shieldTime > 0) {
                    rams = false;
                }
                if (rams) {
                    this.itemEvent = 11;
                    this.eventCar = raceCar.carId;
                    if (this.isHuman && raceCar.stunTime == 0) {
                        ++GameScreen.ramCount;
                    }
                    raceCar.stunTime = (this.safety * 5 - raceCar.safety * 6) / 4 + 5;
                    if (raceCar.boostTime > 0) {
                        raceCar.boostTime = 0;
                        raceCar.maxSpeed = raceCar.savedMaxSpeed;
                        raceCar.accel = raceCar.savedAccel;
                    }
                    raceCar.gauge = raceCar.gauge * 4 / 5;
                    // Speeds trade 80/20: with this car at 30000 and the other at 10000, this car
                    // drops to 14000 and the other rises to 26000.
                    final int ownSpeed = raceCar.speed * 4 / 5 + this.speed / 5;
                    final int otherSpeed = raceCar.speed / 5 + this.speed * 4 / 5;
                    this.speed = ownSpeed;
                    raceCar.speed = otherSpeed;
                }
                // Steers 10 units away from the other car and shifts the horn sprite half a length
                // to that side.
                if (Trig.isClockwise(bearing, this.heading)) {
                    this.steerTarget = Trig.normalizeAngle(this.steerTarget - 10);
                    this.sideOffset = -this.halfLength / 2;
                }
                else {
                    this.steerTarget = Trig.normalizeAngle(this.steerTarget + 10);
                    this.sideOffset = this.halfLength / 2;
                }
                (this.hornSprite = new Animation(GameScreen.effectFile, 15, false)).setSequence(0, false);
                break;
            }
        }
        // Steering and braking respond to a fresh press or a held key; item, boost and swap
        // respond only to a fresh press, and only when brake is not held. Left wins over right,
        // and right over brake.
        if (this.isHuman) {
            if (GameScreen.isKeyPressed(16388) || GameScreen.isKeyDown(16388)) {
                action = 3;
            }
            else if (GameScreen.isKeyPressed(65544) || GameScreen.isKeyDown(65544)) {
                action = 4;
            }
            else if (!GameScreen.isKeyPressed(262146) && !GameScreen.isKeyDown(262146)) {
                if (GameScreen.isKeyPressed(32784)) {
                    action = 5;
                }
                else if (GameScreen.isKeyPressed(4097)) {
                    action = 1;
                }
                else if (GameScreen.isKeyPressed(2048) || GameScreen.isKeyPressed(8192)) {
                    action = 6;
                }
            }
            else {
                action = 2;
            }
        }
        else {
            // AI lane drift: while idle, each direction needs two random draws, weighted so a car
            // above 50 mostly starts drifting down and one at or below 50 mostly up.
            if (this.laneDrift == 0) {
                if (this.lane > 50) {
                    if (GameMedia.randomInt(100) < this.lane) {
                        if (GameMedia.randomInt(100) < this.lane) {
                            this.laneDrift = -1;
                        }
                    }
                    else if (GameMedia.randomInt(100) > this.lane && GameMedia.randomInt(100) > this.lane) {
                        this.laneDrift = 1;
                    }
                }
                else if (GameMedia.randomInt(100) > this.lane) {
                    if (GameMedia.randomInt(100) > this.lane) {
                        this.laneDrift = 1;
                    }
                }
                else if (GameMedia.randomInt(100) < this.lane && GameMedia.randomInt(100) < this.lane) {
                    this.laneDrift = -1;
                }
            }
            else if (this.laneDrift == 1) {
                if (GameMedia.randomInt(100) < 3) {
                    this.laneDrift = 0;
                }
                else {
                    this.lane += GameMedia.randomInt(100 - this.lane) / 20;
                }
            }
            else if (this.laneDrift == -1) {
                if (GameMedia.randomInt(100) < 3) {
                    this.laneDrift = 0;
                }
                else {
                    this.lane -= GameMedia.randomInt(this.lane) / 20;
                }
            }
            int turnLimit;
            int speedGate;
            // Tier sets how fast the AI must go before it steers toward aiTarget and how far off
            // target it may be before choosing a steer action; tier 3 and unknown tiers share the
            // same values.
            switch (this.aiTier) {
                case 1: {
                    speedGate = this.maxSpeed / 3;
                    turnLimit = 6;
                    break;
                }
                case 2: {
                    speedGate = this.maxSpeed / 2;
                    turnLimit = 7;
                    break;
                }
                case 3: {
                    speedGate = this.maxSpeed * 2 / 3;
                    turnLimit = 8;
                    break;
                }
                default: {
                    speedGate = this.maxSpeed * 2 / 3;
                    turnLimit = 8;
                    break;
                }
            }
            if (this.speed > speedGate) {
                // Below the speed gate the AI does not steer toward its aim point. aiTarget.y
                // holds negated z, so pose.z is added.
                final int targetHeading = Trig.headingOf(this.aiTarget.x - this.pose.x, this.aiTarget.y + this.pose.z);
                if (this.steerTarget != targetHeading) {
                    final int turnGap = Trig.angleBetween(this.steerTarget, targetHeading);
                    if (Trig.isClockwise(this.steerTarget, targetHeading)) {
                        if (turnGap > turnLimit) {
                            action = 4;
                        }
                        if (this.steerTarget > targetHeading) {
                            this.steerTarget = targetHeading;
                        }
                    }
                    else {
                        if (turnGap > turnLimit) {
                            action = 3;
                        }
                        if (this.steerTarget > targetHeading) {
                            this.steerTarget = targetHeading;
                        }
                    }
                }
            }
            // Boost choice when not boosting: a higher gauge band lets cars boost from further
            // forward. Within a band, cars at the front boost only when slow, while the rest also
            // boost on a roll below 25, 15 or 5 of 1000 per tick. Above 8000 every car but the
            // leader boosts.
            if (this.boostTime == 0) {
                final int roll = GameMedia.randomInt(1000);
                if (this.gauge > 8000) {
                    if (this.place == 0) {
                        if (this.speed < this.maxSpeed / 2) {
                            action = 1;
                        }
                    }
                    else {
                        action = 1;
                    }
                }
                else if (this.gauge > 6000) {
                    if (this.place <= 1) {
                        if (this.speed < this.maxSpeed / 2) {
                            action = 1;
                        }
                    }
                    else if (this.speed < this.maxSpeed / 2) {
                        action = 1;
                    }
                    else if (roll < 25) {
                        action = 1;
                    }
                }
                else if (this.gauge > 4000) {
                    if (this.place <= 2) {
                        if (this.speed < this.maxSpeed / 2) {
                            action = 1;
                        }
                    }
                    else if (this.speed < this.maxSpeed * 2 / 5) {
                        action = 1;
                    }
                    else if (roll < 15) {
                        action = 1;
                    }
                }
                else if (this.gauge > 2000) {
                    if (this.place <= 3) {
                        if (this.speed < this.maxSpeed * 2 / 5) {
                            action = 1;
                        }
                    }
                    else if (this.speed < this.maxSpeed * 2 / 5) {
                        action = 1;
                    }
                    else if (roll < 5) {
                        action = 1;
                    }
                }
            }
            else if (this.speed >= this.maxSpeed) {
                final int roll = GameMedia.randomInt(1000);
                if (this.gauge <= 8000) {
                    if (this.gauge <= 6000) {
                        if (this.gauge > 4000) {
                            if (this.place <= 1 && roll < 25) {
                                action = 2;
                            }
                        }
                        else if (this.gauge > 2000) {
                            if (this.place <= 3 && roll < 20) {
                                action = 2;
                            }
                        }
                        else if (roll < 15) {
                            action = 2;
                        }
                    }
                }
            }
            // On the last lap within the final 30 segments, a gauge above 2000 always triggers
            // boost, overriding the choice above.
            if (this.lapIndex == RacingGameStrings.trackLapCounts[RmsStore.savedRace] - 1 && this.frontNode.index > SegmentList.count - 30 && this.gauge > 2000) {
                action = 1;
            }
            // Item use per tick: the shield goes off on a roll below 100 of 1000 in the front half
            // of the field and below 8 behind. The gauge doubler depends on gauge and speed and is
            // always used on the final stretch. Item 2 needs a rival, lightning fires below 85 and
            // the banana below 45.
            if (this.itemSlotA >= 0) {
                final int roll = GameMedia.randomInt(1000);
                switch (this.itemSlotA) {
                    case 0: {
                        if (this.place < GameScreen.raceSession.cars.length / 2) {
                            if (roll < 100) {
                                action = 5;
                            }
                            break;
                        }
                        if (roll < 8) {
                            action = 5;
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.gauge > 4000) {
                            if (roll < 200) {
                                action = 5;
                            }
                        }
                        else if (this.gauge > 2000) {
                            if (this.speed < this.maxSpeed * 2 / 5) {
                                if (roll < 100) {
                                    action = 5;
                                }
                            }
                            else if (roll < 10) {
                                action = 5;
                            }
                        }
                        else if (this.speed < this.maxSpeed * 2 / 5 && roll < 45) {
                            action = 5;
                        }
                        if (this.lapIndex == RacingGameStrings.trackLapCounts[RmsStore.savedRace] - 1 && this.frontNode.index > SegmentList.count - 30) {
                            action = 5;
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.rivalIndex < 0) {
                            break;
                        }
                        if (roll < 90) {
                            action = 5;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (roll < 85) {
                            action = 5;
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (roll < 45) {
                            action = 5;
                            break;
                        }
                        break;
                    }
                }
            }
            // Hold-back: a per-tier chance from a table by track and place forces plain
            // acceleration, replacing any steer, brake, boost or item choice made above.
            switch (this.aiTier) {
                case 1: {
                    if (GameMedia.randomInt(100) < RacingGameStrings.holdBackChancesA[RmsStore.savedTrack][this.place]) {
                        action = 0;
                        break;
                    }
                    break;
                }
                case 2: {
                    if (GameMedia.randomInt(100) < RacingGameStrings.holdBackChancesB[RmsStore.savedTrack][this.place]) {
                        action = 0;
                        break;
                    }
                    break;
                }
                case 3: {
                    if (GameMedia.randomInt(100) < RacingGameStrings.holdBackChancesC[RmsStore.savedTrack][this.place]) {
                        action = 0;
                        break;
                    }
                    break;
                }
            }
            // In the start window (stateTick 50 to 61), 98 in 100 AI boost choices turn into
            // acceleration, so the AI rarely gets the start burst.
            if (GameScreen.stateTick >= 50 && GameScreen.stateTick < 62 && action == 1 && GameMedia.randomInt(100) < 98) {
                action = 0;
            }
        }
        // Boost drains 75 gauge per tick and ends at 0, restoring the saved maxSpeed and accel; a
        // boost started at 2000 lasts 27 ticks.
        if (this.boostTime > 0) {
            this.gauge -= 75;
            if (this.gauge < 0) {
                this.gauge = 0;
            }
            if (this.gauge == 0 || this.boostTime == 0) {
                this.boostTime = 0;
                this.maxSpeed = this.savedMaxSpeed;
                this.accel = this.savedAccel;
            }
        }
        if (this.shieldTime > 0) {
            --this.shieldTime;
        }
        // Stun does not count down in the air, so a launched car's stun starts when it lands.
        if (!this.airborne && this.stunTime > 0) {
            --this.stunTime;
        }
        if (this.lightningTime > 0) {
            --this.lightningTime;
            if (this.lightningTime == 0) {
                this.lightningSprite = null;
            }
        }
        // Outside these race substates only the timers and the car's animation advance.
        if ((GameScreen.subState == 2 && GameScreen.stateTick >= 50) || GameScreen.subState == 4) {
            this.applyAction(action);
        }
        this.carSprite.nextFrame(true);
    }
    
    /**
     * Draws the car at screen point cx, cy. The level of detail is the first of seven actors whose
     * sizeThresholds[i]/4 is below size, else the smallest one, offset by driver times 7. At size
     * 1 or less only effects, marker and id badge are drawn.
     */
    public final void render(final Graphics g, final int cx, final int cy, final int size, final int frameOffset) {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        if (size > 1) {
            boolean found = false;
            int i = 0;
            while (i < 7) {
                if (size > RacingGameStrings.sizeThresholds[i] / 4) {
                    this.carSprite.setActor(i + this.driver * 7, false, false, false);
                    found = true;
                    break;
                }
                ++i;
            }
            if (!found) {
                this.carSprite.setActor(6 + this.driver * 7, false, false, false);
            }
            // Turning sequences apply only when neither stunned nor struck. Each state has a base
            // (plain 4/8, shield 14/18, boost 23/27, both 32/36): positive offsets add to the
            // first, negative ones are subtracted from the second. Offset 2 gives 6, -2 gives 10,
            // and 0 keeps the sequence think() set.
            if (this.stunTime == 0 && this.lightningTime == 0) {
                if (this.boostTime > 0 && this.shieldTime > 0) {
                    if (frameOffset < 0) {
                        this.carSprite.setSequence(36 - frameOffset, false);
                    }
                    else if (frameOffset > 0) {
                        this.carSprite.setSequence(32 + frameOffset, false);
                    }
                }
                else if (this.boostTime > 0) {
                    if (frameOffset < 0) {
                        this.carSprite.setSequence(27 - frameOffset, false);
                    }
                    else if (frameOffset > 0) {
                        this.carSprite.setSequence(23 + frameOffset, false);
                    }
                }
                else if (this.shieldTime > 0) {
                    if (frameOffset < 0) {
                        this.carSprite.setSequence(18 - frameOffset, false);
                    }
                    else if (frameOffset > 0) {
                        this.carSprite.setSequence(14 + frameOffset, false);
                    }
                }
                else if (frameOffset < 0) {
                    this.carSprite.setSequence(8 - frameOffset, false);
                }
                else if (frameOffset > 0) {
                    this.carSprite.setSequence(4 + frameOffset, false);
                }
            }
            this.carSprite.setPosition(cx, cy);
            this.carSprite.paint(g);
        }
        // Effects follow the car and free their slot once nextFrame(false) returns true.
        for (int n = 0; n < this.effects.length; ++n) {
            if (this.effects[n] != null) {
                this.effects[n].setPosition(cx, cy);
                this.effects[n].paint(g);
                if (this.effects[n].nextFrame(false)) {
                    this.effects[n] = null;
                }
            }
        }
        // Flash and horn are drawn only while getActor() is at most 1, lightning up to 5; smoke
        // plays sequence 0 up to actor 4 and sequence 1 beyond.
        if (this.carSprite.getActor() <= 1) {
            if (this.flashSprite != null) {
                this.flashSprite.setPosition(cx, cy);
                this.flashSprite.paint(g);
                if (this.flashSprite.nextFrame(false)) {
                    this.flashSprite = null;
                }
            }
            if (this.hornSprite != null) {
                this.hornSprite.setPosition(cx + this.sideOffset, cy);
                this.hornSprite.paint(g);
                if (this.hornSprite.nextFrame(false)) {
                    this.hornSprite = null;
                }
            }
        }
        if (this.carSprite.getActor() <= 5 && this.lightningSprite != null) {
            this.lightningSprite.setPosition(cx, cy);
            this.lightningSprite.paint(g);
            if (this.lightningSprite.nextFrame(false)) {
                // Lightning loops while lightningTime lasts; think() also drops the sprite when
                // the timer ends.
                if (this.lightningTime > 0) {
                    this.lightningSprite.nextFrame(true);
                }
                else {
                    this.lightningSprite = null;
                }
            }
        }
        if (this.smokeSprite != null) {
            if (this.carSprite.getActor() <= 4) {
                this.smokeSprite.changeSequence(0);
                this.smokeSprite.setPosition(cx, cy);
                this.smokeSprite.paint(g);
                if (this.smokeSprite.nextFrame(false)) {
                    this.smokeSprite = null;
                }
            }
            else {
                this.smokeSprite.changeSequence(1);
                this.smokeSprite.setPosition(cx, cy);
                this.smokeSprite.paint(g);
                if (this.smokeSprite.nextFrame(false)) {
                    this.smokeSprite = null;
                }
            }
        }
        // The target marker is drawn on this car once for each car whose rival it is, when either
        // car is human.
        for (int i = 0; i < GameScreen.raceSession.cars.length; ++i) {
            if (GameScreen.raceSession.cars[i].rivalIndex == this.carId && (this.isHuman || GameScreen.raceSession.cars[i].isHuman)) {
                this.markerSprite.setPosition(cx, cy);
                this.markerSprite.paint(g);
                this.markerSprite.nextFrame(true);
            }
        }
        this.idSprite.setPosition(cx, cy);
        this.idSprite.paint(g);
    }
    
    /**
     * Releases the Face data through super.clear() and drops the pose, node and aim references.
     * think(), applyAction and render() read these, so the car must not be ticked or drawn after
     * clear().
     */
    public final void clear() {
        if (RaceCar.guardB != SplashCanvas.keyTable[19]) {
            return;
        }
        super.clear();
        this.aiTarget = null;
        this.pose = null;
        this.frontNode = null;
        this.rearNode = null;
        this.aiTarget = null;
    }
}
