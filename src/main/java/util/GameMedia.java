/*
 * Static helpers for resources, images, sound and drawing. They read bytes, big-endian ints and
 * UTF strings from bundled resources, load plain or bit-rotated images from /res/imgs, and play
 * sounds from /res/sounds through one shared Player whose key, loop count, volume and pause flag
 * live in static fields. Drawing copies a region of an image to a destination cell under one of
 * eight transform codes, using MIDP drawRegion, Nokia DirectGraphics or a manual ARGB copy with
 * alpha, and transMode picks the first two paths. A typical sound flow is setSound, then
 * resumeSoundIfReady, with pauseSound and unpauseSound gating playback.
 */
package util;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

import app.graphics.SpriteImage;
import unnamed.SplashCanvas;

/**
 * Instantiated once, so the shared Player can register a listener when useListener is true.
 */
public final class GameMedia implements PlayerListener, Loadable{
    /**
     * Small plain system font; fontHeight caches its height and drawClippedString sizes its clip
     * from it.
     */
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public static int fontHeight;

    /**
     * Screen and canvas sizes are fixed at 240 by 320 in the static initializer;
     * drawOutlinedString clips to screenWidth by screenHeight.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static int canvasWidth;

    public static int canvasHeight;

    /**
     * Chooses the path in drawImageByMode: 0 uses drawRegionImage, 1 or 2 use
     * drawTransformedImage, and any other value draws nothing.
     */
    private static byte transMode;

    /**
     * Private, so the only instance is the one the static initializer creates.
     */
    private GameMedia() {
    }

    /**
     * Passed to addPlayerListener when useListener is true; assigned once in the static
     * initializer.
     */
    private static GameMedia instance;

    /**
     * No range check, so a mode outside 0..2 makes drawImageByMode skip every draw.
     */
    public static final void setTransMode(byte mode) {
        if(guardValue17!=SplashCanvas.keyTable[17])
    		return;
        GameMedia.transMode = mode;
    }

    static {
        // The widths returned here are not stored; only the height below is kept. The field
        // initializers from soundKey onward run after this block, in textual order, so this block
        // must not use them.
        font.stringWidth("测");
        font.stringWidth("9");
        fontHeight = font.getHeight();
        screenWidth = 240;
        screenHeight = 320;
        canvasWidth = 240;
        canvasHeight = 320;
        transMode = 0;
        instance = null;
        instance = new GameMedia();
    }

    public static final short clipType(int code) {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return 0;
        // Maps a code to a type by range: below 6409 gives 0, 6409 through 6665 gives 3, exactly
        // 6666 gives 1, 6667 and above gives 2. For example, 6500 returns 3 and 7000 returns 2.
        if (code < 6409) {
            return 0;
        }
        if (code <= 6665) {
            return 3;
        }
        if (code == 6666) {
            return 1;
        }
        if (code >= 6667) {
            return 2;
        }
        System.out.println("[ERROE: data type error!]");
        return -1;
    }

    /**
     * Resources are opened through the class of the Runtime object, and callers pass paths
     * starting with '/'. skip bytes are skipped first. A length of zero or less reads what
     * available() reports after the skip, as in the (path, 0, -1) call in loadEncodedImage. Errors
     * are printed. The result is null if they occur before allocation, or the partly filled array
     * after it.
     */
    public static final byte[] readResourceBytes(String path, int skip, int length) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return null;
        byte[] data = null;
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream(path));
            stream.skip(skip);
            if (length <= 0) {
                length = stream.available();
            }
            data = new byte[length];
            stream.read(data, 0, length);
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("readRes_Bytes error").append(ex.getMessage()).toString());
            ex.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The first argument is not used; the value is the stream's next byte, and read errors
     * propagate to the caller instead of being caught.
     */
    public static final byte readSignedByte(byte dummy, DataInputStream stream) throws Exception {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return 0;
        return stream.readByte();
    }

    /**
     * The first argument is not used; reads the next big-endian short from the stream, and read
     * errors propagate.
     */
    public static final short readShortValue(short dummy, DataInputStream stream) throws Exception {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return 0;
        return stream.readShort();
    }

    /**
     * Fills all target.length entries with big-endian ints read after skipping skip bytes; a skip
     * of zero or less skips nothing. If the stream ends early, the exception is only printed, so
     * entries already read stay written and the rest keep their old values.
     */
    public static final void readResourceInts(String path, int skip, int[] target) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        DataInputStream stream = null;
        int total = target.length;
        try {
            stream = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream(path));
            if (skip > 0) {
                stream.skip(skip);
            }
            for (int i = 0; i < total; i++) {
                target[i] = stream.readInt();
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("readRes_Bytes error").append(ex.getMessage()).toString());
            ex.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The first argument is not used. Reads one string with a two-byte length prefix from the
     * caller's stream, which stays open, and returns null if reading fails.
     */
    public static final String readUtfString(String dummy, DataInputStream stream) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return null;
        String value = null;
        try {
            value = stream.readUTF();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
        }
        return value;
    }

    /**
     * The path is appended to /res/imgs, so "/a.png" resolves to "/res/imgs/a.png". encoded true
     * goes through loadEncodedImage instead. Either way, a failure is printed and null is
     * returned.
     */
    public static final Image loadImage(String path, boolean encoded) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return null;
        if (encoded) {
            return loadEncodedImage(path);
        }
        Image image = null;
        String resolved = new StringBuffer().append("/res/imgs").append(path).toString();
        try {
            image = Image.createImage(resolved);
            System.out.println(new StringBuffer().append("success to creat Image ").append(path).toString());
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.out.println(new StringBuffer().append("[==fail to creat Image ").append(resolved).append("==]").toString());
        }
        return image;
    }

    private static Image loadEncodedImage(String path) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return null;
        Image image = null;
        try {
            byte[] data = readResourceBytes(new StringBuffer().append("/res/imgs").append(path).toString(), 0, -1);
            // readResourceBytes gives null for a missing resource, in which case no image is made
            // and null is returned.
            if (data != null) {
                // Decoding rewrites the array in place, which is why it runs before createImage
                // reads the same bytes.
                decodeBytes(data);
                image = Image.createImage(data, 0, data.length);
                System.gc();
                System.out.println(new StringBuffer().append("success to creat confused Image ").append(path).toString());
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.out.println(new StringBuffer().append("[==fail to create confused Image ").append(path).append("==]").toString());
        }
        return image;
    }

    // Rotates every byte right by one bit.
    private static void decodeBytes(byte[] data) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        for (int i = 0; i < data.length; i++) {
            // Bit 0 is saved before the shift. The shift widens the byte to int and copies the
            // sign bit into bit 7, so bit 7 is then set or cleared from the saved bit. Example:
            // 0x03 becomes 0x81, and 0x80 shifts to 0xC0 and is then cleared to 0x40.
            int lsb = data[i] & 1;
            data[i] = (byte) (data[i] >> 1);
            if (lsb == 1) {
                data[i] = (byte) (data[i] | 0x80);
            } else {
                data[i] = (byte) (data[i] & 0x7f);
            }
        }
    }

    /**
     * Looping is done here only when useListener is true, because then playSoundWithVolume
     * registers instance and skips setLoopCount. At end of media, a loopCount above 1 restarts the
     * sound and decrements the count, a negative count restarts without end, and 1 or 0 lets
     * playback stop. Exceptions while restarting are swallowed, and STARTED or STOPPED events
     * change nothing.
     */
    public final void playerUpdate(Player source, String event, Object data) {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return;
    	if (event.equals(END_OF_MEDIA)) {
            try {
                // With loopCount 3, the first play ends and restarts at count 3, the second
                // restarts at count 2, and the third ends at count 1, giving three plays in all.
                if (loopCount > 1) {
                    player.setMediaTime(0L);
                    source.start();
                    loopCount--;
                } else if (loopCount < 0) {
                    source.setMediaTime(0L);
                    source.start();
                }
            } catch (Exception ex) {
            }
        } else if (event.equals(STARTED)) {
            return;
        }
        if (event.equals(STOPPED)) {
            ;
        }
    }

    /**
     * Records the sound without starting it. Clearing lastSoundKey makes resumeSoundIfReady treat
     * the key as new, even if it equals the one last played.
     */
    public static final void setSound(String soundKey, int loops) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return;
        GameMedia.soundName = soundKey;
        lastSoundKey = null;
        loopCount = loops;
        System.out.println(new StringBuffer().append("setSound:").append(soundName).toString());
    }

    public static final void resumeSoundIfReady() {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        // Nothing starts while sound is disabled, loops or volume is zero, or sound is paused.
        if (!soundEnabled || loopCount == 0 || volume == 0) {
            return;
        }
        if (soundPaused) {
            return;
        }
        // playSoundWithVolume sets lastSoundKey to the key it plays, so once a sound starts,
        // repeated calls here do not restart it.
        if (soundName != null && !soundName.equals(lastSoundKey)) {
            playSound(soundName, loopCount);
        }
    }

    public static final void pauseSound() {
    	if(guardValue17!=SplashCanvas.keyTable[17])
            return;
        // Closes the player but keeps soundName. Clearing lastSoundKey lets resumeSoundIfReady
        // restart the same sound from the beginning after unpauseSound.
        if (!soundPaused) {
            soundPaused = true;
            stopPlayer(false);
            lastSoundKey = null;
        }
    }

    public static final void unpauseSound() {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return;
        // Only clears the flag; playback resumes only on a later resumeSoundIfReady or playSound.
        if (soundPaused) {
            soundPaused = false;
        }
    }

    public static final void playSound(String soundKey, int loops) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
            return;
        // Uses the current static volume as the level.
        playSoundWithVolume(soundKey, loops, volume);
    }

    public static final void playSoundWithVolume(String soundKey, int loops, int level) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
            return;
        System.out.println(new StringBuffer().append("try to play sound:").append(soundKey).toString());
        // Key, name, loops and volume are stored before any check. A call made while disabled,
        // paused or at zero volume still marks this key as last played, so resumeSoundIfReady will
        // not start it until setSound clears lastSoundKey.
        lastSoundKey = soundKey;
        GameMedia.soundName = soundKey;
        loopCount = loops;
        volume = level;
        if (!soundEnabled || lastSoundKey == null || loopCount == 0 || volume == 0) {
            return;
        }
        if (soundPaused) {
            return;
        }
        // Any running player is closed first, so only one sound plays at a time; soundName is kept
        // because clearKeys is false.
        stopPlayer(false);
        player = createPlayer(new StringBuffer().append("/res/sounds/").append(soundKey).toString());
        if (player == null) {
            return;
        }
        try {
            // With the listener, playerUpdate counts loops down; otherwise the MMAPI setLoopCount
            // does, where -1 means loop forever.
            if (useListener) {
                player.addPlayerListener(instance);
            } else {
                player.setLoopCount(loopCount);
            }
            // realize and prefetch are called only if the player has not yet reached those states,
            // then the clamped volume is applied before start.
            if (player.getState() < Player.REALIZED) {
                player.realize();
            }
            if (player.getState() < Player.PREFETCHED) {
                player.prefetch();
            }
            setPlayerVolume(player, volume);
            player.start();
            System.out.println("sound started");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(new StringBuffer().append(ex).append("").toString());
        }
    }

    public static final void stopSound() {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        stopPlayer(true);
    }

    private static void stopPlayer(boolean clearKeys) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return;
        // true also forgets soundName, so resumeSoundIfReady has nothing to restart. pauseSound
        // and playSoundWithVolume pass false to keep it.
        if (clearKeys) {
            lastSoundKey = null;
            soundName = null;
        }
        if (player != null && player.getState() != Player.CLOSED) {
            try {
                player.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The reference is dropped even when close throws.
        player = null;
        System.gc();
    }

    public static final Player createPlayer(String path) {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return null;
        Player player = null;
        try {
            mediaStream = Runtime.getRuntime().getClass().getResourceAsStream(path);
            String loweredPath;
            // The MIME type comes from the path's suffix, compared in lower case: mid or dot gives
            // MIDI, wav gives WAV, amr gives AMR. Any other suffix returns null, with the opened
            // stream left in mediaStream. Creation errors, including a missing resource, are
            // caught and printed, and null is returned.
            if ((loweredPath = path.toLowerCase()).endsWith("mid") || loweredPath.endsWith("dot")) {
                player = Manager.createPlayer(mediaStream, "audio/midi");
            } else if (loweredPath.endsWith("wav")) {
                player = Manager.createPlayer(mediaStream, "audio/x-wav");
            } else if (loweredPath.endsWith("amr")) {
                player = Manager.createPlayer(mediaStream, "audio/amr");
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("[load sound error:").append(path).append("]").toString());
            ex.printStackTrace();
        }
        return player;
    }

    public static final void setPlayerVolume(Player player, int volume) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
            return;
        try {
            // Negative levels are made positive and levels over 100 are capped, so -30 becomes 30
            // and 150 becomes 100, within VolumeControl's 0..100 range. A player without that
            // control is left as is, and any exception is ignored.
            if (volume < 0) {
                volume = -volume;
            }
            if (volume > 100) {
                volume = 100;
            }
            VolumeControl volumeControl;
            if ((volumeControl = (VolumeControl) player.getControl("VolumeControl")) != null) {
                volumeControl.setLevel(volume);
            }
        } catch (Exception ex) {
        }
    }

    public static final byte getTransFlag(byte transform, byte flag) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return 0;
        // Combines two transform codes through transFlags; for example, transform 4 with flag 1
        // gives 6. The table is not symmetric, since (1, 4) gives 5, so argument order matters.
        // Either argument outside 0..7 prints an error and returns -1.
        if (transform < 0 || transform > 7 || flag < 0 || flag > 7) {
            System.out.println("error in getTransFlag");
            return -1;
        }
        return transFlags[transform][flag];
    }

    public static final void fillClipRect(Graphics g, int x, int y, int w, int h, int color) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return;
        // The clip stays on this rectangle after return, so later drawing on g is confined there
        // until the caller resets it.
        g.setClip(x, y, w, h);
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }
    
    public static final void drawRectOutline(Graphics g, int x, int y, int w, int h, int color) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
			return;
        // Widths or heights below 1 draw nothing. drawRect with w-1 and h-1 covers exactly w by h
        // pixels, which fits the clip of the same size.
        if (w < 1 || h < 1) {
            return;
        }
        g.setClip(x, y, w, h);
        g.setColor(color);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static final void drawTransformedImage(Graphics g, Image img, int x, int y, int rx, int ry, int rw, int rh, int transform) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        if (img == null) {
            return;
        }
        // Draws region (rx, ry, rw, rh) of img at (x, y) with Nokia DirectGraphics. The clip is
        // set to the destination cell, and the whole transformed image is drawn shifted so that
        // the region lands inside the clip.
        int imgW = img.getWidth();
        int imgH = img.getHeight();
        int clipW = rw;
        int clipH = rh;
        int offsetX = 0;
        // Codes with bit value 4 (4 to 7) swap the axes, so the destination is rh wide and rw
        // tall.
        if ((transform & 4) != 0) {
            clipW = rh;
            clipH = rw;
        }
        int transFlag = 0;
        // Each case moves the region's origin to where the region lies inside the transformed
        // image. For code 2 with imgW 100, rx 10 and rw 20, columns 10..29 end up at 70..89, so rx
        // becomes 100-10-20 = 70 and the image is drawn at x-70.
        switch (transform) {
            case 0:
                transFlag = 0;
                break;
            case 1:
                transFlag = DirectGraphics.FLIP_VERTICAL;
                ry = imgH - ry - rh;
                break;
            case 2:
                transFlag = DirectGraphics.FLIP_HORIZONTAL;
                rx = imgW - rx - rw;
                break;
            case 3:
                // The plain numbers 90, 180 and 270 are rotation angles in degrees, added to the
                // flip constants in the DirectGraphics manipulation argument.
                transFlag = 180;
                rx = imgW - rx - rw;
                ry = imgH - ry - rh;
                break;
            case 4:
                transFlag = DirectGraphics.FLIP_VERTICAL + 90;
                offsetX = rx;
                rx = ry;
                ry = offsetX;
                break;
            case 5:
                transFlag = 270;
                offsetX = ry;
                ry = rx;
                rx = imgH - offsetX - rh;
                break;
            case 6:
                // After this rotation the image is imgH wide and imgW tall. With imgW 100, rx 10,
                // rw 20 and ry 5, the region starts at column 5 and row 100-10-20 = 70.
                transFlag = 90;
                offsetX = rx;
                rx = ry;
                ry = imgW - offsetX - rw;
                break;
            case 7:
                transFlag = DirectGraphics.FLIP_VERTICAL + 270;
                offsetX = rx;
                rx = imgH - ry - rh;
                ry = imgW - offsetX - rw;
                break;
            // Codes outside 0..7 return before setClip, so nothing is drawn and the clip is
            // unchanged.
            default:
                return;
        }
        try {
            g.setClip(x, y, clipW, clipH);
            DirectGraphics dgGraphics = DirectUtils.getDirectGraphics(g);
            dgGraphics.drawImage(img, x - rx, y - ry, Graphics.TOP | Graphics.LEFT, transFlag);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            System.out.println(new StringBuffer().append("draw excetion****imgW:").append(img.getWidth()).append("    x:").append(x).append(",y:").append(y).append(",_x:").append(rx).append(",_y:").append(ry).append(",_w:").append(rw).append(",_h:").append(rh).append(",transFlag:").append(transFlag).toString());
        }
    }

    public static final void drawRegionImage(Graphics g, Image img, int x, int y, int rx, int ry, int rw, int rh, int transform) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
    		return;
        if (img == null) {
            return;
        }
        // MIDP 2.0 path. Codes 4 to 7 swap the destination's width and height, matching how
        // drawRegion lays out the Sprite TRANS_ codes.
        int clipW = rw;
        int clipH = rh;
        if ((transform & 4) != 0) {
            clipW = rh;
            clipH = rw;
        }
        try {
            g.setClip(x, y, clipW, clipH);
            // Code 0 draws the whole image shifted so that only the region shows inside the clip.
            // Any other code goes to drawRegion, which rejects codes outside 0..7; that exception
            // is caught and printed.
            if (transform == 0) {
                g.drawImage(img, x - rx, y - ry, 0);
            } else {
                g.drawRegion(img, rx, ry, rw, rh, transform, x, y, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            System.out.println(new StringBuffer().append("draw excetion****imgW:").append(img.getWidth()).append("    x:").append(x).append(",y:").append(y).append(",_x:").append(rx).append(",_y:").append(ry).append(",_w:").append(rw).append(",_h:").append(rh).append(",transFlag:").append(transform).toString());
        }
    }

    // Copies the region into an ARGB buffer with the given transform and alpha, then draws it.
    public static final void drawPixelSource(Graphics g, SpriteImage src, int x, int y, int rx, int ry, int rw, int rh, int operate, int alpha) {
    	// Source type 0 draws nothing. Type 1 reads the sprite's Image through getRGB into a
    	// buffer rw wide. Type 2 uses the sprite's own pixel array, indexed from (rx, ry) with row
    	// width getWidth(). The output always goes to pixelBuffer and is drawn with drawRGB at (x,
    	// y).
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        try {
            // Grown to at least rw*rh ints and reused across calls, never shrunk; the old array is
            // released before the new one is allocated.
            if (pixelBuffer == null || pixelBuffer.length < rw * rh) {
                pixelBuffer = null;
                System.gc();
                pixelBuffer = new int[rw * rh];
            }
            Image img = null;
            byte srcType;
            if ((srcType = src.getType()) == 0) {
                return;
            }
            int[] pixels = null;
            if (srcType == 1) {
                if ((img = src.getImage()) == null) {
                    return;
                }
                // For operate 0 the pixels are fetched straight into pixelBuffer and only their
                // alpha is rewritten in place. Other codes reorder pixels, so they read from
                // altPixelBuffer while writing pixelBuffer, so that no pixel is overwritten before
                // it is read.
                if (operate == 0) {
                    pixels = pixelBuffer;
                } else {
                    if (altPixelBuffer == null || altPixelBuffer.length < rw * rh) {
                        altPixelBuffer = null;
                        System.gc();
                        altPixelBuffer = new int[rw * rh];
                    }
                    pixels = altPixelBuffer;
                }
                img.getRGB(pixels, 0, rw, rx, ry, rw, rh);
            } else {
                pixels = src.getPixels();
            }
            if (pixels == null) {
                System.out.println("error");
                return;
            }
            int clipW = rw;
            int clipH = rh;
            boolean isDestRotated = false;
            // Bit value 4 marks the axis-swapping codes, whose output is rh wide and rw tall.
            if ((operate & 4) != 0) {
                isDestRotated = true;
                clipW = rh;
                clipH = rw;
            } else {
                isDestRotated = false;
            }
            int startI = 0;
            int endI = 0;
            int strideI = 0;
            int startJ = 0;
            int endJ = 0;
            int strideJ = 0;
            // Only the low 8 bits of alpha are used, as the top byte; alpha 128 gives 0x80000000,
            // turning pixel 0xFF123456 into 0x80123456. Pixels equal to 0 stay fully transparent.
            int alphaBits = (alpha & 0xff) << 24;
            int a = 0;
            int index = 0;
            if (src.getWidth() <= 0) {
                System.out.println("error");
                return;
            }
            int blockW = src.getWidth();
            // Sets the walk order over the source region: i runs across columns and j down rows,
            // reversed where the stride is -1. Codes 4 to 7 repeat 0 to 3, and their axis swap
            // comes from the loops below, where i becomes the outer loop. An unknown code leaves
            // every bound and stride at 0, so the loops run zero times.
            switch (operate) {
                case 0:
                    startI = 0;
                    endI = rw;
                    strideI = 1;
                    startJ = 0;
                    endJ = rh;
                    strideJ = 1;
                    break;
                case 1:
                    startI = 0;
                    endI = rw;
                    strideI = 1;
                    startJ = rh - 1;
                    endJ = -1;
                    strideJ = -1;
                    break;
                case 2:
                    startI = rw - 1;
                    endI = -1;
                    strideI = -1;
                    startJ = 0;
                    endJ = rh;
                    strideJ = 1;
                    break;
                case 3:
                    startI = rw - 1;
                    endI = -1;
                    strideI = -1;
                    startJ = rh - 1;
                    endJ = -1;
                    strideJ = -1;
                    break;
                case 4:
                    startI = 0;
                    endI = rw;
                    strideI = 1;
                    startJ = 0;
                    endJ = rh;
                    strideJ = 1;
                    break;
                case 5:
                    startI = 0;
                    endI = rw;
                    strideI = 1;
                    startJ = rh - 1;
                    endJ = -1;
                    strideJ = -1;
                    break;
                case 6:
                    startI = rw - 1;
                    endI = -1;
                    strideI = -1;
                    startJ = 0;
                    endJ = rh;
                    strideJ = 1;
                    break;
                case 7:
                    startI = rw - 1;
                    endI = -1;
                    strideI = -1;
                    startJ = rh - 1;
                    endJ = -1;
                    strideJ = -1;
                    break;
                default:
                    break;
            }
            if (!isDestRotated) {
                int srcRow = ry;
                int srcCol = rx;
                if (srcType == 1) {
                    // Image pixels were already fetched from (rx, ry) with a row width of rw.
                    srcRow = 0;
                    srcCol = 0;
                    blockW = rw;
                }
                // srcPos is the first pixel visited. Operate 3 with rw 4, rh 2, blockW 4 and
                // origin 0 starts at (0+1)*4+0+3 = 7, the bottom-right pixel, and each row then
                // moves by rowStep -4.
                int srcPos = (srcRow + startJ) * blockW + srcCol + startI;
                int rowStep = strideJ * blockW;
                // Type 2 copies pixels as they are, so the source's own alpha is kept and the
                // alpha argument has no effect.
                if (srcType == 2) {
                    for (int j = startJ; j != endJ; j += strideJ) {
                        int srcPos2 = srcPos;
                        srcPos += rowStep;
                        for (int i = startI; i != endI; i += strideI) {
                            pixelBuffer[index++] = pixels[srcPos2];
                            srcPos2 += strideI;
                        }
                    }
                } else if (srcType == 1 && operate == 0) {
                    for (int j = startJ; j != endJ; j += strideJ) {
                        for (int i = startI; i != endI; i += strideI) {
                            if (pixelBuffer[index] != 0) {
                                a = pixelBuffer[index] & 0xFFFFFF;
                                pixelBuffer[index] = a | alphaBits;
                            }
                            index++;
                        }
                    }
                } else {
                    // Reads altPixelBuffer in walk order and writes pixelBuffer sequentially,
                    // replacing alpha on each non-zero pixel.
                    for (int j = startJ; j != endJ; j += strideJ) {
                        int srcPos2 = srcPos;
                        srcPos += rowStep;
                        for (int i = startI; i != endI; i += strideI) {
                            pixelBuffer[index] = pixels[srcPos2];
                            if (pixelBuffer[index] != 0) {
                                a = pixelBuffer[index] & 0xFFFFFF;
                                pixelBuffer[index] = alphaBits | a;
                            }
                            index++;
                            srcPos2 += strideI;
                        }
                    }
                }
            } else {
                // For the axis-swapping codes, the outer loop walks source columns and the inner
                // loop walks rows, so each source column becomes an output row rh long. This
                // transposes the region to clipW = rh by clipH = rw.
                int srcRow = ry;
                int srcCol = rx;
                if (srcType == 1) {
                    srcRow = 0;
                    srcCol = 0;
                    blockW = rw;
                }
                int srcPos = (srcRow + startJ) * blockW + srcCol + startI;
                int rowStep = strideJ * blockW;
                // As above, type 2 keeps the source alpha; Image sources here always read
                // altPixelBuffer, because operate is non-zero.
                if (srcType == 2) {
                    for (int i = startI; i != endI; i += strideI) {
                        int srcPos2 = srcPos;
                        srcPos += strideI;
                        for (int j = startJ; j != endJ; j += strideJ) {
                            pixelBuffer[index++] = pixels[srcPos2];
                            srcPos2 += rowStep;
                        }
                    }
                } else {
                    for (int i = startI; i != endI; i += strideI) {
                        int srcPos2 = srcPos;
                        srcPos += strideI;
                        for (int j = startJ; j != endJ; j += strideJ) {
                            pixelBuffer[index] = pixels[srcPos2];
                            if (pixelBuffer[index] != 0) {
                                a = pixelBuffer[index] & 0xFFFFFF;
                                pixelBuffer[index] = a | alphaBits;
                            }
                            index++;
                            srcPos2 += rowStep;
                        }
                    }
                }
            }
            // The scan length is clipW, and processAlpha true blends using the alpha set above. No
            // clip is set here, so the caller's clip applies.
            g.drawRGB(pixelBuffer, 0, clipW, x, y, clipW, clipH, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            System.out.println(new StringBuffer().append("draw excetion****imgW:").append(src.getWidth()).append("    x:").append(x).append(",y:").append(y).append(",_x:").append(rx).append(",_y:").append(ry).append(",_w:").append(rw).append(",_h:").append(rh).append(",operate:").append(operate).toString());
        }
    }

    public static final void drawImageByMode(Graphics g, Image img, int x, int y, int rx, int ry, int rw, int rh, int transform) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return;
        // drawNumbers draws through here as well, so transMode also decides the path for digit
        // images.
        switch (transMode) {
            case 0:
                drawRegionImage(g, img, x, y, rx, ry, rw, rh, transform);
                break;
            case 1:
            case 2:
                drawTransformedImage(g, img, x, y, rx, ry, rw, rh, transform);
                break;
            default:
                break;
        }
    }

    public static final int randomInt(int upperBound) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return 0;
        // Bounds of 0 or less return 0. Otherwise results lie in 0..upperBound-1, except when
        // nextInt returns Integer.MIN_VALUE, whose abs is still negative, giving a value in
        // -(upperBound-1)..0.
        if (upperBound <= 0) {
            return 0;
        }
        return Math.abs(random.nextInt()) % upperBound;
    }

    public static final void drawOutlinedString(Graphics g, String text, int x, int y, int fillColor, int outlineColor, int anchor) {
    	if(guardValue14!=SplashCanvas.keyTable[14])
            return;
        // Resets the clip to the full screen, draws the text at the eight neighbouring offsets in
        // outlineColor, then once on top in fillColor, for a one-pixel outline. It uses g's
        // current font rather than setting font.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x + 1, y - 1, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y + 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
    }

    public static final void drawClippedString(Graphics g, String text, int x, int y, int fillColor, int anchor) {
    	if(guardValue17!=SplashCanvas.keyTable[17])
    		return;
        g.setFont(font);
        g.setColor(fillColor);
        int offsetX = 0;
        int offsetY = 0;
        int textWidth = font.stringWidth(text);
        int textHeight = font.getHeight();
        // The anchor is turned into a top-left position here, and the text is drawn with anchor 0,
        // so the clip can match the text box exactly. For HCENTER|TOP with text 40 wide at x 100,
        // the clip and text start at x 80. Anchor 0 acts like TOP|LEFT, and BASELINE sets none of
        // the vertical bits checked, so it is treated like TOP.
        if ((Graphics.LEFT & anchor) != 0) {
            offsetX = 0;
        } else if ((Graphics.HCENTER & anchor) != 0) {
            offsetX = -textWidth / 2;
        } else if ((Graphics.RIGHT & anchor) != 0) {
            offsetX = -textWidth;
        }
        if ((Graphics.TOP & anchor) != 0) {
            offsetY = 0;
        } else if ((Graphics.VCENTER & anchor) != 0) {
            offsetY = -textHeight / 2;
        } else if ((Graphics.BOTTOM & anchor) != 0) {
            offsetY = -textHeight;
        }
        g.setClip(x + offsetX, y + offsetY, textWidth, textHeight);
        g.drawString(text, x + offsetX, y + offsetY, 0);
    }

    public static final int[] formatTime(long time, int displayMode) {
    	if(guardValue16!=SplashCanvas.keyTable[16])
    		return null;
        // Results go into the shared timeFields array, which is returned and overwritten on every
        // call; zero or negative times give {0, 0, 0}.
        if (time <= 0L) {
            timeFields[2] = 0;
            timeFields[1] = 0;
            timeFields[0] = 0;
            return timeFields;
        }
        // Minutes are not wrapped at 60. displayMode 2 keeps hundredths, 1 keeps tenths, and any
        // other mode keeps milliseconds. For example, 125678 in mode 2 gives {2, 5, 67}.
        int milliseconds = (int) (time % 1000L);
        time -= milliseconds;
        int seconds = (int) ((time /= 1000L) % 60L);
        time -= seconds;
        int minutes = (int) (time / 60L);
        timeFields[0] = minutes;
        timeFields[1] = seconds;
        timeFields[2] = milliseconds;
        if (displayMode == 2) {
            timeFields[2] /= 10;
        }
        if (displayMode == 1) {
            timeFields[2] /= 100;
        }
        return timeFields;
    }

    public static final void drawNumber(Graphics g, int x, int y, Image img, int digitWidth, int value, int minLength, int spacing, int anchor) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return;
        // Counts decimal digits by multiplying divisor by ten until it exceeds value, then pads
        // with leading zeros up to minLength; 45 with minLength 4 becomes {0, 0, 4, 5}. Only
        // values of zero or more map to digits 0..9, because a negative value counts as one digit
        // and leaves a negative remainder.
        int length = 1;
        int divisor = 10;
        while (value / divisor >= 1) {
            divisor *= 10;
            length++;
        }
        if (length < minLength) {
            length = minLength;
        }
        // digitBuffer is shared and reallocated only when the digit count changes.
        if (digitBuffer == null || length != digitBuffer.length) {
            digitBuffer = new int[length];
        }
        for (int i = 0; i < digitBuffer.length; i++) {
            digitBuffer[digitBuffer.length - i - 1] = value % 10;
            value /= 10;
        }
        drawNumbers(g, x, y, img, digitWidth, digitBuffer, spacing, anchor);
    }

    public static final void drawNumbers(Graphics g, int x, int y, Image img, int digitWidth, int[] digits, int spacing, int anchor) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return;
        if (img == null) {
            return;
        }
        try {
            // The digit cell for digit d is taken from x = d * digitWidth over the full image
            // height. Total width is digits times digitWidth plus spacing between digits; 3 digits
            // 8 wide with spacing 2 give 28, so HCENTER starts 14 left of x.
            int width = 0;
            int height = 0;
            width = digitWidth * digits.length;
            height = img.getHeight();
            if (digits.length > 1) {
                width += (digits.length - 1) * spacing;
            }
            int offsetX = 0;
            int offsetY = 0;
            if ((Graphics.LEFT & anchor) != 0) {
                offsetX = 0;
            } else if ((Graphics.HCENTER & anchor) != 0) {
                offsetX = -width / 2;
            } else if ((Graphics.RIGHT & anchor) != 0) {
                offsetX = -width;
            }
            if ((Graphics.TOP & anchor) != 0) {
                offsetY = 0;
            } else if ((Graphics.VCENTER & anchor) != 0) {
                offsetY = -height / 2;
            } else if ((Graphics.BOTTOM & anchor) != 0) {
                offsetY = -height;
            }
            int posX = x + offsetX;
            int posY = y + offsetY;
            for (int i = 0; i < digits.length; i++) {
                int digitX = digitWidth * digits[i];
                // Transform 0 behaves the same on both drawImageByMode paths. Each digit sets its
                // own clip, so the clip ends on the last digit.
                drawImageByMode(g, img, posX, posY, digitX, 0, digitWidth, height, 0);
                posX += digitWidth;
                posX += spacing;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static final void rankDescending(int[] array, int length) {
    	if(guardValue15!=SplashCanvas.keyTable[15])
    		return;
        // Replaces each of the first length entries with its rank, 0 for the largest. The values
        // are exchange-sorted in descending order while sortOrder tracks original indexes, then
        // each original slot gets its sorted position; {5, 9, 1} becomes {1, 0, 2}. sortOrder is
        // sized from array.length, so length must not exceed it.
        if (sortOrder == null || sortOrder.length != array.length) {
            sortOrder = new int[array.length];
        }
        for (int i = 0; i < length; i++) {
            sortOrder[i] = i;
        }
        for (int i = 0; i < length - 1; i++) {
            for (int j = i + 1; j < length; j++) {
                if (array[j] > array[i]) {
                    int temp = array[j];
                    array[j] = array[i];
                    array[i] = temp;
                    int tempOrder = sortOrder[j];
                    sortOrder[j] = sortOrder[i];
                    sortOrder[i] = tempOrder;
                }
            }
        }
        for (int i = 0; i < length; i++) {
            array[sortOrder[i]] = i;
        }
    }

    public static String soundKey = null;
    /**
     * Key last passed to playSoundWithVolume, or null after setSound, pauseSound or stopSound;
     * resumeSoundIfReady starts soundName only while the two differ.
     */
    private static String lastSoundKey = null;
    private static String soundName = null;
    /**
     * 0 blocks playback. With the listener, a negative count repeats without end and a positive
     * one gives that many plays.
     */
    private static int loopCount = 0;
    /**
     * Has no initializer, so it starts at 0 and nothing plays until it is set or a level is passed
     * to playSoundWithVolume.
     */
    public static int volume;
    public static boolean soundEnabled = true;
    private static boolean soundPaused = false;
    /**
     * The one shared Player; stopPlayer closes it and sets it to null before each new sound.
     */
    public static Player player = null;
    /**
     * When true, looping runs through playerUpdate instead of setLoopCount.
     */
    public static boolean useListener = false;
    /**
     * Holds the stream opened by the latest createPlayer call.
     */
    static InputStream mediaStream = null;
    private static int[] pixelBuffer = null;
    private static int[] altPixelBuffer = null;
    private static Random random = new Random();
    /**
     * Minutes, seconds and fraction from the latest formatTime call.
     */
    public static int[] timeFields = new int[3];
    static int[] digitBuffer = null;
    private static int[] sortOrder = null;
    // Sprite transform of a part's own transform [row] followed by its frame's flag [column]
    private static final byte[][] transFlags = {
        {0, 1, 2, 3, 4, 5, 6, 7},
        {1, 0, 3, 2, 5, 4, 7, 6},
        {2, 3, 0, 1, 6, 7, 4, 5},
        {3, 2, 1, 0, 7, 6, 5, 4},
        {4, 6, 5, 7, 0, 2, 1, 3},
        {5, 7, 4, 6, 1, 3, 0, 2},
        {6, 4, 7, 5, 2, 0, 3, 1},
        {7, 5, 6, 4, 3, 1, 2, 0}};
    // Each method only runs while its guard value matches the matching entry in SplashCanvas.keyTable.
    public static int guardValue14 = 48143;
    public static int guardValue15 = 1138;
    public static int guardValue16 = 29684;
    public static int guardValue17 = 54707;
}
