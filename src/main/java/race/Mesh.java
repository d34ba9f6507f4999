/*
 * Builds a placed object from shared vertex and face tables and moves it in world space. The
 * constructor only stores type, kind and placement. build picks the tables, makes one Face per
 * face row, copies the corner coordinates and then applies offset, position and heading in that
 * order. The origin field tracks the pivot: each public translate moves it along with the
 * vertices, so after build it sits at position plus offset, and spin and scale work about it.
 */
package race;

import com.GameScreen;
import com.RacingGameStrings;
import com.RmsStore;
import app.graphics.Animation;

public final class Mesh {
    protected int type;
    protected int kind;
    public Vector3 position;
    protected Vector3 origin;
    protected int offsetX;
    protected int offsetZ;
    protected int offsetY;
    protected int heading;
    public Face[] parts;
    public int[] partColors;
    public int respawnTimer;

    public Mesh(int type, int kind, Vector3 position, int offsetX, int offsetZ, int offsetY, int heading) {
        this.type = type;
        this.kind = kind;
        this.position = new Vector3(position);
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
        this.offsetY = offsetY;
        // Stored negated, so build spins by the opposite of the given angle.
        this.heading = -heading;
        this.respawnTimer = 0;
    }

    /**
     * Must run before translate, scale or spin, because it creates origin and parts. Type 0
     * selects a multi-face model whose per-face colors come from a table row picked by the saved
     * track. Type 1 selects a single sprite triangle for kinds 30 to 33.
     */
    public final void build() {
        this.origin = new Vector3();
        int[][] faceData = null;
        int[][] vertexData = null;
        switch(this.type) {
        case 0:
            switch(this.kind) {
            case 1:
                vertexData = RacingGameStrings.carVerticesA;
                faceData = RacingGameStrings.carFacesA;
                // Color i goes to face i below, so the chosen row needs at least as many entries
                // as the face table has rows.
                this.partColors = RacingGameStrings.paletteColors[RmsStore.savedTrack];
                break;
            case 2:
                vertexData = RacingGameStrings.carVerticesB;
                faceData = RacingGameStrings.carFacesA;
                this.partColors = RacingGameStrings.carColorsA[RmsStore.savedTrack];
                break;
            case 3:
                vertexData = RacingGameStrings.carVerticesB;
                faceData = RacingGameStrings.carFacesA;
                this.partColors = RacingGameStrings.carColorsB[RmsStore.savedTrack];
                break;
            case 10:
                vertexData = RacingGameStrings.vertexSetC;
                faceData = RacingGameStrings.faceSetB;
                this.partColors = RacingGameStrings.trimColorsA[RmsStore.savedTrack];
                break;
            case 11:
                vertexData = RacingGameStrings.wheelVertices;
                faceData = RacingGameStrings.wheelFaces;
                this.partColors = RacingGameStrings.trimColorsB[RmsStore.savedTrack];
                break;
            case 12:
                vertexData = RacingGameStrings.gateVertices;
                faceData = RacingGameStrings.gateFaces;
                this.partColors = RacingGameStrings.gateColors;
                break;
            }
            break;
        case 1:
            switch(this.kind) {
            case 30:
                vertexData = RacingGameStrings.spriteVertices;
                faceData = RacingGameStrings.spriteFaces;
            default:
                break;
            case 31:
            case 32:
            case 33:
                // Kinds 31 to 33 lift the sprite by 10 units, replacing the constructor's offsetY
                // before the offsets are applied.
                this.offsetY = 10;
                vertexData = RacingGameStrings.spriteVertices;
                faceData = RacingGameStrings.spriteFaces;
            }
        }

        switch(this.type) {
        case 0:
            // Each face gets as many vertices as its face row lists indices, so rows of different
            // lengths give polygons of different sizes.
            this.parts = new Face[faceData.length];

            for(int i = 0; i < this.parts.length; ++i) {
                this.parts[i] = new Face(faceData[i].length);
                if(this.partColors != null) {
                    this.parts[i].setColor(this.partColors[i]);
                }
            }
            break;
        case 1:
            this.parts = new Face[1];
            this.parts[0] = new Face(3);
            this.parts[0].setKind(this.kind);
            switch(this.kind) {
                case 30:
                    // Kind 30 picks its animation index by adding the saved track to 2, while
                    // kinds 31 to 33 use fixed indices.
                    this.parts[0].sprite = new Animation(GameScreen.effectFile, 2 + RmsStore.savedTrack, false);
                    break;
                case 31:
                    this.parts[0].sprite = new Animation(GameScreen.effectFile, 8, false);
                    break;
                case 32:
                    this.parts[0].sprite = new Animation(GameScreen.effectFile, 9, false);
                    break;
                case 33:
                    this.parts[0].sprite = new Animation(GameScreen.effectFile, 18, false);
            }
        }

        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                // Face rows hold indices into the vertex table, whose rows are x, y, z triples, so
                // a shared corner is copied into each face separately.
                int vertexIndex = faceData[i][j];
                this.parts[i].vertices[j].setCoords(vertexData[vertexIndex][0], vertexData[vertexIndex][1], vertexData[vertexIndex][2]);
            }
        }

        // With offset (0, 10, 0) and position (100, 0, 50), origin ends at (100, 10, 50), and the
        // heading spin then pivots about that point rather than about the world origin.
        this.translate(this.offsetX, this.offsetY, this.offsetZ);
        this.translate(this.position);
        this.spin(this.heading);
    }

    public final void translate(long x, long y, long z) {
        this.origin.translate(x, y, z);
        this.applyTranslation(x, y, z);
    }

    /**
     * Moves vertices only; the public translate also moves origin, so the pivot stays with the
     * mesh.
     */
    private void applyTranslation(long x, long y, long z) {
        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].translate(x, y, z);
            }
        }

    }

    public final void translate(Vector3 vector) {
        this.origin.translate(vector);
        this.applyTranslation(vector);
    }

    private void applyTranslation(Vector3 vector) {
        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].translate(vector);
            }
        }

    }

    /**
     * Shifting by minus origin also zeroes origin. The vertices are then scaled, origin is
     * restored and scaled by the same factors, and the vertices are moved there, so the pivot
     * itself lands at its scaled position.
     */
    public final void scale(int scaleX, int scaleY, int scaleZ) {
        long x = this.origin.x;
        long y = this.origin.y;
        long z = this.origin.z;
        this.translate(-x, -y, -z);

        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].scale(scaleX, scaleY, scaleZ);
            }
        }

        this.origin.translate(x, y, z);
        this.origin.scale(scaleX, scaleY, scaleZ);
        this.applyTranslation(this.origin);
    }

    /**
     * Rotates each vertex about the vertical axis through origin. The shift to zero and back keeps
     * the mesh in place, and the paired translate calls return origin to its former value.
     */
    public final void spin(int angle) {
        long x = this.origin.x;
        long y = this.origin.y;
        long z = this.origin.z;
        this.translate(-x, -y, -z);

        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].rotateY(angle);
            }
        }

        this.translate(x, y, z);
    }
}
