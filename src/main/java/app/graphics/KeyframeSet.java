/*
 * Reads a binary animation resource at "/res/ks" plus the given name into in-memory tables, loads
 * the sprite images it names on request, and draws one frame of an actor's action. load creates an
 * instance and calls readResource, which reads two header flags, the image, sound and text name
 * lists, and a clip table of five shorts per entry. It then reads each actor's keyframes and
 * actions, packs them into flat short arrays and passes them to LevelData.create. Parsing loads no
 * images, so a caller must run loadImages, loadActor or loadImagesByIndex before drawing, because
 * drawKeyFrame stops when an image clip's slot is still null. Parsing, loading and drawing all use
 * frameTable, actors, texts and images, and unload clears every one of them.
 */
package app.graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import util.GameMedia;
import util.Loadable;

/**
 * KeyframeSet 类 动作序列
 * 包含多个Actor，并记录所需的Image数据。
 */

/*
 * ks文件格式：
 *   useImgIndexs : byte
 *   useSoundIndexs : byte
 *   nbImages : short
 *   imageNames : nbImages * String
 *   [useSoundIndexs] nbSounds : short
 *   [useSoundIndexs] soundNames : nbSounds * String
 *   nbTexts : short
 *   texts : nbTexts * String
 *   nbClips : short
 *   clips : nbClips * 5 * short
 *   nbActors : short
 *   actors : nbActors * Actor
 *   Actor{
 *       nbKeyframes : short
 *       scale : byte
 *       keyframes : nbKeyframes * (nbParts : short, parts : nbParts * Part)
 *       nbActions : short
 *       actions : nbActions * (nbFrames : short, frames : nbFrames * (short, byte, byte),
 *                 [useImgIndexs] count : short, count * short,
 *                 [useSoundIndexs] count : short, count * 3 * short)
 *       [useImgIndexs] nbImages : short
 *       [useImgIndexs] images : nbImages * short
 *   }
 */
public final class KeyframeSet implements Loadable {

    /**
     * Passed unchanged to every SpriteImage.load call, so each image loads in the mode chosen when
     * load was called.
     */
    private boolean encodedImages = false;

    // ks文件具体数据
    public short[][] frameTable = null;
    /**
     * One LevelData per actor, in file order; a slot stays null when that actor had no keyframes
     * or no actions, so getActor can return null for a valid index.
     */
    public LevelData[] actors = null;
    public String[] texts = null;
    /**
     * Parallel to images: index i in both arrays refers to the same file, and the loaders prefix
     * "/" to the stored name.
     */
    private String[] imageNames = null;
    public String[] soundNames = null;

    // 实际图片资源（可通过imgIndx访问）
    public SpriteImage[] images = null;

    /**
     * Set from the first two header bytes; they decide whether the sound name list, the per-action
     * image and sound lists and the per-actor image list exist in the stream, so they must be read
     * first.
     */
    public boolean useImgIndexs = false;
    public boolean useSoundIndexs = false;

    /**
     * Instances come only from load.
     */
    private KeyframeSet() {
    }

    // 加载并读取 ks文件，返回 KeyframeSet
    public static final KeyframeSet load(String name, boolean encoded) {
        // A null name returns null without opening any stream.
        if (name == null) return null;
        KeyframeSet k = new KeyframeSet();
        k.encodedImages = encoded;

        // On a failed parse the partly filled tables are released and null is returned, so a
        // non-null result means the whole stream was read without an exception.
        boolean loadSuccess = k.readResource(name);
        if (!loadSuccess) {
            k.unload();
            k = null;
        }

        return k;
    }

    // 加载数据
    private boolean readResource(String name) {
        // 生成资源存储路径
        String resPath = "/res/ks" + name;
        DataInputStream stream = null;
        try {
            // If the resource does not exist, the first read throws, and the catch below turns
            // that into a false result.
            stream = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream(resPath));
            short nbImg = 0, nbSnd = 0;
            byte useImgF = 0;
            byte useSndF = 0;
            short nbTxt = 0;
            short nbFrs = 0;
            // Scratch lists reused for every keyframe; they are cleared before each keyframe's
            // parts are read.
            Vector vParts = new Vector();
            Vector vText = new Vector();

            // A byte other than 0 or 1 only prints a message and leaves the flag at its default of
            // false.
            useImgF = GameMedia.readSignedByte(useImgF, stream);
            if (useImgF == 0) {
                useImgIndexs = false;
            } else if (useImgF == 1) {
                useImgIndexs = true;
            } else {
                System.out.println("error flag-useImgIndexs");
            }
            useSndF = GameMedia.readSignedByte(useImgF, stream);
            if (useSndF == 0) {
                useSoundIndexs = false;
            } else if (useSndF == 1) {
                useSoundIndexs = true;
            } else {
                System.out.println("error flag-useSoundIndexs");
            }

            // When the count is zero or less, imageNames and images stay null.
            nbImg = GameMedia.readShortValue(nbImg, stream);
            if (nbImg > 0) {
                imageNames = new String[nbImg];
                // images gets the same length as imageNames, but every slot stays null until one
                // of the load methods fills it.
                images = new SpriteImage[nbImg];

                for (int i = 0; i < nbImg; ++i) {
                    imageNames[i] = GameMedia.readUtfString(imageNames[i], stream);
                }

            }

            // The sound count and sound names are present only when the sound flag byte was 1.
            if (useSoundIndexs) {
                nbSnd = GameMedia.readShortValue(nbImg, stream);
                if (nbSnd > 0) {
                    soundNames = new String[nbSnd];

                    for (int i = 0; i < nbSnd; ++i) {
                        soundNames[i] = GameMedia.readUtfString(soundNames[i], stream);
                    }

                }
            }

            // 文本数量 {nbTxt} * nbTxt : {Text}
            nbTxt = GameMedia.readShortValue(useSoundIndexs ? nbSnd : nbImg, stream);
            if (nbTxt > 0) {

                texts = new String[nbTxt];
                for (int i = 0; i < nbTxt; ++i) {
                    texts[i] = GameMedia.readUtfString(texts[i], stream);
                }
            }

            this.frameTable = null;
            // 帧表数量 {nbFrTb} * nbFrTb : {FrameTable}
            nbFrs = GameMedia.readShortValue(nbTxt, stream);
            if (nbFrs > 0) {

                // Each part id read below is used as a row index into this table, so the table
                // must be fully read before any actor.
                frameTable = new short[nbFrs][];
                for (int i = 0; i < nbFrs; ++i) {
                    // 一个剪辑区域
                    frameTable[i] = new short[5];
                    // 类型或图片编号
                    frameTable[i][0] = (short) (GameMedia.readShortValue((short) 0, stream) & 0xFFFF);
                    // x 
                    frameTable[i][1] = (short) (GameMedia.readShortValue((short) 0, stream) & 0xFFFF);
                    // y
                    frameTable[i][2] = (short) (GameMedia.readShortValue((short) 0, stream) & 0xFFFF);
                    // width
                    frameTable[i][3] = (short) (GameMedia.readShortValue((short) 0, stream) & 0xFFFF);
                    // height
                    frameTable[i][4] = (short) (GameMedia.readShortValue((short) 0, stream) & 0xFFFF);
                }
            }

            this.actors = null;
            short nbKeyframes = 0;
            short nbActions = 0;
            short nbParts = 0;
            short nbFrames = 0;
            byte baseScale = 0;

            //动作序列数量 {nbActr} * nbActr : {Actor}
            short nbActr = GameMedia.readShortValue((short) 0, stream);
            System.out.println("nbActors:" + nbActr);
            if (nbActr > 0) {
                this.actors = new LevelData[nbActr];

                for (int i = 0; i < nbActr; ++i) {
                    short[][] parts = null;
                    short[][] textParts = null;
                    short[][] actions = null;
                    short[] actorImages = null;
                    short[][] actionImages = null;
                    short[][] actionSounds = null;
                    // 关键帧数量 {nvAtn} * nvAtn : {KeyFrm}
                    nbKeyframes = GameMedia.readShortValue(nbKeyframes, stream);
                    // A scale byte of 0 means each part's x and y are full shorts; any other value
                    // means each is a single signed byte, range -128..127.
                    baseScale = GameMedia.readSignedByte(baseScale, stream);
                    if (nbKeyframes > 0) {
                        // 一个关键帧 KeyFrm {nbPart} * nbPart : {Part}
                        parts = new short[nbKeyframes][];
                        textParts = new short[nbKeyframes][];

                        for (int j = 0; j < nbKeyframes; ++j) {
                            //组件数量 {nbPart} * nbPart : {Part}
                            nbParts = GameMedia.readShortValue(nbParts, stream);
                            if (nbParts > 0) {
                                // Cleared for each keyframe; when nbParts is 0 nothing is built,
                                // and parts[j] and textParts[j] stay null.
                                vParts.removeAllElements();
                                vText.removeAllElements();
                                for (int k = 0; k < nbParts; ++k) {
                                    //一个组件的具体内容：Part {nd1}:{id} + {nd2}:{x} + {nd2}:{y} + {nd1}:{sr}
                                    short[] part = new short[4];
                                    // id
                                    part[0] = GameMedia.readShortValue((short) 0, stream);
                                    // x
                                    if (baseScale == 0) {
                                        part[1] = GameMedia.readShortValue((short) 0, stream);
                                        // y
                                        part[2] = GameMedia.readShortValue((short) 0, stream);
                                    } else {
                                        // The signed byte keeps negative offsets; the sr byte read
                                        // next is masked with 255, so it ends up in 0..255.
                                        part[1] = GameMedia.readSignedByte(useSndF, stream);
                                        part[2] = GameMedia.readSignedByte(useSndF, stream);
                                    }
                                    // sr
                                    part[3] = (short) (GameMedia.readSignedByte(useSndF, stream) & 255);
                                    vParts.addElement(part);
                                }
                                // 类型编号在 6410..6665 之间的组件单独存放
                                short id;
                                // Moves each part whose clip code lies in 6410..6665 into vText.
                                // After a removal, k is decremented so the element that shifted
                                // into slot k is checked. Example: parts [A(text), B] — at k=0 A
                                // is removed, k becomes -1, and the loop brings it back to 0 to
                                // test B. An id outside frameTable throws, and that fails the
                                // whole load.
                                for (int k = 0; k < nbParts && k < vParts.size(); ++k) {
                                    short[] s = (short[]) vParts.elementAt(k);
                                    if ((id = frameTable[s[0]][0]) >= 6410 && id <= 6665) {
                                        vText.addElement(s);
                                        vParts.removeElementAt(k);
                                        --k;
                                    }
                                }

                                // 动作关系
                                parts[j] = new short[vParts.size() * 4];
                                // id
                                for (int k = 0; k < vParts.size(); ++k) {
                                    // Flattens the remaining parts four shorts each (id, x, y,
                                    // sr). For example, 3 parts give 12 shorts, and the third
                                    // part's y sits at 2*4+2 = 10.
                                    short[] p = (short[]) vParts.elementAt(k);
                                    parts[j][k * 4 + 0] = p[0];
                                    // x
                                    parts[j][k * 4 + 1] = p[1];
                                    // y
                                    parts[j][k * 4 + 2] = p[2];
                                    // sr
                                    parts[j][k * 4 + 3] = p[3];
                                }

                                // Uses the same four-short layout for the parts moved to vText;
                                // the array is zero-length when none were moved.
                                textParts[j] = new short[vText.size() * 4];
                                // textParts 动作关系
                                for (int k = 0; k < vText.size(); ++k) {
                                    short[] p = (short[]) vText.elementAt(k);
                                    textParts[j][k * 4 + 0] = p[0];
                                    // x
                                    textParts[j][k * 4 + 1] = p[1];
                                    // y
                                    textParts[j][k * 4 + 2] = p[2];
                                    // sr
                                    textParts[j][k * 4 + 3] = p[3];
                                }
                            }
                        }
                    }

                    // 动作数量，每个动作由若干帧组成
                    nbActions = GameMedia.readShortValue(nbActions, stream);
                    // Each frame takes three shorts: keyframe index, a flag byte (0..255) and one
                    // more byte (0..255). Frame 2 of an action therefore starts at index 6.
                    if (nbActions > 0) {
                        actions = new short[nbActions][];
                        if (useImgIndexs) {
                            actionImages = new short[nbActions][];
                        }

                        if (useSoundIndexs) {
                            actionSounds = new short[nbActions][];
                        }

                        for (int j = 0; j < nbActions; ++j) {
                            // 帧数量
                            nbFrames = GameMedia.readShortValue(nbFrames, stream);
                            // With nbFrames 0, actions[j] stays null, but this action's image and
                            // sound lists below are still read, so the stream stays aligned for
                            // the next action.
                            if (nbFrames > 0) {
                                actions[j] = new short[nbFrames * 3];

                                for (int k = 0; k < nbFrames; ++k) {
                                    // 一帧：关键帧编号 + 变换标志 + 一个附加字节
                                    actions[j][k * 3 + 0] = GameMedia.readShortValue((short) 0, stream);
                                    actions[j][k * 3 + 1] = (short) (GameMedia.readSignedByte(useSndF, stream) & 255);
                                    actions[j][k * 3 + 2] = (short) (GameMedia.readSignedByte(useSndF, stream) & 255);
                                }
                            }

                            short count;
                            if (useImgIndexs) {
                                // Count of image indices used by this action, followed by that
                                // many shorts.
                                count = GameMedia.readShortValue((short) 0, stream);
                                actionImages[j] = new short[count];

                                for (int k = 0; k < count; ++k) {
                                    actionImages[j][k] = GameMedia.readShortValue(actionImages[j][k], stream);
                                }
                            }

                            if (useSoundIndexs) {
                                count = GameMedia.readShortValue((short) 0, stream);
                                // Each sound entry is three shorts, so a count of 2 allocates and
                                // reads 6 shorts.
                                actionSounds[j] = new short[count * 3];

                                for (int k = 0; k < actionSounds[j].length; ++k) {
                                    actionSounds[j][k] = GameMedia.readShortValue(actionSounds[j][k], stream);
                                }
                            }
                        }
                    }

                    //动作序列的图片使用
                    if (useImgIndexs) {
                        // Actor-wide image index list, read after all of the actor's actions;
                        // loadActorImages later reads indices through the LevelData built from it.
                        short count = GameMedia.readShortValue((short) 0, stream);
                        actorImages = new short[count];

                        for (int k = 0; k < count; ++k) {
                            actorImages[k] = GameMedia.readShortValue(actorImages[k], stream);
                        }
                    }

                    // 一个动作序列
                    if (parts != null && actions != null) {
                        // The actor is stored only when both keyframes and actions were built;
                        // otherwise its slot stays null, but all its bytes have been consumed, so
                        // the next actor still parses.
                        this.actors[i] = LevelData.create(parts, actions, actorImages, actionImages, actionSounds, textParts);
                    }
                }
            }

            vParts.removeAllElements();
            vText.removeAllElements();
            return true;
        } catch (Exception e) {
            // Any exception, including end of stream or a bad index from malformed data, makes the
            // result false, and load then releases the instance.
            System.out.println("[load " + resPath + " error " + e + "]");
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success and failure paths, and an error while
            // closing is ignored.
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Loads every image with alpha 255 and type 0.
     */
    public final void loadImages() {
        loadImageSet(255, (byte) 0);
    }

    /**
     * Fills every slot unconditionally, unlike loadActorImages and loadImagesByIndex, which skip
     * slots that are already filled.
     */
    public final void loadImageSet(int alpha, byte type) {
        for (int i = 0; i < this.images.length; ++i) {
            images[i] = SpriteImage.load("/" + imageNames[i], alpha, type, encodedImages);
        }
    }

    // 加载指定动作序列所需的图片
    public final void loadActor(int actor) {
        loadActorImages(actor, 255, (byte) 0);
    }

    /**
     * Loads only the images listed in that actor's imageIds and skips indices outside images and
     * slots already loaded, so actors that share images load each file once. An actor index out of
     * range does nothing.
     */
    public final void loadActorImages(int actorIndex, int alpha, byte type) {
        if (this.actors != null && actorIndex >= 0 && actorIndex < actors.length) {
            short[] imageIds = this.actors[actorIndex].imageIds;

            for (int i = 0; i < imageIds.length; ++i) {
                short index;
                if ((index = imageIds[i]) >= 0 && index < images.length) {
                    if (images[index] == null) {
                        images[index] = SpriteImage.load("/" + this.imageNames[index], alpha, type, this.encodedImages);
                    }
                }
            }

        }
    }

    // 加载指定图片
    public final void loadImagesByIndex(short[] indices, int alpha, byte type) {
        // Follows the same rules for any list. For example, indices {2, 2, -1} with five images
        // load slot 2 once and ignore -1.
        for (int i = 0; i < indices.length; ++i) {
            short index;
            if ((index = indices[i]) >= 0 && index < this.images.length) {
                if (this.images[index] == null) {
                    this.images[index] = SpriteImage.load("/" + this.imageNames[index], alpha, type, this.encodedImages);
                }
            }
        }
    }

    /**
     * Used by load on a failed parse, and by callers to drop everything: data tables first, then
     * images.
     */
    public final void unload() {
        this.releaseData();
        this.releaseImages();
    }

    /**
     * Calls clearData on each non-null actor and nulls every array element before dropping the
     * arrays, then requests a garbage collection.
     */
    public final void releaseData() {
        this.frameTable = null;
        if (this.actors != null) {
            for (int i = 0; i < this.actors.length; ++i) {
                if (this.actors[i] != null) {
                    this.actors[i].clearData();
                }
                this.actors[i] = null;
            }
            this.actors = null;
        }

        if (this.texts != null) {
            for (int i = 0; i < this.texts.length; ++i) {
                this.texts[i] = null;
            }
            this.texts = null;
        }

        if (this.imageNames != null) {
            for (int i = 0; i < this.imageNames.length; ++i) {
                this.imageNames[i] = null;
            }
            this.imageNames = null;
        }

        if (this.soundNames != null) {
            for (int i = 0; i < this.soundNames.length; ++i) {
                this.soundNames[i] = null;
            }
            this.soundNames = null;
        }
        System.gc();
    }

    /**
     * Keeps the images array at its length with null slots, so the index-based loaders can refill
     * it while imageNames is still set.
     */
    public final void releaseImages() {
        if (this.images != null) {
            for (int i = 0; i < this.images.length; ++i) {
                if (this.images[i] != null) {
                    images[i].release();
                    this.images[i] = null;
                }
            }
        }
        System.gc();
    }

    /**
     * A null list is ignored, and indices that are out of range or point to empty slots are
     * skipped.
     */
    public final void releaseImagesByIndex(short[] indexs) {
        if (indexs == null) {
            return;
        }
        for (int i = 0; i < indexs.length; ++i) {
            short index;
            if ((index = indexs[i]) < this.images.length && index >= 0 && images[index] != null) {
                images[index].release();
                images[index] = null;
            }
        }
    }

    public final LevelData getActor(int index) {
        // Returns null both for an index out of range and for an actor slot that was left empty
        // during parsing.
        return index >= 0 && index < actors.length ? actors[index] : null;
    }

    public final void drawActor(Graphics g, int actor, int action, int frame, int x, int y, int alpha) {
        // Checks only the actor index here; action and frame are checked in drawKeyFrame.
        if (this.actors == null || actor >= this.actors.length || actor < 0) {
            System.out.println("null pointer or Array index out of bounds");
            return;
        }
        this.drawKeyFrame(g, this.images, this.frameTable, this.actors[actor], action, frame, x, y, alpha);
    }

    /**
     * Draws from the images and frameTable arguments rather than the fields, with (x, y) as the
     * anchor that each part's offset is added to.
     */
    public final void drawKeyFrame(Graphics g, SpriteImage[] images, short[][] frameTable, LevelData actor, int actionId, int frameId, int x, int y, int alpha) {
        if (actor == null || frameTable == null) {
            System.out.println("null pointer in drawKeyFrame");
            return;
        }
        // Only upper bounds are checked for actionId and frameId; the frame count is the action
        // array length divided by 3.
        if (actionId >= actor.actions.length || frameId >= actor.actions[actionId].length / 3) {
            System.out.println("actionId or frameId - Array index out of bounds");
            return;
        }
        // Frame f reads its keyframe index from f*3 and its flag from f*3+1; for frame 2 these are
        // indexes 6 and 7.
        short keyframeIndex = actor.actions[actionId][frameId * 3 + 0];
        byte flag = (byte) actor.actions[actionId][frameId * 3 + 1];
        short[] parts = actor.keyframes[keyframeIndex];
        SpriteImage image = null;
        for (int i = 0; i < parts.length / 4; i++) {
            short clipIndex = parts[i * 4 + 0];
            int offsetX = parts[i * 4 + 1];
            int offsetY = parts[i * 4 + 2];
            byte transform = (byte) parts[i * 4 + 3];
            // A clip index past the table prints a message and skips only this part; the remaining
            // parts are still drawn.
            if (clipIndex >= frameTable.length) {
                System.out.println("clipID - Array index out of bounds");
            } else {
                short code = frameTable[clipIndex][0];
                short srcX = frameTable[clipIndex][1];
                short srcY = frameTable[clipIndex][2];
                int width = frameTable[clipIndex][3];
                int height = frameTable[clipIndex][4];
                int tag = 0;
                short type;
                // Types 1, 2 and 3 are not drawn from an image. Any other type uses code as an
                // index into images, and a null image there ends the whole frame, so later parts
                // are not drawn.
                if ((type = GameMedia.clipType(code)) != 1 && type != 2 && type != 3) {
                    if ((image = images[code]) == null) {
                        System.out.println("image is null in drawKeyFrame");
                        return;
                    }
                } else {
                    // 高16位取自 srcX，低16位取自 srcY
                    tag = (srcX << 16 & 0xFFFF0000) + (srcY & 0xFFFF);
                    // For text clips the transform is forced to 0, and the size comes from the
                    // font. Code 6667 reads texts[0], code 6668 reads texts[1].
                    if (type == 2) {
                        transform = 0;
                        width = GameMedia.font.stringWidth(texts[code - 6667]);
                        height = GameMedia.fontHeight;
                    }
                }
                // 按帧标志翻转或交换偏移
                if ((flag & 2) != 0) {
                    // Frame flag bit 2 mirrors the x offset, bit 1 mirrors y, and bit 4 swaps them
                    // after mirroring. For example, offset (5, -3) with flag 6 becomes (-5, -3)
                    // and then (-3, -5).
                    offsetX = -offsetX;
                }
                if ((flag & 1) != 0) {
                    offsetY = -offsetY;
                }
                if ((flag & 4) != 0) {
                    int temp = offsetX;
                    offsetX = offsetY;
                    offsetY = temp;
                }
                // The mode combines the part's transform with the frame flag; when its bit 4 is
                // set, width and height trade places for the box that is placed and culled.
                byte mode = GameMedia.getTransFlag(transform, flag);
                int drawWidth = width;
                int drawHeight = height;
                if ((mode & 4) != 0) {
                    drawWidth = height;
                    drawHeight = width;
                }
                // Centres the box on anchor plus offset. For example, x = 100, offsetX = 10 and
                // drawWidth = 20 give 100 + (10 - 10) = 100.
                int drawX = x + (offsetX - drawWidth / 2);
                int drawY = y + (offsetY - drawHeight / 2);
                // A part is skipped only when its box lies wholly outside 0..canvasWidth by
                // 0..canvasHeight; the comparisons are inclusive, so a box touching an edge is
                // still drawn.
                if (drawX + drawWidth >= 0 && drawX <= GameMedia.canvasWidth && drawY + drawHeight >= 0 && drawY <= GameMedia.canvasHeight) {
                    // Images of type 0 are drawn from the source rectangle, and other images go
                    // through drawPixelSource, the only call here that receives alpha. Types 1 and
                    // 3 fill or outline the box with tag, type 2 draws the text, and any other
                    // type draws nothing.
                    if (type == 0) {
                        if (image.getType() == 0) {
                            GameMedia.drawImageByMode(g, image.getImage(), drawX, drawY, srcX, srcY, width, height, mode);
                        } else {
                            GameMedia.drawPixelSource(g, image, drawX, drawY, srcX, srcY, width, height, mode, alpha);
                        }
                    } else if (type == 1) {
                        GameMedia.fillClipRect(g, drawX, drawY, drawWidth, drawHeight, tag);
                    } else if (type == 3) {
                        GameMedia.drawRectOutline(g, drawX, drawY, drawWidth, drawHeight, tag);
                    } else if (type == 2) {
                        GameMedia.drawClippedString(g, texts[code - 6667], drawX, drawY, tag, 0);
                    }
                }
            }
        }
    }

}
