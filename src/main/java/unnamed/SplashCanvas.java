/*
 * Shows a full-screen splash that decrypts a bundled resource into a logo, draws it centered on
 * black, and after about two seconds of shown time starts the MainMidlet. The one-argument
 * constructor loads the logo and makes the canvas current; startThread must then be called to run
 * the timing loop in run, which ends by calling launchApp. Decryption chains private helpers that
 * share instance state: an RC4 keystream (rc4State, rc4I, rc4J) keyed by a SHA-1 digest of a
 * header plus a 16-byte key, and that SHA-1 digest state (digestA to digestE, buffer, schedule),
 * which also checks the decrypted bytes. Small string helpers turn stored names into resource
 * names and key parts.
 */
package unnamed;

import com.MainMidlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable
{
    /**
     * Milliseconds per frame. duration and elapsed are milliseconds of shown time.
     */
    private int frameDelay;

    private long duration, elapsed;

    public static MIDlet midlet;

    private Image logo;
    /**
     * decryptPayload rejects any payload whose first byte differs from this.
     */
    private byte expectedVersion;
    private final byte[] rc4State;
    private int rc4I;
    private int rc4J;
    private int digestA;
    private int digestB;
    private int digestC;
    private int digestD;
    private int digestE;
    /**
     * Counts processed bits, 512 per block; padAndWriteDigest adds the buffered bits before
     * writing the length.
     */
    private long byteCount;
    private int bufferLen;
    private byte[] buffer;
    private int[] schedule;

    /**
     * RC4 key scheduling: j mixes in the key bytes cyclically. Masking the sum with 0xff lets the
     * signed byte values act as 0 to 255, because addition modulo 256 gives the same result either
     * way.
     */
    private final void initRc4(byte[] data)
    {
        for (int i = 0; i < 256; i++)
        {
            rc4State[i] = (byte) i;
        }

        int j = 0;

        for (int i = 0; i < 256; i++)
        {
            j = j + rc4State[i] + data[i % data.length] & 0xff;
            byte temp = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = temp;
        }

        // Resetting the indices makes the keystream start fresh for the new key.
        rc4I = rc4J = 0;
    }

    private final void rc4InPlace(byte[] data, int offset, int length)
    {
        rc4Transform(data, offset, data, offset, length);
    }

    /**
     * For each byte, i advances, j adds the state byte at i, the two entries swap, and the input
     * is XORed with the state byte at their sum. i and j are saved, so a later call continues the
     * same keystream. src and dst may be the same array, as in rc4InPlace, because each byte is
     * read before it is written.
     */
    private final void rc4Transform(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count)
    {
        int i = rc4I, j = rc4J;

        for (int n = 0; n < count; ++n)
        {
            i = i + 1 & 0xff;
            j = j + rc4State[i] & 0xff;

            byte tmp = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = tmp;

            dst[dstOffset + n] = (byte) (src[srcOffset + n] ^ rc4State[(rc4State[i] + rc4State[j]) & 0xff]);
        }

        rc4I = i;
        rc4J = j;
    }

    /**
     * Loads the SHA-1 starting values plus a fresh 64-byte block and 80-word schedule. It must run
     * before each digest, because padAndWriteDigest drops buffer and schedule.
     */
    private final void resetDigest()
    {
        digestA = 1732584193;
        digestB = -271733879;
        digestC = -1732584194;
        digestD = 271733878;
        digestE = 0;
        byteCount = 0L;
        bufferLen = 0;
        digestE = -1009589776;
        buffer = new byte[64];
        schedule = new int[80];
    }

    /**
     * A partial block is topped up first, whole 64-byte blocks are then hashed straight from data,
     * and the rest is buffered. For example, with 10 bytes buffered, 100 more fill the block with
     * 54, hash it, and leave 46 buffered.
     */
    private final void updateDigest(byte[] data, int offset, int length)
    {
        if (bufferLen > 0)
        {
            int fill = 64 - bufferLen;
            if (length >= fill)
            {
                System.arraycopy(data, offset, buffer, bufferLen, fill);
                processBlock(buffer, 0);
                bufferLen = 0;
                offset += fill;
                length -= fill;
            }
        }

        while (length >= 64)
        {
            processBlock(data, offset);
            offset += 64;
            length -= 64;
        }

        System.arraycopy(data, offset, buffer, bufferLen, length);
        bufferLen += length;
    }

    private final byte[] finishDigest()
    {
        byte[] result = new byte[20];
        padAndWriteDigest(result, 0);
        return result;
    }

    private final void padAndWriteDigest(byte[] result, int offset)
    {
        if (buffer != null)
        {
            int j = bufferLen;
            long k = byteCount + (j << 3);
            // 0x80 marks the end of the message. If that leaves fewer than 8 bytes free for the
            // length, the block is zero-filled and hashed, and a fresh block carries the padding.
            // With 60 buffered bytes the marker goes at 60, j becomes 61, and one extra block is
            // hashed.
            buffer[j++] = -128;
            if (j > 56)
            {
                while (j < 64)
                {
                    buffer[j++] = 0;
                }
                processBlock(buffer, 0);
                j = 0;
            }
            while (j < 56)
            {
                buffer[j++] = 0;
            }
            // The bit length goes big-endian into the last 8 bytes.
            writeInt(buffer, 56, (int) (k >> 32));
            writeInt(buffer, 60, (int) k);
            processBlock(buffer, 0);

            // With buffer dropped, a second call without resetDigest writes the same digest words
            // again without hashing.
            buffer = null;
            schedule = null;
        }

        writeInt(result, offset, digestA);
        writeInt(result, offset + 4, digestB);
        writeInt(result, offset + 8, digestC);
        writeInt(result, offset + 12, digestD);
        writeInt(result, offset + 16, digestE);
    }

    private final void processBlock(byte[] buffer, int offset)
    {
        int[] w = schedule;

        // The first 16 words are the block read big-endian. The high byte needs no mask, because
        // shifting by 24 discards its sign bits.
        for (int t = 0; t < 16; ++t)
        {
            w[t] = (buffer[offset] << 24)
                    | ((buffer[offset + 1] & 0xff) << 16)
                    | ((buffer[offset + 2] & 0xff) << 8)
                    | (buffer[offset + 3] & 0xff);
            offset += 4;
        }

        // Each later word is the XOR of four earlier words, rotated left by one bit.
        for (int t = 16; t < 80; ++t)
        {
            int x = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            w[t] = (x << 1) | (x >>> 31);
        }

        int a = digestA;
        int b = digestB;
        int c = digestC;
        int d = digestD;
        int e = digestE;

        int t;
        int temp;

        // Four groups of 20 SHA-1 rounds follow, each with its own mixing function and constant.
        // int arithmetic wraps modulo 2^32, as the algorithm expects.
        for (t = 0; t < 20; ++t)
        {
            temp = ((a << 5) | (a >>> 27))
                    + ((b & c) | (~b & d))
                    + e
                    + w[t]
                    + 0x5a827999;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        for (; t < 40; ++t)
        {
            temp = ((a << 5) | (a >>> 27))
                    + (b ^ c ^ d)
                    + e
                    + w[t]
                    + 0x6ed9eba1;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        for (; t < 60; ++t)
        {
            temp = ((a << 5) | (a >>> 27))
                    + ((b & c) | (b & d) | (c & d))
                    + e
                    + w[t]
                    + 0x8f1bbcdc;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }
        for (; t < 80; ++t)
        {
            temp = ((a << 5) | (a >>> 27))
                    + (b ^ c ^ d)
                    + e
                    + w[t]
                    + 0xca62c1d6;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
        }

        // Adding the round results to the previous state chains this block to the ones before it.
        digestA += a;
        digestB += b;
        digestC += c;
        digestD += d;
        digestE += e;
        byteCount += 512L;
    }

    /**
     * Writes the value big-endian, high byte first; readInt is its inverse.
     */
    private static void writeInt(byte[] buffer, int offset, int value)
    {
        buffer[offset] = (byte) (value >>> 24);
        buffer[offset + 1] = (byte) (value >>> 16);
        buffer[offset + 2] = (byte) (value >>> 8);
        buffer[offset + 3] = (byte) value;
    }

    /**
     * Does not set midlet or load the logo; only the one-argument constructor prepares the splash.
     */
    public SplashCanvas()
    {
        expectedVersion = 2;
        rc4State = new byte[256];
    }

    /**
     * Sets the static midlet before loadLogo, which uses it on failure, and before the display
     * lookup below.
     */
    public SplashCanvas(MIDlet m_midlet)
    {
        expectedVersion = 2;
        rc4State = new byte[256];

        frameDelay = 50; // 20fps
        duration = 2000;
        elapsed = 0;

        SplashCanvas.midlet = m_midlet;

        loadLogo();

        setFullScreenMode(true);

        Display.getDisplay( midlet ).setCurrent( this );
    }

    /**
     * Returns the displayable now on screen, unless there is none or it is a SplashCanvas.
     */
    public static Displayable getForeignDisplayable()
    {
        return Display.getDisplay(midlet).getCurrent() == null ? null
                : Display.getDisplay(midlet).getCurrent() instanceof SplashCanvas ? null : Display.getDisplay(midlet).getCurrent();
    }

    public final void startThread()
    {
        new Thread(this).start();
    }

    /**
     * Time advances only while the canvas is shown. A frame shorter than frameDelay sleeps the
     * remainder and adds only that sleep, so a 10 ms frame adds 40, while a slower frame adds 50.
     * The loop ends once elapsed passes duration, and any exception from launchApp is then
     * discarded.
     */
    public final void run()
    {
        while (elapsed <= duration)
        {
            if (isShown())
            {
                long t0 = System.currentTimeMillis();

                decodeNextKey();
                repaint();
                serviceRepaints();

                int dt;

                if ((dt = (int) (System.currentTimeMillis() - t0)) < frameDelay)
                {
                    try
                    {
                        Thread.sleep(frameDelay - dt);
                    } catch (Exception e)
                    {}

                    elapsed += (long) (frameDelay - dt);
                }
                else
                    elapsed += (long) frameDelay;
            }
        }

        onFinished();

        try
        {
            launchApp();
        } catch (Exception e)
        {}
    }

    private final void onFinished()
    {
    }

    /**
     * The resource is read through the String class. decryptStream returns null on failure, so
     * data.length then throws, and the catch destroys the midlet.
     */
    private final void loadLogo()
    {
        try
        {
            byte[] data = decryptStream(decodeString("").getClass().getResourceAsStream(decodeString(resourceNames[0])));
            logo = Image.createImage(data, 0, data.length);
        } catch (Exception e)
        {
            e.printStackTrace();
            midlet.notifyDestroyed();
        }
    }

    /**
     * Reads the whole stream in 1024-byte chunks. The 16-byte key takes its first 8 bytes from the
     * decoded third name and its last 8 from the decoded second, so each must yield at least 8
     * bytes. Any exception, including a rejected payload, yields null.
     */
    public final byte[] decryptStream(InputStream stream)
    {
        byte[] buffer = new byte[1024];
        int bytesRead = -1;

        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            while ((bytesRead = stream.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytesRead);
            }

            byte[] key = new byte[16];

            System.arraycopy(decodeString(resourceNames[2]).getBytes(), 0, key, 0, 8);
            System.arraycopy(decodeString(resourceNames[1]).getBytes(), 0, key, 8, 8);

            return decryptPayload(key, output.toByteArray());
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * For the first 20 calls, one per shown frame, one keyTable entry is replaced by decodeString
     * applied to that entry cast to a single char. Later calls only raise keyIndex.
     */
    private final void decodeNextKey()
    {
        if (keyIndex < 20)
        {
            keyTable[keyIndex] = decodeString("" + (char) keyTable[keyIndex]).charAt(0);
        }

        keyIndex++;
    }

    /**
     * midlet must be a MainMidlet; run discards any exception from here.
     */
    public final void launchApp() throws Exception
    {
        ((MainMidlet) midlet).initApp();
        ((MainMidlet) midlet).resumeApp();
    }

    /**
     * Clears to black each frame so the logo is drawn over a fresh background.
     */
    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(0xffffff);

        if (logo != null)
        {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Byte 0 is the version, and bytes 1 to 7 feed the key digest together with the 16-byte key.
     * The rest is RC4 ciphertext whose plaintext holds a 4-byte length, a 4-byte check word that
     * must be -1, the data, and a 20-byte SHA-1 of the 8 header bytes plus all plaintext before
     * it. For 100 bytes: 92 are decrypted and 72 of them are hashed, the digest sits at 72 to 91,
     * and the data is 64 bytes from offset 8.
     */
    private final byte[] decryptPayload(byte[] key, byte[] payload)
    {
        int payloadLength = payload.length;
        // 36 is the smallest size: 8 header bytes, 8 plaintext header bytes and 20 digest bytes.
        if (payloadLength < 36 || payload[0] != expectedVersion)
        {
            throw new IllegalArgumentException();
        }

        resetDigest();
        updateDigest(payload, 1, 7);
        updateDigest(key, 0, key.length);
        initRc4(finishDigest());

        byte[] decrypted = new byte[payloadLength - 8];
        rc4Transform(payload, 8, decrypted, 0, payloadLength - 8);

        resetDigest();
        updateDigest(payload, 0, 8);
        updateDigest(decrypted, 0, payloadLength - 28);
        byte[] computedDigest = finishDigest();
        for (int i = 0; i < 20; ++i)
        {
            if (computedDigest[i] != decrypted[payloadLength - 28 + i])
            {
                throw new IllegalArgumentException();
            }
        }

        // result takes the stored length but receives payloadLength - 36 bytes. A stored length
        // below that makes arraycopy throw, and a larger one leaves trailing zeros.
        int compressedLength = readInt(decrypted, 0);
        int checkInt = readInt(decrypted, 4);
        byte[] result = new byte[compressedLength];
        if (checkInt == -1)
        {
            System.arraycopy(decrypted, 8, result, 0, payloadLength - 36);
            return result;
        }

        throw new IllegalArgumentException();
    }

    private static int readInt(byte[] bytes, int offset)
    {
        return ((bytes[offset] & 0xff) << 24)
                | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8)
                | (bytes[offset + 3] & 0xff);
    }

    /**
     * Rewritten in place by decodeNextKey; keyIndex counts its calls.
     */
    public static int[] keyTable = new int[20];
    private int keyIndex = 0;

    static
    {
        keyTable[0] = -1588284289;
        keyTable[1] = -1458079984;
        keyTable[2] = 1017605430;
        keyTable[3] = 634055892;
        keyTable[4] = -1486014728;
        keyTable[5] = -147999096;
        keyTable[6] = 1838738858;
        keyTable[7] = -1291083859;
        keyTable[8] = 1455165687;
        keyTable[9] = 2137566012;
        keyTable[10] = 687668245;
        keyTable[11] = -1959189046;
        keyTable[12] = -1090431300;
        keyTable[13] = 387038977;
        keyTable[14] = 22461456;
        keyTable[15] = 922223731;
        keyTable[16] = -133925899;
        keyTable[17] = 1366349236;
        keyTable[18] = 1756052647;
        keyTable[19] = -1684884725;
    }
    /**
     * Built once at class load by unmask. loadLogo uses the first name and decryptStream the other
     * two, each after decodeString.
     */
    private static String[] resourceNames =
    {
        unmask(""), unmask(""), unmask(""),};

    // XORs each char with a repeating five-value pattern
    private static String unmask(String s)
    {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 53;
                    break;
            }
            // XOR with the same mask at the same position cancels, so unmasking twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ mask);
        }

        // Prints on every call, including the three made at class load.
        System.out.println("good");

        return new String(chars);
    }

    /**
     * Subtracts one from each char, then XORs it with its position, counting from 0. For example
     * "ab" becomes two chars of value 96: (97-1)^0 and (98-1)^1. A one-char string therefore just
     * drops by one.
     */
    public static String decodeString(String s)
    {
        char[] chars = new char[s.length()];
        s.getChars(0, s.length(), chars, 0);

        char key = 0;
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) ((chars[i] - 1) ^ key++);
        }

        return new String(chars);
    }
}
