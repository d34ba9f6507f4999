// Stand-in for the Nokia UI API's DirectUtils (served by no registry): DirectGraphics drawing through MIDP's Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils
{
    // MIDP Sprite transform by flip (none, horizontal, vertical, both) and turn (0, 90, 180, 270 counter-clockwise)
    private static final int[][] TRANSFORMS = {
        {0, 6, 3, 5},
        {2, 7, 1, 4},
        {1, 4, 2, 7},
        {3, 5, 0, 6}};

    private DirectUtils()
    {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g)
    {
        return new DirectGraphics()
        {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation)
            {
                int flip = ((manipulation & FLIP_HORIZONTAL) != 0 ? 1 : 0) | ((manipulation & FLIP_VERTICAL) != 0 ? 2 : 0);
                int turn = (manipulation & ~(FLIP_HORIZONTAL | FLIP_VERTICAL)) % 360 / 90;
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), TRANSFORMS[flip][turn], x, y, anchor);
            }
        };
    }
}
