/*
 * Runs one race, from loading to per-frame updates and drawing. runStage loads the race in steps,
 * and they must run in ascending order: initParams, loadImages, loadTrack, linkNodes, initCamera,
 * initUI, then initCars. linkNodes needs the node list that loadTrack builds, initCamera uses the
 * nextNode that linkNodes sets, and initUI builds animations from the actors that loadImages
 * loaded. Each frame, update turns car events into messages, updates places, moves the camera and
 * collects the visible objects. drawWorld then paints the sky, ground and background strip, the 3D
 * scene and the HUD. The selected track and race come from RmsStore, and race results go into
 * GameScreen statics. Every method first compares a guardKey field with a slot of
 * SplashCanvas.keyTable and returns without doing anything when they differ.
 */
package race;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.Animation;
import com.GameScreen;
import com.RacingGameStrings;
import com.RmsStore;
import unnamed.SplashCanvas;
import util.GameMedia;

/**
 * All race state is kept in public fields, which the staged init methods fill. dispose releases
 * and nulls most of them, so another race has to go through runStage again.
 */
public final class RaceScene {
    // Track geometry
    public SegmentList[] sections;
    /**
     * Index of the section that holds currentNode. followCar sets it each frame, and cullScene
     * starts gathering track objects from this section.
     */
    public int sectionIndex;
    /**
     * Track node four parents behind the followed car's front node. cullScene starts its walk of
     * track faces here.
     */
    public Segment currentNode;
    public Segment nextNode;
    /**
     * Height that is added to both the camera and its look-at point. It is always one of the
     * cameraOffsets values, chosen by cameraMode.
     */
    public int cameraOffset;

    // Rendering
    public Renderer camera;
    /**
     * Point the camera turns towards: the followed car's position, raised by cameraOffset.
     */
    public Vector3 lookAt;
    /**
     * Scratch vector that followCar rebuilds each frame before passing it to camera.setPosition.
     */
    public Vector3 cameraPosition;

    // Car roster
    public int carCount;
    public RaceCar[] cars;
    public RaceCar playerCar;
    /**
     * Slot of the player's car in cars. RaceCar is built with its slot as carId, so event handling
     * finds the player by comparing carId or eventCar with this value.
     */
    public int playerIndex;
    /**
     * Place of each car, by slot, copied from RaceCar.place at the end of updateRanks.
     */
    public int[] ranks;
    /**
     * Progress key per unfinished car. updateRanks writes lap times node count plus node index,
     * then reads the array back, after GameMedia.rankDescending, as each car's place among the
     * unfinished cars.
     */
    public int[] progressKeys;
    /**
     * Maps each packed slot in progressKeys to the car's index in cars. Only the first "active"
     * entries are meaningful.
     */
    public int[] carOrder;

    // Race event display
    public String message;
    /**
     * Frames the current message has left. Every reported event sets it to 50, and drawHud counts
     * it down once per call. A message about two other cars only replaces the text while this is
     * below 25, so a newer message gets at least 25 frames before such events can overwrite it.
     */
    public int messageTimer;
    /**
     * 1 draws the message in the fixed player colour. 0 uses the per-track messageColors entry.
     */
    public int messageIsPlayer;

    // HUD resources
    public Image backgroundImage;
    /**
     * Track outline image built by buildMinimap, with white turned transparent.
     */
    public Image minimap;
    /**
     * Minimap pixel coordinates of each node, in list order from the head, before minimapOffX and
     * minimapOffY are added.
     */
    public int[] minimapX;
    public int[] minimapY;
    /**
     * World units per minimap pixel. The coordinates are divided by it, so a larger value gives a
     * smaller map.
     */
    public int minimapScale;
    /**
     * Empty margin, in pixels, around the outline on each side.
     */
    public int minimapPadding;

    // Animations
    public Animation overlay;
    public Animation speedometer;
    public Animation[] itemIcons;
    public Animation racerMarker;
    public Animation boostGauge;
    public Animation popup;

    // Camera modes
    private int cameraMode;
    /**
     * Camera height for each camera mode. nextCameraOffset cycles cameraMode through these three
     * entries.
     */
    private final int[] cameraOffsets = { 200, 340, 500 };
    /**
     * Horizontal distance the camera tries to keep from the followed car, with the same index as
     * cameraOffsets.
     */
    private final int[] followDistances = { 340, 560, 750 };
    /**
     * Scratch vector. loadTrack uses it as each mesh's position, and followCar uses it as the
     * flattened camera-to-car direction.
     */
    private Vector3 tmpPoint = new Vector3();

    /**
     * Car followed by the camera and shown on the HUD. It starts as playerIndex and can be cycled
     * with a key when GameScreen.carSwitchEnabled is set.
     */
    public int viewIndex;

    // Timers
    public long raceStartMillis;
    /**
     * Race time in milliseconds. update recomputes it only while racing.
     */
    public long raceElapsed;
    public long idleTime;
    /**
     * Amount subtracted from the wall clock when raceElapsed is computed.
     */
    public long pausedTime;

    // HUD overlay positions
    public static int hudPlaceX;
    public static int hudPlaceY;
    public static int hudTimeX;
    public static int hudTimeY;
    public static int hudLapX;
    public static int hudLapY;
    public static int speedometerX, speedometerY;
    public static int hudSpeedX;
    public static int hudSpeedY;

    public static int minimapOffX;
    public static int minimapOffY;

    public static int itemX;
    public static int[] itemYs;

    public static int messageX, messageY;
    public static int boostBarX, boostBarY;
    public static int hintX, hintY;

    // Expected values of the key table slots checked by each method
    public static int guardKey8 = 4342;
    public static int guardKey9 = 43835;
    public static int guardKey10 = 64532;
    public static int guardKey11 = 9673;
    public static int guardKey12 = 22203;
    public static int guardKey13 = 48896;

    /**
     * Runs one loading step, chosen by stage number. Only the values 10, 20, 35, 60, 65, 75 and 90
     * do work, and any other value is ignored. The steps depend on each other, so they must be
     * called in ascending order.
     */
    public final void runStage(int stage) {
        if (guardKey10 != SplashCanvas.keyTable[10]) {
            return;
        }
        switch (stage) {
            case 10:
                GameScreen.logMessage("initParams");
                initParams();
                break;
            case 20:
                GameScreen.logMessage("initAnimation");
                loadImages();
                break;
            case 35:
                GameScreen.logMessage("loadScene");
                loadTrack();
                break;
            case 60:
                GameScreen.logMessage("initTrack");
                linkNodes();
                break;
            case 65:
                GameScreen.logMessage("initCamera");
                initCamera();
                break;
            case 75:
                GameScreen.logMessage("initUI");
                initUI();
                break;
            case 90:
                GameScreen.logMessage("initCars");
                initCars();
                break;
            default:
                break;
        }
    }

    /**
     * Releases the renderer, the cars, the track sections and the animations, and drops the
     * images. playerCar, lookAt, the rank arrays and the message fields are left as they are.
     */
    public final void dispose() {
        if (guardKey12 != SplashCanvas.keyTable[12]) {
            return;
        }
        // The static node list is cleared first, before the sections that refer to its nodes are
        // dropped.
        SegmentList.clearAll();
        if (sections != null) {
            for (int i = 0; i < sections.length; i++) {
                // Each section's meshes are cleared before the section reference is dropped.
                sections[i].clearItems();
                sections[i] = null;
            }
            sections = null;
        }
        currentNode = null;
        nextNode = null;
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (cars != null) {
            for (int i = 0; i < cars.length; i++) {
                cars[i].clear();
                cars[i] = null;
            }
            cars = null;
        }
        if (overlay != null) {
            overlay.release();
            overlay = null;
        }
        if (speedometer != null) {
            speedometer.release();
            speedometer = null;
        }
        if (boostGauge != null) {
            boostGauge.release();
            boostGauge = null;
        }
        // Item icons and the racer marker are only dereferenced. No release is called on them,
        // unlike overlay, speedometer and boostGauge.
        if (itemIcons != null) {
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = null;
            }
            itemIcons = null;
        }
        if (racerMarker != null) {
            racerMarker = null;
        }
        backgroundImage = null;
        minimap = null;
    }

    /**
     * Resets the race result fields in GameScreen, clears any message and sets the fixed HUD
     * layout for the 240 by 320 screen that drawWorld paints. It also fixes the field at six cars.
     */
    public final void initParams() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        GameScreen.subState = 0;
        GameScreen.racePassed = false;
        GameScreen.coinBonus = 0;
        GameScreen.ramCount = 0;
        message = null;
        messageTimer = 0;
        messageIsPlayer = 0;
        // initCars splits the AI cars into tiers of carCount / 3 cars each, so six cars give tiers
        // of two.
        carCount = 6;
        hudPlaceX = 56;
        hudPlaceY = 18;
        hudTimeX = 200;
        hudTimeY = 5;
        hudLapX = hudTimeX;
        hudLapY = 25;
        speedometerX = 30;
        speedometerY = 287;
        hudSpeedX = 62;
        hudSpeedY = 306;
        minimapOffX = 5;
        minimapOffY = 45;
        itemX = 212;
        // Item slot A is drawn at y 292 and slot B above it at 252, both at itemX.
        itemYs = new int[]{ 292, 252 };
        messageX = 120;
        messageY = 80;
        boostBarX = 118;
        boostBarY = 296;
        hintX = 120;
        hintY = 272;
        // Example: a track spanning 6000 world units gives 6000 / 300 = 20 pixels, plus 2 × 4
        // padding, for a 28-pixel minimap.
        minimapScale = 300;
        minimapPadding = 4;
    }

    /**
     * Loads the background image for the selected track, the racer images and the effect actors
     * that initUI and checkFinish later build animations from. Tracks 0 to 3 each load one extra
     * actor, 2 to 5, and other track numbers load none.
     */
    public final void loadImages() {
        if (guardKey10 != SplashCanvas.keyTable[10]) {
            return;
        }
        // The path is "/" + backgroundNames[savedTrack] + ".png".
        backgroundImage = GameMedia.loadImage(new StringBuffer().append("/").append(RacingGameStrings.backgroundNames[RmsStore.savedTrack]).append(".png").toString(), true);
        GameScreen.logMessage("load img racer");
        GameScreen.racerFile.loadImages();
        GameScreen.logMessage("load img tree");
        switch (RmsStore.savedTrack) {
            case 0:
                GameScreen.effectFile.loadActor(2);
                break;
            case 1:
                GameScreen.effectFile.loadActor(3);
                break;
            case 2:
                GameScreen.effectFile.loadActor(4);
                break;
            case 3:
                GameScreen.effectFile.loadActor(5);
                break;
            default:
                break;
        }
        GameScreen.logMessage("load img UserConsts.ACTOR_speed~UserConsts.ACTOR_cheshouhao2");
        GameScreen.effectFile.loadActor(17);
        GameScreen.effectFile.loadActor(14);
        GameScreen.effectFile.loadActor(7);
        GameScreen.effectFile.loadActor(9);
        GameScreen.effectFile.loadActor(18);
        GameScreen.effectFile.loadActor(6);
        GameScreen.effectFile.loadActor(19);
        GameScreen.effectFile.loadActor(12);
        GameScreen.effectFile.loadActor(16);
        GameScreen.effectFile.loadActor(10);
        GameScreen.effectFile.loadActor(0);
        GameScreen.effectFile.loadActor(11);
        GameScreen.effectFile.loadActor(15);
        GameScreen.effectFile.loadActor(13);
        GameScreen.effectFile.loadActor(25);
        GameScreen.effectFile.loadActor(1);
    }

    /**
     * Reads the binary track file for the selected race. It starts with a short section count.
     * Each section has four shorts for its end points, a byte object count, the objects, and a
     * trailing short, short and byte. Each object is two coordinate shorts and a type byte,
     * followed by type-specific fields. Each section becomes a SegmentList holding one Segment and
     * its built meshes.
     */
    public final void loadTrack() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        DataInputStream dataInputStream = null;
        // Both static counters are zeroed before any Segment or SegmentList is made, so a reload
        // starts counting from zero.
        Segment.count = 0;
        SegmentList.count = 0;
        try {
            try {
                int sectionCount = (dataInputStream = new DataInputStream(new Object().getClass().getResourceAsStream(new StringBuffer().append("/res/track/").append(RacingGameStrings.trackIds[RmsStore.savedRace]).append(".bin").toString()))).readShort();
                System.out.println(new StringBuffer().append("sections number:").append(sectionCount).toString());
                sections = new SegmentList[sectionCount];
                for (int i = 0; i < sectionCount; i++) {
                    sections[i] = new SegmentList(i);
                    // Each coordinate is read as a short and shifted left once, doubling it. For
                    // example, 1500 in the file becomes 3000 world units. The height and object
                    // positions below are doubled the same way.
                    long x0 = dataInputStream.readShort() << 1;
                    long y0 = dataInputStream.readShort() << 1;
                    long x1 = dataInputStream.readShort() << 1;
                    long y1 = dataInputStream.readShort() << 1;
                    // The segment gets the second point (x1, y1) first and the first point second,
                    // with y0 and y1 used as z and with y set to 0.
                    Segment segment = new Segment(new Vector3(x1, 0L, y1), new Vector3(x0, 0L, y0));
                    sections[i].add(segment);
                    System.out.println(new StringBuffer().append("segement[").append(i).append("] x0y0 : ").append(x0).append(",").append(y0).append(" x1y1 : ").append(x1).append(",").append(y1).toString());
                    // Read as a signed byte, so the loop runs only for counts from 1 to 127.
                    int objectCount = dataInputStream.readByte();
                    System.out.println(new StringBuffer().append("segement[").append(i).append("] nbObject : ").append(objectCount).toString());
                    if (objectCount > 0) {
                        Mesh[] meshArr = new Mesh[objectCount];
                        for (int objIndex = 0; objIndex < objectCount; objIndex++) {
                            long objX = dataInputStream.readShort() << 1;
                            long objZ = dataInputStream.readShort() << 1;
                            tmpPoint.setCoords(objX, 0L, objZ);
                            int objectType = dataInputStream.readByte();
                            System.out.println(new StringBuffer().append("nbObject[").append(objIndex).append("] type=").append(objectType).toString());
                            switch (objectType) {
                                // Type 0 carries six bytes of fields (three bytes, a short and a
                                // byte), which are read only to move past them.
                                case 0:
                                    // this object type is skipped
                                    dataInputStream.readByte();
                                    dataInputStream.readByte();
                                    dataInputStream.readByte();
                                    dataInputStream.readShort();
                                    dataInputStream.readByte();
                                    break;
                                // Type 2 holds a doubled height, an angle and a variant byte.
                                // Variants 0, 1 and 2 become Mesh kinds 30, 31 and 32, and any
                                // other variant leaves the slot null.
                                case 2:
                                    int height = dataInputStream.readByte() << 1;
                                    int angle = dataInputStream.readShort();
                                    switch (dataInputStream.readByte()) {
                                        case 0:
                                            meshArr[objIndex] = new Mesh(1, 30, tmpPoint, 0, 0, height, angle);
                                            break;
                                        case 1:
                                            meshArr[objIndex] = new Mesh(1, 31, tmpPoint, 0, 0, height, angle);
                                            break;
                                        case 2:
                                            meshArr[objIndex] = new Mesh(1, 32, tmpPoint, 0, 0, height, angle);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Slots for skipped types or unknown variants stay null and are not
                            // built.
                            if (meshArr[objIndex] != null) {
                                meshArr[objIndex].build();
                            }
                        }
                        sections[i].setItems(meshArr);
                        // Removes the null slots from the section's item list. k is stepped back
                        // after each removal so the same index is tested again.
                        for (int k = 0; k < sections[i].getItems().length; k++) {
                            if (sections[i].getItems()[k] == null) {
                                sections[i].removeItemAt(k);
                                k--;
                            } else if ("N7370".equals("K700") && sections[i].getItems()[k].kind == 31) {
                                sections[i].removeItemAt(k);
                                k--;
                            }
                        }
                    }
                    // The last three fields of each section record are read and discarded, which
                    // keeps the stream positioned at the next section.
                    dataInputStream.readShort();
                    dataInputStream.readShort();
                    dataInputStream.readByte();
                }
                // Called once, after every section has been read.
                SegmentList.attachHead();
            } catch (Exception ignored) {
                // a read error keeps whatever was loaded up to that point
            }
        } finally {
            // The stream is closed in finally whether or not reading failed. A failed close is
            // only printed.
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }

    /**
     * Puts the camera nodes at the head of the node list and builds the drawable parts of nodes
     * that have none yet. linkNodes must run after loadTrack, which sets SegmentList.head.
     */
    public final void linkNodes() {
        if (guardKey12 != SplashCanvas.keyTable[12]) {
            return;
        }
        sectionIndex = 0;
        currentNode = SegmentList.head;
        nextNode = currentNode.getChild();
        Segment segmentNode = SegmentList.head;
        // Walks sections.length + 1 nodes from the head by getChild: one per section plus one
        // more.
        for (int i = 0; i < sections.length + 1; i++) {
            if (segmentNode.parts == null) {
                segmentNode.buildParts();
            }
            segmentNode = segmentNode.getChild();
        }
    }

    /**
     * Creates the renderer in camera mode 1, so cameraOffset is 340. It places the camera over the
     * head node's midpoint, raised 340, and aims it at the next node's midpoint raised by the same
     * amount. nextNode must already be set by linkNodes.
     */
    public final void initCamera() {
        if (guardKey10 != SplashCanvas.keyTable[10]) {
            return;
        }
        camera = new Renderer();
        lookAt = new Vector3();
        cameraPosition = new Vector3();
        cameraMode = 1;
        cameraOffset = cameraOffsets[cameraMode];
        camera.setPosition(SegmentList.head.getMid());
        camera.raise(cameraOffset);
        // The focal length is half of Trig.max of the screen sizes 240 and 320.
        camera.setFocalLength(Trig.max(240, 320) / 2);
        lookAt.copyFrom(nextNode.getMid());
        lookAt.translate(0L, cameraOffset, 0L);
        // The direction is the vector from the camera position to the raised look-at point.
        camera.setDirection(lookAt.minus(camera.getPosition()));
    }

    /**
     * Builds the HUD animations from effectFile actors that loadImages loaded: overlay from actor
     * 1, speedometer from 0, boostGauge from 19, two item icons from 7 and racerMarker from 10.
     * The minimap is built first.
     */
    public final void initUI() {
        if (guardKey8 != SplashCanvas.keyTable[8]) {
            return;
        }
        if ("Nokia".equals("SonyEricsson") || "Nokia".equals("Nokia")) {
            buildMinimap();
        }
        overlay = new Animation(GameScreen.effectFile, 1, false);
        overlay.setSequence(0, false);
        speedometer = new Animation(GameScreen.effectFile, 0, false);
        boostGauge = new Animation(GameScreen.effectFile, 19, false);
        // boostGauge is positioned only here. drawHud just selects its frame and paints it.
        boostGauge.setPosition(boostBarX, boostBarY);
        itemIcons = new Animation[2];
        for (int i = 0; i < itemIcons.length; i++) {
            itemIcons[i] = new Animation(GameScreen.effectFile, 7, false);
            // Sequence 5 is the frame drawHud uses for an empty item slot.
            itemIcons[i].setSequence(5, false);
        }
        racerMarker = new Animation(GameScreen.effectFile, 10, false);
    }

    /**
     * Draws the track outline into a new image. It gathers each node's midpoint x and z, finds
     * their bounds, scales them down by minimapScale with minimapPadding added, and draws
     * three-pixel-thick lines between consecutive nodes, plus a closing line back to the first.
     * Untouched white pixels are then made transparent.
     */
    public final void buildMinimap() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        minimapX = new int[SegmentList.count];
        minimapY = new int[SegmentList.count];
        Segment segmentNode = SegmentList.head;
        int minX = (int) segmentNode.getMid().x;
        int maxX = (int) segmentNode.getMid().x;
        int minY = (int) segmentNode.getMid().z;
        int maxY = (int) segmentNode.getMid().z;
        // Walks SegmentList.count nodes from the head, recording their positions and widening the
        // bounds. The bounds start at the head node's midpoint.
        for (int i = 0; i < SegmentList.count; i++) {
            minimapX[i] = (int) segmentNode.getMid().x;
            minimapY[i] = (int) segmentNode.getMid().z;
            if (minimapX[i] < minX) {
                minX = minimapX[i];
            }
            if (minimapX[i] > maxX) {
                maxX = minimapX[i];
            }
            if (minimapY[i] < minY) {
                minY = minimapY[i];
            }
            if (minimapY[i] > maxY) {
                maxY = minimapY[i];
            }
            segmentNode = segmentNode.getChild();
        }
        for (int i = 0; i < SegmentList.count; i++) {
            // Example: x 12000 with minX 3000 and scale 300 gives (12000 - 3000) / 300 + 4 = 34.
            minimapX[i] = ((minimapX[i] - minX) / minimapScale) + minimapPadding;
            minimapY[i] = ((minimapY[i] - minY) / minimapScale) + minimapPadding;
        }
        // The padding is doubled so the margin appears on both sides. For example, a spread of
        // 9000 gives 9000 / 300 + 8 = 38 pixels.
        int width = ((maxX - minX) / minimapScale) + (minimapPadding << 1);
        int height = ((maxY - minY) / minimapScale) + (minimapPadding << 1);
        // Buffer for the whole image, one int per pixel, filled by getRGB below.
        int[] pixels = new int[width * height];
        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        graphics.setColor(RacingGameStrings.minimapColors[RmsStore.savedTrack]);
        for (int i = 0; i < SegmentList.count - 1; i++) {
            graphics.drawLine(minimapX[i], minimapY[i], minimapX[i + 1], minimapY[i + 1]);
            // The two extra lines, shifted one pixel left and one pixel up, thicken the outline.
            graphics.drawLine(minimapX[i] - 1, minimapY[i], minimapX[i + 1] - 1, minimapY[i + 1]);
            graphics.drawLine(minimapX[i], minimapY[i] - 1, minimapX[i + 1], minimapY[i + 1] - 1);
        }
        // The closing segment from the last node back to node 0 makes the outline a loop.
        graphics.drawLine(minimapX[SegmentList.count - 1], minimapY[SegmentList.count - 1], minimapX[0], minimapY[0]);
        graphics.drawLine(minimapX[SegmentList.count - 1] - 1, minimapY[SegmentList.count - 1], minimapX[0] - 1, minimapY[0]);
        graphics.drawLine(minimapX[SegmentList.count - 1], minimapY[SegmentList.count - 1] - 1, minimapX[0], minimapY[0] - 1);
        graphics.setColor(16777198);
        // A 4 by 4 square centred on node 0 marks the start point.
        graphics.fillRect(minimapX[0] - 2, minimapY[0] - 2, 4, 4);
        // A new mutable MIDP image starts filled with white, so every pixel not drawn on is still
        // white here.
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        // white background becomes transparent
        for (int i = 0; i < width * height; i++) {
            // The alpha byte is masked off, so any pixel whose RGB is white becomes fully
            // transparent.
            if ((pixels[i] & 16777215) == 16777215) {
                pixels[i] = 0;
            }
        }
        // The true flag makes the alpha values in pixels take effect.
        minimap = Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Fills the grid with the player's car and the AI cars, gives each AI car a shuffled tier and
     * the level for that tier in the current race, then sets up the rank arrays and computes the
     * first places.
     */
    public final void initCars() {
        if (guardKey10 != SplashCanvas.keyTable[10]) {
            return;
        }
        cars = new RaceCar[carCount];
        // With no earlier result (finishPlace 0), the player starts in the last slot, 5 of 6.
        // Otherwise the player starts in the slot matching their last finishing place; for
        // example, 2nd place gives slot 1.
        if (GameScreen.finishPlace == 0) {
            playerIndex = cars.length - 1;
        } else {
            playerIndex = GameScreen.finishPlace - 1;
        }
        // One tier per AI car. With six cars, i / 2 + 1 gives tiers 1, 1, 2, 2, 3.
        int[] tiers = new int[carCount - 1];
        for (int i = 0; i < tiers.length; i++) {
            tiers[i] = (i / (carCount / 3)) + 1;
        }
        // Ten swaps between indexes from GameMedia.randomInt(tiers.length) mix the tier order.
        for (int i = 0; i < 10; i++) {
            int first = GameMedia.randomInt(tiers.length);
            int second = GameMedia.randomInt(tiers.length);
            int swap = tiers[first];
            tiers[first] = tiers[second];
            tiers[second] = swap;
        }
        int aiIndex = 0;
        for (int i = 0; i < cars.length; i++) {
            // The player's car gets type 0 and level 0. Each AI car gets its tier as the type and
            // its level from that tier's rival table for savedRace.
            if (i == playerIndex) {
                cars[i] = new RaceCar(i, 0, 0);
            } else {
                switch (tiers[aiIndex]) {
                    case 1:
                        cars[i] = new RaceCar(i, 1, RacingGameStrings.rivalLevelsA[RmsStore.savedRace]);
                        break;
                    case 2:
                        cars[i] = new RaceCar(i, 2, RacingGameStrings.rivalLevelsB[RmsStore.savedRace]);
                        break;
                    case 3:
                        cars[i] = new RaceCar(i, 3, RacingGameStrings.rivalLevelsC[RmsStore.savedRace]);
                        break;
                }
                // aiIndex advances only for AI cars, so the tiers are used in order and the
                // player's slot is skipped.
                aiIndex++;
            }
        }
        playerCar = cars[playerIndex];
        viewIndex = playerIndex;
        if (playerCar == null) {
            System.out.println("============== playercar is null ==============");
        }
        // The rank arrays are reallocated only when missing or when the car count changes, so they
        // are reused between races of the same size.
        if (cars != null) {
            if (ranks == null || ranks.length != cars.length) {
                ranks = new int[cars.length];
            }
            if (progressKeys == null || progressKeys.length != cars.length) {
                progressKeys = new int[cars.length];
            }
            if (carOrder == null || carOrder.length != cars.length) {
                carOrder = new int[cars.length];
            }
        }
        // Computes the first places before any frame runs.
        updateRanks();
    }

    /**
     * Marks the race start for raceElapsed and zeroes the elapsed, idle and paused times.
     */
    public final void resetTimers() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        raceStartMillis = System.currentTimeMillis();
        raceElapsed = 0L;
        idleTime = 0L;
        pausedTime = 0L;
    }

    /**
     * Advances one frame. It updates the race clock, runs the cars and reports their events,
     * updates places, handles the camera keys, follows the viewed car and checks for the finish.
     * It then collects the visible objects for the renderer.
     */
    public final void update() {
        if (guardKey11 != SplashCanvas.keyTable[11]) {
            return;
        }
        // The clock runs only in subState 2 from stateTick 50 on. For example, start 10000, now
        // 25000 and paused 2000 give 13000 ms.
        if (GameScreen.subState == 2 && GameScreen.stateTick >= 50) {
            raceElapsed = (System.currentTimeMillis() - pausedTime) - raceStartMillis;
        }
        // An exception in the frame logic is printed and the rest of that logic is skipped, but
        // cullScene below still runs.
        try {
            tickObjects();
            for (int i = 0; i < cars.length; i++) {
                cars[i].think();
                // A non-negative itemEvent is one event to report this frame. It is reset to -1
                // after the switch, so each event is reported once.
                if (cars[i].itemEvent >= 0) {
                    switch (cars[i].itemEvent) {
                        // Event 2 is reported only when eventCar names a target. shieldBlocked 1
                        // marks a blocked hit: it is reset to -1 and the "(defense)" form of the
                        // message is used. Car numbers in the text are slot + 1.
                        case 2:
                            if (cars[i].eventCar >= 0) {
                                // Messages naming the player as user or target always replace the
                                // current text. Messages about two other cars replace it only when
                                // messageTimer is below 25.
                                if (cars[i].shieldBlocked == 1) {
                                    cars[i].shieldBlocked = -1;
                                    if (cars[i].carId == playerIndex) {
                                        message = new StringBuffer().append("你对").append(cars[i].eventCar + 1).append("号").append("使用了").append(RacingGameStrings.itemNames[2]).append("！").append("(防御)").toString();
                                        messageIsPlayer = 1;
                                    } else if (cars[i].eventCar == playerIndex) {
                                        message = new StringBuffer().append(cars[i].carId + 1).append("号").append("对你").append("使用了").append(RacingGameStrings.itemNames[2]).append("！").append("(防御)").toString();
                                        messageIsPlayer = 1;
                                    } else if (messageTimer < 25) {
                                        message = new StringBuffer().append(cars[i].carId + 1).append("号").append("对").append(cars[i].eventCar + 1).append("号").append("使用了").append(RacingGameStrings.itemNames[2]).append("！").append("(防御)").toString();
                                        messageIsPlayer = 0;
                                    }
                                } else if (cars[i].carId == playerIndex) {
                                    message = new StringBuffer().append("你把").append(cars[i].eventCar + 1).append("号").append("炸飞了！").toString();
                                    messageIsPlayer = 1;
                                } else if (cars[i].eventCar == playerIndex) {
                                    message = new StringBuffer().append(cars[i].carId + 1).append("号").append("把你炸飞了！").toString();
                                    messageIsPlayer = 1;
                                } else if (messageTimer < 25) {
                                    message = new StringBuffer().append(cars[i].carId + 1).append("号").append("把").append(cars[i].eventCar + 1).append("号").append("炸飞了！").toString();
                                    messageIsPlayer = 0;
                                }
                                // The target is cleared so the same hit is not reported again.
                                cars[i].eventCar = -1;
                                // The timer is set to 50 even when the text was kept, which
                                // extends whatever message is already showing.
                                messageTimer = 50;
                                break;
                            }
                            break;
                        // Event 3 reports that a car used item 3, named from itemNames. There is
                        // no target.
                        case 3:
                            if (cars[i].carId == playerIndex) {
                                message = new StringBuffer().append("你使用了").append(RacingGameStrings.itemNames[3]).append("！").toString();
                                messageIsPlayer = 1;
                            } else if (messageTimer < 25) {
                                message = new StringBuffer().append(cars[i].carId + 1).append("号").append("使用了").append(RacingGameStrings.itemNames[3]).append("！").toString();
                                messageIsPlayer = 0;
                            }
                            messageTimer = 50;
                            break;
                        // Event 10 reports a car driving onto a dropped hazard (the text names a
                        // banana peel). shieldBlocked works as in event 2.
                        case 10:
                            if (cars[i].shieldBlocked == 1) {
                                cars[i].shieldBlocked = -1;
                                if (cars[i].carId == playerIndex) {
                                    message = "你踩到了香蕉皮！(防御)";
                                    messageIsPlayer = 1;
                                } else if (messageTimer < 25) {
                                    message = new StringBuffer().append(cars[i].carId + 1).append("号").append("踩到了香蕉皮").append("！").append("(防御)").toString();
                                    messageIsPlayer = 0;
                                }
                            } else if (cars[i].carId == playerIndex) {
                                message = "你踩到了香蕉皮！";
                                messageIsPlayer = 1;
                            } else if (messageTimer < 25) {
                                message = new StringBuffer().append(cars[i].carId + 1).append("号").append("踩到了香蕉皮").append("！").toString();
                                messageIsPlayer = 0;
                            }
                            messageTimer = 50;
                            break;
                        // Event 11 reports a car (eventCar) being stunned by a collision with
                        // carId. The player as the one stunned is checked first.
                        case 11:
                            if (cars[i].eventCar == playerIndex) {
                                message = new StringBuffer().append("你被").append(cars[i].carId + 1).append("号").append("撞晕了").append("！").toString();
                                messageIsPlayer = 1;
                            } else if (cars[i].carId == playerIndex) {
                                message = new StringBuffer().append(cars[i].eventCar + 1).append("号").append("被你").append("撞晕了").append("！").toString();
                                messageIsPlayer = 1;
                            } else if (messageTimer < 25) {
                                message = new StringBuffer().append(cars[i].eventCar + 1).append("号").append("被").append(cars[i].carId + 1).append("号").append("撞晕了").append("！").toString();
                                messageIsPlayer = 0;
                            }
                            messageTimer = 50;
                            break;
                    }
                    cars[i].itemEvent = -1;
                }
            }
            // Places are updated after every car has moved this frame.
            updateRanks();
            if (GameScreen.isKeyPressed(1024)) {
                // Cycles the camera height and distance mode.
                nextCameraOffset();
            }
            if (GameScreen.carSwitchEnabled && GameScreen.isKeyPressed(524288)) {
                // Cycles the viewed car and wraps from the last slot back to 0.
                viewIndex++;
                if (viewIndex > cars.length - 1) {
                    viewIndex = 0;
                }
            }
            // This also sets currentNode and sectionIndex, which cullScene uses below.
            followCar(cars[viewIndex]);
            if (GameScreen.subState == 2) {
                // The finish check runs only while racing (subState 2).
                checkFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuffer().append("error in updateScene ").append(e.getMessage()).toString());
        }
        // Runs even after an exception, so the renderer always gets a fresh object list.
        cullScene();
    }

    // Count down hidden track objects and rebuild them when the count reaches zero
    public final void tickObjects() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            Mesh[] items = sections[i].getItems();
            if (items != null) {
                for (int k = 0; k < items.length; k++) {
                    // A negative respawnTimer counts up by one per frame, and the mesh is rebuilt
                    // when it reaches 0. For example, -30 rebuilds on the 30th frame. Items are
                    // not null here because loadTrack removed the null slots.
                    if (items[k].respawnTimer < 0) {
                        items[k].respawnTimer++;
                        if (items[k].respawnTimer == 0) {
                            items[k].build();
                        }
                    }
                }
            }
        }
    }

    /**
     * When the player's car has finished, switches to subState 4, stores the time and the 1-based
     * place, and swaps the overlay to the pass animation (actor 22) or the fail animation (actor
     * 23). finishPlace also sets the player's grid slot in the next initCars.
     */
    private void checkFinish() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        if (playerCar.finished) {
            GameScreen.subState = 4;
            GameScreen.raceTime = playerCar.totalTime;
            GameScreen.finishPlace = playerCar.place + 1;
            // Passing needs a 0-based place below the race's trackRankCounts entry. For example,
            // with 3, places 0 to 2 pass.
            if (playerCar.place < RacingGameStrings.trackRankCounts[RmsStore.savedRace]) {
                GameScreen.racePassed = true;
                overlay.releaseImages();
                overlay.setActor(22, true, true, true);
                overlay.setSequence(0, false);
            } else {
                GameScreen.racePassed = false;
                overlay.releaseImages();
                overlay.setActor(23, true, true, true);
                overlay.setSequence(0, false);
            }
        }
    }

    /**
     * Gives each unfinished car a place by its progress, putting them behind every finished car,
     * whose places stay as they were. Requires initCars to have allocated progressKeys, carOrder
     * and ranks.
     */
    public final void updateRanks() {
        if (guardKey8 != SplashCanvas.keyTable[8]) {
            return;
        }
        int active = 0;
        for (int i = 0; i < cars.length; i++) {
            if (!cars[i].finished) {
                // Example: lap 2 on a 40-node track at node 17 gives 2 × 40 + 17 = 97. Later laps
                // always outrank earlier ones.
                progressKeys[active] = (cars[i].lapIndex * SegmentList.count) + cars[i].frontNode.index;
                carOrder[active] = i;
                active++;
            }
        }
        GameMedia.rankDescending(progressKeys, active);
        for (int i = 0; i < active; i++) {
            // The unfinished cars fill the places after the finished ones. For example, with 6
            // cars and 4 unfinished, they get places 2 to 5.
            cars[carOrder[i]].place = (cars.length - active) + progressKeys[i];
        }
        for (int i = 0; i < cars.length; i++) {
            ranks[i] = cars[i].place;
        }
    }

    /**
     * Steps cameraMode through 0, 1 and 2, wrapping back to 0, and loads the matching height.
     */
    public final void nextCameraOffset() {
        if (guardKey12 != SplashCanvas.keyTable[12]) {
            return;
        }
        cameraMode++;
        if (cameraMode > cameraOffsets.length - 1) {
            cameraMode = 0;
        }
        cameraOffset = cameraOffsets[cameraMode];
    }

    /**
     * Moves the camera along the horizontal line towards the given car until it is
     * followDistances[cameraMode] away, sets its height to the car's height plus cameraOffset and
     * turns it towards the raised car position. It then moves currentNode, nextNode and
     * sectionIndex to follow the car.
     */
    public final void followCar(RaceCar raceCar) {
        if (guardKey13 != SplashCanvas.keyTable[13]) {
            return;
        }
        Vector3 pose = raceCar.pose;
        lookAt.setCoords(pose.x, pose.y + cameraOffset, pose.z);
        tmpPoint.copyFrom(pose.minus(camera.getPosition()));
        // y is zeroed so the distance and the step are measured on the ground plane only.
        tmpPoint.setCoords(tmpPoint.x, 0L, tmpPoint.z);
        long length = tmpPoint.length();
        // When the camera is more than four times the follow distance away, it covers only half
        // the excess. For example, in mode 1 (560) a length of 3000 gives a step of 1220, while
        // 700 gives 140, which leaves it 560 away. A length below the follow distance gives a
        // negative step, which moves the camera back.
        long step = length > followDistances[cameraMode] * 4 ? (length - followDistances[cameraMode]) / 2 : length - followDistances[cameraMode];
        cameraPosition.copyFrom(camera.getPosition());
        cameraPosition.setCoords(cameraPosition.x, pose.y + cameraOffset, cameraPosition.z);
        // The step is applied along the unit direction, using integer math: each component is
        // scaled by step / length.
        cameraPosition.translate((tmpPoint.x * step) / length, 0L, (tmpPoint.z * step) / length);
        camera.setPosition(cameraPosition);
        camera.turnTowards(lookAt.minus(camera.getPosition()));
        // Four parents behind the front node, so the collected track starts a little behind the
        // car.
        currentNode = raceCar.frontNode.getParent().getParent().getParent().getParent();
        nextNode = currentNode.getChild();
        sectionIndex = currentNode.getSection();
    }

    /**
     * Fills the lower half (y 160 to 320) with the track's ground colour and the upper half with
     * its sky colour. It then tiles the background image along the horizon, scrolled by the camera
     * heading, draws the 3D scene and finally the HUD.
     */
    public final void drawWorld() {
        if (guardKey8 != SplashCanvas.keyTable[8]) {
            return;
        }
        Graphics graphics = GameScreen.currentGraphics;
        graphics.setClip(0, 160, 240, 160);
        graphics.setColor(RacingGameStrings.groundColors[RmsStore.savedTrack]);
        graphics.fillRect(0, 160, 240, 160);
        graphics.setClip(0, 0, 240, 160);
        graphics.setColor(RacingGameStrings.skyColors[RmsStore.savedTrack]);
        graphics.fillRect(0, 0, 240, 160);
        int width = backgroundImage.getWidth();
        int height = backgroundImage.getHeight();
        // The strip scrolls four pixels per heading unit. The start x is moved back a whole number
        // of widths so it lies left of the screen. For example, 500 with width 200 gives 500 - 3 ×
        // 200 = -100, and tiles are drawn at -100, 100 and 300.
        int heading = 4 * camera.getHeading();
        int x = heading - ((Trig.abs(heading) / width) + 1) * width;
        // The image's bottom edge sits on the horizon at y 160.
        int y = 160 - height;
        // tile the background horizontally, including the first tile past the right edge
        while (true) {
            GameMedia.drawRegionImage(graphics, backgroundImage, x, y, 0, 0, width, height, 0);
            if (x >= 240) {
                break;
            }
            x += width;
        }
        try {
            // A rendering exception is printed and the HUD is still drawn.
            renderWorld();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuffer().append("error int draw3DWorld ").append(e.getMessage()).toString());
        }
        drawHud(graphics);
    }

    /**
     * Draws the HUD for the viewed car: the marker, place, time, lap, speed, boost gauge and hint,
     * minimap dots, item slots, the event message, the tip panel, the start or result overlay and
     * any popup. messageTimer is also counted down here, once per call.
     */
    public final void drawHud(Graphics graphics) {
        if (guardKey12 != SplashCanvas.keyTable[12]) {
            return;
        }
        racerMarker.setSequence(cars[viewIndex].driver, false);
        racerMarker.setPosition(120, 160);
        racerMarker.paint(graphics);
        // The place is shown 1-based, over the number of cars.
        int[] placeDigits = {cars[viewIndex].place + 1, cars.length};
        GameScreen.drawNumberRow(graphics, hudPlaceX, hudPlaceY, placeDigits, 1, 1, 1);
        // In subStates 2, 3 and 4 it shows the finished car's total time or the running race time.
        // In any other state it shows zero.
        int[] timeDigits = (GameScreen.subState == 2 || GameScreen.subState == 4 || GameScreen.subState == 3) ? cars[viewIndex].finished ? GameMedia.formatTime(cars[viewIndex].totalTime, 2) : GameMedia.formatTime(raceElapsed, 2) : GameMedia.formatTime(0L, 2);
        GameScreen.drawNumberRow(graphics, hudTimeX, hudTimeY, timeDigits, 2, 0, 1);
        // The lap is shown 1-based, over the race's lap count.
        GameScreen.drawNumberRow(graphics, hudLapX, hudLapY, new int[]{cars[viewIndex].lapIndex + 1, RacingGameStrings.trackLapCounts[RmsStore.savedRace]}, 1, 1, 1);
        // speed / 600 is the displayed speed, and the needle frame is that divided by 15, capped
        // at 20. For example, 90000 gives 150, which gives frame 10.
        speedometer.setSequence(Math.min((cars[viewIndex].speed / 600) / 15, 20), false);
        speedometer.setPosition(speedometerX, speedometerY);
        speedometer.paint(graphics);
        // The second number is the top speed for the driver at the car's current speedLevel.
        GameScreen.drawNumberRow(graphics, hudSpeedX, hudSpeedY, new int[]{cars[viewIndex].speed / 600, RacingGameStrings.speedByLevel[cars[viewIndex].driver][cars[viewIndex].speedLevel]}, 3, 1, 1);
        // Example: a gauge of 5000 gives frame 5000 × 20 / 10000 = 10.
        boostGauge.selectSequence((cars[viewIndex].gauge * 20) / 10000);
        boostGauge.paint(graphics);
        // When the gauge is at 4000 or more and no boost is running, the ready frame 21 flashes
        // over the gauge. In race 0 only, a hint also flashes: how to boost when ready, and how to
        // stop while boosting. frameCounter % 4 < 2 shows it for two frames out of four.
        if (cars[viewIndex].gauge < 4000 || cars[viewIndex].boostTime != 0) {
            if (cars[viewIndex].boostTime > 0 && GameScreen.frameCounter % 4 < 2 && RmsStore.savedRace == 0) {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(0);
                // Each hint is drawn in black one pixel lower first, as a shadow under the
                // coloured text.
                graphics.drawString("按8键停止加速", hintX, hintY + 1, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(16776960);
                graphics.drawString("按8键停止加速", hintX, hintY, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (GameScreen.frameCounter % 4 < 2) {
            if (RmsStore.savedRace == 0) {
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(0);
                graphics.drawString("按2键氮气加速", hintX, hintY + 1, Graphics.TOP | Graphics.HCENTER);
                graphics.setColor(16776960);
                graphics.drawString("按2键氮气加速", hintX, hintY, Graphics.TOP | Graphics.HCENTER);
            }
            boostGauge.selectSequence(21);
            boostGauge.paint(graphics);
        }
        // Draws the minimap with one dot per car at its front node. The viewed car gets an 8-pixel
        // dot and the others get 5-pixel dots.
        if ("Nokia".equals("SonyEricsson") || "Nokia".equals("Nokia")) {
            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(minimap, minimapOffX, minimapOffY, 0);
            for (int i = 0; i < cars.length; i++) {
                if (viewIndex == i) {
                    graphics.setColor(16711764);
                    graphics.fillArc((minimapOffX + minimapX[cars[i].frontNode.index]) - 4, (minimapOffY + minimapY[cars[i].frontNode.index]) - 4, 8, 8, 0, 360);
                } else {
                    graphics.setColor(16776192);
                    graphics.fillArc((minimapOffX + minimapX[cars[i].frontNode.index]) - 3, (minimapOffY + minimapY[cars[i].frontNode.index]) - 3, 5, 5, 0, 360);
                }
            }
        }
        // A held item in slot A is shown with its animation running. An empty slot uses sequence
        // 5.
        if (cars[viewIndex].itemSlotA >= 0) {
            itemIcons[0].changeSequence(cars[viewIndex].itemSlotA);
            itemIcons[0].setPosition(itemX, itemYs[0]);
            itemIcons[0].paint(graphics);
            itemIcons[0].nextFrame(true);
        } else {
            itemIcons[0].changeSequence(5);
            itemIcons[0].setPosition(itemX, itemYs[0]);
            itemIcons[0].paint(graphics);
        }
        // Slot B shows its item, or sequence 5 when empty. When RmsStore.twoItemSlots is off,
        // sequence 6 is shown instead.
        if (RmsStore.twoItemSlots) {
            if (cars[viewIndex].itemSlotB >= 0) {
                itemIcons[1].changeSequence(cars[viewIndex].itemSlotB);
                itemIcons[1].setPosition(itemX, itemYs[1]);
                itemIcons[1].paint(graphics);
            } else {
                itemIcons[1].changeSequence(5);
                itemIcons[1].setPosition(itemX, itemYs[1]);
                itemIcons[1].paint(graphics);
            }
        } else {
            itemIcons[1].changeSequence(6);
            itemIcons[1].setPosition(itemX, itemYs[1]);
            itemIcons[1].paint(graphics);
        }
        graphics.setClip(0, 0, 240, 320);
        // The message is drawn only while racing, but the timer counts down in every state, so a
        // message also expires while hidden.
        if (message != null) {
            if (GameScreen.subState == 2) {
                graphics.setColor(0);
                graphics.drawString(message, messageX, messageY + 1, Graphics.TOP | Graphics.HCENTER);
                if (messageIsPlayer == 1) {
                    graphics.setColor(16711680);
                } else {
                    graphics.setColor(RacingGameStrings.messageColors[RmsStore.savedTrack]);
                }
                graphics.drawString(message, messageX, messageY, Graphics.TOP | Graphics.HCENTER);
            }
            messageTimer--;
            if (messageTimer <= 0) {
                message = null;
            }
        }
        // Tip panel for subState 3: a black box of 19 pixels per text line plus an 8-pixel border,
        // with coloured rules above and below and the info sprite at its bottom right.
        if (GameScreen.subState == 3) {
            graphics.setColor(0);
            graphics.fillRect(0, GameScreen.tipY - 4, 240, (GameScreen.textLines.length * 19) + 8);
            graphics.setColor(16776960);
            graphics.drawLine(0, GameScreen.tipY - 4, 240, GameScreen.tipY - 4);
            graphics.drawLine(0, GameScreen.tipY + (GameScreen.textLines.length * 19) + 4, 240, GameScreen.tipY + (GameScreen.textLines.length * 19) + 4);
            graphics.setColor(16777215);
            for (int i = 0; i < GameScreen.textLines.length; i++) {
                graphics.drawString(GameScreen.textLines[i], 18, GameScreen.tipY + (i * 19), 0);
            }
            GameScreen.infoSprite.setPosition(204, GameScreen.tipY + (GameScreen.textLines.length * 19));
            GameScreen.infoSprite.paint(graphics);
            GameScreen.infoSprite.nextFrame(true);
        }
        // While racing, the start overlay shows only from stateTick 8 to 63 and does not advance
        // while paused. In subState 4, the result overlay set by checkFinish keeps playing.
        if (GameScreen.subState == 2) {
            if (GameScreen.stateTick >= 8 && GameScreen.stateTick < 64) {
                overlay.setPosition(120, 160);
                overlay.paint(graphics);
                if (!GameScreen.isPaused()) {
                    overlay.nextFrame(false);
                }
            }
        } else if (GameScreen.subState == 4) {
            overlay.setPosition(120, 160);
            overlay.paint(graphics);
            overlay.nextFrame(true);
        }
        if (popup != null) {
            popup.setPosition(120, 160);
            popup.paint(graphics);
            // The popup is dropped once nextFrame(false) returns true.
            if (popup.nextFrame(false)) {
                popup = null;
            }
        }
    }

    /**
     * Draws the objects that cullScene last collected.
     */
    private void renderWorld() {
        if (guardKey11 != SplashCanvas.keyTable[11]) {
            return;
        }
        camera.draw();
    }

    /**
     * Rebuilds the renderer's object list. It adds the meshes of the eight sections starting at
     * sectionIndex, then the track faces from currentNode onward up to eight sections ahead, then
     * every car, and sorts everything.
     */
    private void cullScene() {
        if (guardKey9 != SplashCanvas.keyTable[9]) {
            return;
        }
        camera.reset();
        for (int i = 0; i < 8; i++) {
            // Section numbers wrap past the end. For example, with 30 sections and sectionIndex
            // 27, sections 27, 28, 29 and 0 to 4 are added.
            int section = sectionIndex + i;
            if (section >= sections.length) {
                section %= sections.length;
            }
            SegmentList segmentList = sections[section];
            Mesh[] items = segmentList.getItems();
            if (items != null) {
                for (int k = 0; k < items.length; k++) {
                    camera.addObject(items[k]);
                }
            }
        }
        Segment segmentNode = currentNode;
        while (true) {
            if (segmentNode.parts != null) {
                for (int k = 0; k < segmentNode.parts.length; k++) {
                    camera.addFace(segmentNode.parts[k]);
                }
            }
            // Counts how many sections ahead this node is, wrapping around. For example, with
            // sectionIndex 27 and a node in section 2, 2 - 27 + 30 = 5. The loop stops at the
            // first node eight sections ahead, after adding that node's parts.
            int level = segmentNode.getSection() - sectionIndex;
            if (level < 0) {
                level += sections.length;
            }
            if (Trig.abs(level) >= 8) {
                break;
            } else {
                segmentNode = segmentNode.getChild();
            }
        }
        // Cars are added as faces, so sortFaces orders them together with the track parts.
        for (int i = 0; i < cars.length; i++) {
            camera.addFace(cars[i]);
        }
        camera.sortFaces();
    }
}
