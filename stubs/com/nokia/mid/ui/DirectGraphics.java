// Stand-in for the Nokia UI API's DirectGraphics (served by no registry): the one member the game calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 8192;
    int FLIP_VERTICAL = 16384;

    // manipulation: 0, 90, 180 or 270 degrees counter-clockwise, plus FLIP_HORIZONTAL and/or FLIP_VERTICAL applied after the turn
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
