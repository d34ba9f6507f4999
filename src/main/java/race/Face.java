package race;

import app.graphics.Animation;
import javax.microedition.lcdui.Graphics;

public class Face {
    public Vector3[] vertices;
    public Animation sprite;
    private int group;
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

    public final void setGroup(int group) {
        this.group = group;
    }

    public final int getGroup() {
        return this.group;
    }

    public final void show() {
        this.sprite.nextFrame(true);
    }

    // Switches the sprite sequence while keeping the current frame
    public final void drawLit(int sequence) {
        int frame = this.sprite.getFrame();
        this.sprite.setSequence(sequence, false);
        this.sprite.setFrame(frame);
    }

    public final void draw(Graphics graphics, int x, int y) {
        this.sprite.setPosition(x, y);
        this.sprite.paint(graphics);
    }

    public void clear() {
        if(this.vertices != null) {
            for(int i = 0; i < this.vertices.length; ++i) {
                this.vertices[i] = null;
            }

            this.vertices = null;
        }

    }
}
