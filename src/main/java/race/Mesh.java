package race;

import com.GameScreen;
import com.RacingGameStrings;
import com.RmsStore;
import app.graphics.Animation;

public final class Mesh {
    protected int type;
    protected int kind;
    public Vector3 position;
    protected Vector3 rotation;
    protected int scaleX;
    protected int scaleY;
    protected int scaleZ;
    protected int offsetZ;
    public Face[] parts;
    public int[] partIndexes;
    public int flags;

    public Mesh(int type, int kind, Vector3 position, int scaleX, int scaleY, int scaleZ, int offsetZ) {
        this.type = type;
        this.kind = kind;
        this.position = new Vector3(position);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
        this.offsetZ = -offsetZ;
        this.flags = 0;
    }

    public final void build() {
        this.rotation = new Vector3();
        int[][] faceData = null;
        int[][] vertexData = null;
        switch(this.type) {
        case 0:
            switch(this.kind) {
            case 1:
                vertexData = RacingGameStrings.carVerticesA;
                faceData = RacingGameStrings.carFacesA;
                this.partIndexes = RacingGameStrings.paletteColors[RmsStore.savedLevel];
                break;
            case 2:
                vertexData = RacingGameStrings.carVerticesB;
                faceData = RacingGameStrings.carFacesA;
                this.partIndexes = RacingGameStrings.carColorsA[RmsStore.savedLevel];
                break;
            case 3:
                vertexData = RacingGameStrings.carVerticesB;
                faceData = RacingGameStrings.carFacesA;
                this.partIndexes = RacingGameStrings.carColorsB[RmsStore.savedLevel];
                break;
            case 10:
                vertexData = RacingGameStrings.vertexSetC;
                faceData = RacingGameStrings.faceSetB;
                this.partIndexes = RacingGameStrings.trimColorsA[RmsStore.savedLevel];
                break;
            case 11:
                vertexData = RacingGameStrings.wheelVertices;
                faceData = RacingGameStrings.wheelFaces;
                this.partIndexes = RacingGameStrings.trimColorsB[RmsStore.savedLevel];
                break;
            case 12:
                vertexData = RacingGameStrings.cameraOffsets;
                faceData = RacingGameStrings.trackFaces;
                this.partIndexes = RacingGameStrings.lineColors;
                break;
            }
            break;
        case 1:
            switch(this.kind) {
            case 30:
                vertexData = RacingGameStrings.lightOffsets;
                faceData = RacingGameStrings.faceSetC;
            default:
                break;
            case 31:
            case 32:
            case 33:
                this.scaleZ = 10;
                vertexData = RacingGameStrings.lightOffsets;
                faceData = RacingGameStrings.faceSetC;
            }
        }

        switch(this.type) {
        case 0:
            this.parts = new Face[faceData.length];

            for(int i = 0; i < this.parts.length; ++i) {
                this.parts[i] = new Face(faceData[i].length);
                if(this.partIndexes != null) {
                    this.parts[i].setGroup(this.partIndexes[i]);
                }
            }
            break;
        case 1:
            this.parts = new Face[1];
            this.parts[0] = new Face(3);
            this.parts[0].setKind(this.kind);
            switch(this.kind) {
                case 30:
                    this.parts[0].sprite = new Animation(GameScreen.effectFile, 2 + RmsStore.savedLevel, false);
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
                int vertexIndex = faceData[i][j];
                this.parts[i].vertices[j].setCoords(vertexData[vertexIndex][0], vertexData[vertexIndex][1], vertexData[vertexIndex][2]);
            }
        }

        this.translate(this.scaleX, this.scaleZ, this.scaleY);
        this.setRotation(this.position);
        this.spin(this.offsetZ);
    }

    public final void translate(long x, long y, long z) {
        this.rotation.rotateByAngles(x, y, z);
        this.applyTranslation(x, y, z);
    }

    private void applyTranslation(long x, long y, long z) {
        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].rotateByAngles(x, y, z);
            }
        }

    }

    public final void setRotation(Vector3 vector) {
        this.rotation.rotateByVector(vector);
        this.applyRotation(vector);
    }

    private void applyRotation(Vector3 vector) {
        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].rotateByVector(vector);
            }
        }

    }

    public final void rotate(int angleX, int angleY, int angleZ) {
        long x = this.rotation.x;
        long y = this.rotation.y;
        long z = this.rotation.z;
        this.translate(-x, -y, -z);

        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].rotateByAnglesInverse(angleX, angleY, angleZ);
            }
        }

        this.rotation.rotateByAngles(x, y, z);
        this.rotation.rotateByAnglesInverse(angleX, angleY, angleZ);
        this.applyRotation(this.rotation);
    }

    public final void spin(int angle) {
        long x = this.rotation.x;
        long y = this.rotation.y;
        long z = this.rotation.z;
        this.translate(-x, -y, -z);

        for(int i = 0; i < this.parts.length; ++i) {
            for(int j = 0; j < this.parts[i].getVertexCount(); ++j) {
                this.parts[i].vertices[j].rotateByAngleInverse(angle);
            }
        }

        this.translate(x, y, z);
    }
}
