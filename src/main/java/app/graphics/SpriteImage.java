/*
 * Wraps a loaded image in one of two forms chosen by type: values below 2 keep the Image object,
 * while 2 and up copy its ARGB pixels into an int array stamped with a given alpha. load fetches
 * the image through GameMedia.
 */
package app.graphics;

import javax.microedition.lcdui.Image;

import util.GameMedia;

public final class SpriteImage
{
    private int width;
    private int height;
    private Image image;
    private int[] pixels;
    private byte type = 0;
    
    public SpriteImage(final Image image, final int alpha, final byte type)
    {
        // Clears both forms first, so only the one chosen by type is held.
        this.release();
        this.type = type;
        
        if (this.type >= 2)
        {
            if (image != null) {
                this.loadPixels(image, alpha);
            }
            return;
        }
        
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }
    
    private void loadPixels(final Image sourceImage, final int alpha)
    {
        this.width = sourceImage.getWidth();
        this.height = sourceImage.getHeight();
        this.pixels = new int[this.width * this.height];
        if (sourceImage != null) {
            sourceImage.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
        }
        this.setAlpha(alpha);
    }
    
    /**
     * Replaces the top byte of each non-zero pixel with alpha and keeps its RGB; pixels equal to 0
     * stay fully transparent. Example: 0xFF112233 with alpha 128 becomes 0x80112233. alpha belongs
     * in 0 to 255.
     */
    public final void setAlpha(final int alpha)
    {
        if (this.pixels != null)
        {
            for (int i = 0; i < this.pixels.length; ++i)
            {
                if (this.pixels[i] != 0) {
                    this.pixels[i] = (alpha << 24 | (this.pixels[i] & 0xFFFFFF));
                }
            }
        }
    }
    
    public final Image getImage()
    {
        return this.image;
    }
    
    public final int[] getPixels()
    {
        return this.pixels;
    }
    
    public final byte getType()
    {
        return this.type;
    }
    
    public static final SpriteImage load(final String name, final int alpha, final byte type, final boolean encoded)
    {
        return new SpriteImage(GameMedia.loadImage(name, encoded), alpha, type);
    }
    
    public final void release()
    {
        this.image = null;
        this.pixels = null;
        System.gc();
    }
    
    public final int getWidth()
    {
        // Types 0 and 1 read the wrapped Image, or return -1 when none is held; other types return
        // the width stored from the pixel copy.
        if (this.type == 0 || this.type == 1)
        {
            if (this.image != null) {
                return this.image.getWidth();
            }
            return -1;
        }
        
        return this.width;
    }
}
