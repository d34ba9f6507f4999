/*
 * A polygon of Vector3 corners that carries a fill color, a kind tag and an optional Animation
 * sprite. The renderer fills faces whose kind is below zero as colored triangles and paints the
 * sprite of the others at a projected screen point.
 */
package race;

import app.graphics.Animation;
import javax.microedition.lcdui.Graphics;

public class Face {
    public Vector3[] vertices;
    public Animation sprite;
    private int color;
    /**
     * Starts at -1, so a face stays a colored polygon until setKind gives it a sprite kind.
     */
    protected int kind = -1;

    public Face(int vertexCount) {
        this.vertices = new Vector3[vertexCount];

        for(int i = 0; i < this.vertices.length; ++i) {
            this.vertices[i] = new Vector3();
        }

    }

    public final int getVertexCount() {
        return this.vertices.length;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return this.kind;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }

    public final void animate() {
        this.sprite.nextFrame(true);
    }

    // Switches the sprite sequence while keeping the current frame
    public final void setSequence(int sequence) {
        int frame = this.sprite.getFrame();
        this.sprite.setSequence(sequence, false);
        this.sprite.setFrame(frame);
    }

    public final void draw(Graphics graphics, int x, int y) {
        this.sprite.setPosition(x, y);
        this.sprite.paint(graphics);
    }

    /**
     * After this call, getVertexCount and every vertex loop throw NullPointerException, so the
     * face must not be drawn again.
     */
    public void clear() {
        if(this.vertices != null) {
            for(int i = 0; i < this.vertices.length; ++i) {
                this.vertices[i] = null;
            }

            this.vertices = null;
        }

    }
}
