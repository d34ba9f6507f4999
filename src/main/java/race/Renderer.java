/*
 * A fixed-point perspective renderer that collects triangles each frame, sorts them far to near
 * and paints them. For each frame the caller runs reset, then addObject or addFace for every part,
 * then sortFaces and draw. addFace culls polygons and clips them against a near plane, then hands
 * each triangle to addTriangle, which records a depth and either copies the triangle into a pooled
 * Face or keeps the sprite face itself. Camera position, heading and pitch feed updateTransforms,
 * which derives the view direction, four edge vectors and the near point that culling and clipping
 * share.
 */
package race;

import com.GameScreen;
import com.RacingGameStrings;
import javax.microedition.lcdui.Graphics;

public final class Renderer {
    private Vector3 viewOffset;
    private Vector3 viewPosition;
    public Vector3 viewDirection;
    public Vector3 rightEdge;
    public Vector3 leftEdge;
    public Vector3 lowerEdge;
    public Vector3 upperEdge;
    /**
     * Static, so all renderers share it. It is both the near-plane distance and the projection
     * scale: 64 maps a point 32 units right and 128 deep to screen x 16.
     */
    private static int focalLength = 64;
    public Vector3 nearPoint = null;
    private int heading;
    private int pitch;
    /**
     * Size of every per-frame buffer; addTriangle drops triangles beyond it.
     */
    private int capacity = 400;
    private Face[] faces;
    /**
     * Preallocated three-vertex faces that addTriangle reuses each frame, so clipping needs no
     * allocation; poolIndex counts the ones handed out.
     */
    private Face[] facePool;
    private short[] drawOrder;
    private int[] faceDepths;
    private int faceCount;
    private int poolIndex;
    /**
     * Scratch triangle: worldPoints holds the triangle addFace is passing to addTriangle, and
     * screenPoints receives the projected corners in draw.
     */
    public final Point2[] screenPoints = new Point2[3];
    public final Vector3[] worldPoints = new Vector3[3];
    public final Point2 pointCache = new Point2();
    /**
     * Static scratch holding which corners of the triangle being clipped lie in front of or behind
     * the near plane; all renderers share it.
     */
    private static int[] insideIdx = new int[3];
    private static int[] outsideIdx = new int[3];
    private Vector3 insideA = new Vector3();
    private Vector3 insideB = new Vector3();
    private Vector3 outsideA = new Vector3();
    private Vector3 cutA = new Vector3();
    private Vector3 cutB = new Vector3();
    private long maxCoordinate = 0L;
    /**
     * Center of the 240 by 320 area; projected y is subtracted because screen y grows downward.
     */
    private int centerX = 120;
    private int centerY = 160;
    private long screenX0;
    private long screenY0;
    private long screenX1;
    private long screenY1;
    private long screenX2;
    private long screenY2;
    private long minX;
    private long minY;
    private long maxX;
    private long maxY;
    private static Vector3 scratchVec = new Vector3();

    public Renderer() {
        this.initBuffers();
    }

    private void initBuffers() {
        this.capacity = 400;
        this.faces = new Face[this.capacity];
        this.facePool = new Face[this.capacity];
        this.drawOrder = new short[this.capacity];
        this.faceDepths = new int[this.capacity];
        this.faceCount = 0;
        this.poolIndex = 0;
        this.viewOffset = new Vector3();
        this.viewPosition = new Vector3();
        this.viewDirection = new Vector3();
        this.rightEdge = new Vector3();
        this.leftEdge = new Vector3();
        this.lowerEdge = new Vector3();
        this.upperEdge = new Vector3();
        this.nearPoint = new Vector3();
        this.heading = 0;
        this.pitch = 0;
        this.updateTransforms();

        for(int i = 0; i < this.screenPoints.length; ++i) {
            this.screenPoints[i] = new Point2();
            this.worldPoints[i] = new Vector3();
        }

        for(int i = 0; i < this.facePool.length; ++i) {
            this.facePool[i] = new Face(3);
        }

    }

    /**
     * Changes only the static value; the view direction and near point pick it up on the next
     * updateTransforms call.
     */
    public final void setFocalLength(int length) {
        focalLength = length;
    }

    /**
     * Takes the heading from the x and z components and ignores a direction with no horizontal
     * part. The pitch is the arcsine of y over the full length, scaled by 65536 before arcSin
     * compares it with sine table entries.
     */
    public final void setDirection(Vector3 direction) {
        long length = direction.length();
        int newHeading;
        if((newHeading = Trig.headingOf(direction)) == -1) {
            return;
        }

        this.heading = newHeading;
        if(length != 0L) {
            this.pitch = Trig.arcSin((direction.y << 16) / length);
        }

        this.updateTransforms();
    }

    // Turns two thirds of the way towards the direction along the shorter arc
    public final void turnTowards(Vector3 direction) {
        int target;
        if((target = Trig.headingOf(direction)) == -1) {
            return;
        }

        int delta;
        int distance;
        // With heading 350 and target 10, delta is -340. The shorter arc is 20 degrees, giving
        // step 13 with the sign flipped, so heading becomes (350 + 360 + 13) % 360 = 3.
        if((distance = Math.abs(delta = target - this.heading)) > 180) {
            int step = (360 - distance) * 2 / 3;
            delta = delta > 0 ? -step : step;
        } else if(delta != 0) {
            int step = distance * 2 / 3;
            delta = delta > 0 ? step : -step;
        }

        // Adding 360 keeps the sum non-negative before the modulo. The view vectors are not
        // refreshed here; they follow on the next setPosition, raise or setDirection.
        this.heading += 360 + delta;
        this.heading %= 360;
    }

    public final void addObject(Mesh mesh) {
        Face[] parts;
        if((parts = mesh.parts) != null) {
            for(int i = 0; i < parts.length; ++i) {
                this.addFace(parts[i]);
            }
        }

    }

    public final void addFace(Face face) {
        Vector3 point;
        // Skip the face when every vertex lies behind the camera plane
        for(int i = 0; i < face.getVertexCount() && (point = face.vertices[i].minus(this.nearPoint)).dot(this.viewDirection) <= 0L; ++i) {
            // The loop stops at the first vertex in front of the plane, so it reaches this return
            // only when the last vertex is also behind.
            if(i == face.getVertexCount() - 1) {
                return;
            }
        }

        // Sprite faces skip the normal and clipping tests and enter as their first three corners.
        if(face.getKind() >= 0) {
            worldPoints[0].copyFrom(face.vertices[0]);
            worldPoints[1].copyFrom(face.vertices[1]);
            worldPoints[2].copyFrom(face.vertices[2]);
            this.addTriangle(face);
        } else {
            // The normal comes from edges 0 to 1 and 1 to 2, so its direction follows the vertex
            // winding.
            Vector3 normal = face.vertices[1].minus(face.vertices[0]).cross(face.vertices[2].minus(face.vertices[1]));
            // The face is dropped when its normal has a positive dot product with both side edge
            // vectors, or with both vertical edge vectors.
            if(normal.dot(this.rightEdge) > 0L && normal.dot(this.leftEdge) > 0L || normal.dot(this.lowerEdge) > 0L && normal.dot(this.upperEdge) > 0L) {
                return;
            }

            // Polygons are split into triangles 0-1-2 and 2-3-0, so only the first four vertices
            // are loaded; a later triangle index only prints a message.
            for(int triangle = 0; triangle <= face.getVertexCount() - 3; ++triangle) {
                if(triangle == 0) {
                    worldPoints[0].copyFrom(face.vertices[0]);
                    worldPoints[1].copyFrom(face.vertices[1]);
                    worldPoints[2].copyFrom(face.vertices[2]);
                } else if(triangle == 1) {
                    worldPoints[0].copyFrom(face.vertices[2]);
                    worldPoints[1].copyFrom(face.vertices[3]);
                    worldPoints[2].copyFrom(face.vertices[0]);
                } else {
                    System.out.println("[NOT ALLOWED]");
                }

                // Counts corners strictly in front of the near plane. insideIdx collects their
                // indices and outsideIdx the rest, each in ascending order.
                int insideCount = 0;

                int vertex;
                for(vertex = 0; vertex < 3; ++vertex) {
                    if((point = worldPoints[vertex].minus(this.nearPoint)).dot(this.viewDirection) > 0L) {
                        insideIdx[insideCount] = vertex;
                        ++insideCount;
                    } else {
                        outsideIdx[vertex - insideCount] = vertex;
                    }
                }

                // With all three corners in front the triangle is added unchanged; with none in
                // front no branch matches and it is dropped.
                if(insideCount == 3) {
                    this.addTriangle(face);
                } else if(insideCount == 2) {
                    this.insideA.copyFrom(this.worldPoints[insideIdx[0]]);
                    this.insideB.copyFrom(this.worldPoints[insideIdx[1]]);
                    this.outsideA.copyFrom(this.worldPoints[outsideIdx[0]]);
                    // intersect returns one shared Vector3, so each result is copied into cutA or
                    // cutB before the next call overwrites it. If the first cut fails nothing is
                    // added; if only the second fails, the first triangle stays.
                    if((point = Trig.intersect(this.insideB, this.outsideA, this.viewDirection, this.nearPoint)) != null) {
                        this.cutA.copyFrom(point);
                        // isCyclicOrder tells whether the inside, inside, outside indices follow
                        // the original corner order, and the branches order the corners so the
                        // clipped triangles keep the face's winding.
                        boolean cyclic = Trig.isCyclicOrder(insideIdx[0], insideIdx[1], outsideIdx[0]);
                        this.worldPoints[0].copyFrom(this.insideA);
                        if(cyclic) {
                            this.worldPoints[1].copyFrom(this.insideB);
                            this.worldPoints[2].copyFrom(this.cutA);
                        } else {
                            this.worldPoints[1].copyFrom(this.cutA);
                            this.worldPoints[2].copyFrom(this.insideB);
                        }

                        this.addTriangle(face);
                        if((point = Trig.intersect(this.insideA, this.outsideA, this.viewDirection, this.nearPoint)) != null) {
                            this.cutB.copyFrom(point);
                            this.worldPoints[0].copyFrom(this.insideA);
                            if(cyclic) {
                                this.worldPoints[1].copyFrom(this.cutA);
                                this.worldPoints[2].copyFrom(this.cutB);
                            } else {
                                this.worldPoints[1].copyFrom(this.cutB);
                                this.worldPoints[2].copyFrom(this.cutA);
                            }

                            this.addTriangle(face);
                        }
                    }
                } else if(insideCount == 1) {
                    this.insideA.copyFrom(this.worldPoints[insideIdx[0]]);
                    this.insideB.copyFrom(this.worldPoints[outsideIdx[0]]);
                    this.outsideA.copyFrom(this.worldPoints[outsideIdx[1]]);
                    boolean cyclic = Trig.isCyclicOrder(insideIdx[0], outsideIdx[0], outsideIdx[1]);
                    if((point = Trig.intersect(this.insideA, this.insideB, this.viewDirection, this.nearPoint)) != null) {
                        this.cutA.copyFrom(point);
                        if((point = Trig.intersect(this.insideA, this.outsideA, this.viewDirection, this.nearPoint)) != null) {
                            this.cutB.copyFrom(point);
                            this.worldPoints[0].copyFrom(this.insideA);
                            if(cyclic) {
                                this.worldPoints[1].copyFrom(this.cutA);
                                this.worldPoints[2].copyFrom(this.cutB);
                            } else {
                                this.worldPoints[1].copyFrom(this.cutB);
                                this.worldPoints[2].copyFrom(this.cutA);
                            }

                            this.addTriangle(face);
                        }
                    }
                }
            }
        }

    }

    /**
     * Each corner is copied as soon as it is projected, because projectPoint returns the same
     * Point2 every time. Sprite kinds go to drawSprite and all others are filled with their color.
     */
    public final void draw() {
        GameScreen.currentGraphics.setClip(0, 0, 240, 320);

        for(int i = 0; i < this.faceCount; ++i) {
            int index = drawOrder[i];
            Face face = faces[index];

            for(int vertex = 0; vertex < face.getVertexCount(); ++vertex) {
                screenPoints[vertex].copyFrom(this.projectPoint(face.vertices[vertex]));
            }

            if(face.getKind() >= 0) {
                this.drawSprite(face);
            } else {
                fillFace(face.getColor());
            }
        }

    }

    // Insertion sort of the draw order by descending depth; kind 50 faces are kept after kind -2 faces
    public final void sortFaces() {
        for(short i = 0; i < this.faceCount; ++i) {
            drawOrder[i] = i;
        }

        // With depths 5, 9, 7 for faces 0, 1, 2, face 1 is inserted before face 0 and then face 2
        // between them, giving order 1, 2, 0.
        for(short i = 1; i < this.faceCount; ++i) {
            long depth = faceDepths[drawOrder[i]];

            for(int j = 0; j < i; ++j) {
                // A kind 50 face keeps scanning past kind -2 faces whatever the depths; otherwise
                // it is inserted before the first entry that is nearer than itself.
                if(faces[drawOrder[i]].getKind() == 50 && faces[drawOrder[j]].getKind() == -2 || faceDepths[drawOrder[j]] >= depth) {
                    if(j + 1 >= i) {
                        drawOrder[i] = i;
                    }
                } else {
                    for(int k = i; k > j; --k) {
                        drawOrder[k] = drawOrder[k - 1];
                    }

                    drawOrder[j] = i;
                    break;
                }
            }
        }

    }

    private void fillFace(int color) {
        Graphics graphics = GameScreen.currentGraphics;
        this.screenX0 = this.screenPoints[0].x + centerX;
        this.screenY0 = centerY - this.screenPoints[0].y;
        this.screenX1 = this.screenPoints[1].x + centerX;
        this.screenY1 = centerY - this.screenPoints[1].y;
        this.screenX2 = this.screenPoints[2].x + centerX;
        this.screenY2 = centerY - this.screenPoints[2].y;
        // Tracks the largest absolute screen coordinate. A triangle beyond 800000 is skipped,
        // which covers the 2147483647 that projectPoint returns at zero depth and keeps the int
        // casts below in range.
        this.maxCoordinate = 0L;
        if(this.maxCoordinate < Math.abs(this.screenX0)) {
            this.maxCoordinate = Trig.abs(this.screenX0);
        }

        if(this.maxCoordinate < Math.abs(this.screenX1)) {
            this.maxCoordinate = Trig.abs(this.screenX1);
        }

        if(this.maxCoordinate < Math.abs(this.screenX2)) {
            this.maxCoordinate = Trig.abs(this.screenX2);
        }

        if(this.maxCoordinate < Math.abs(this.screenY0)) {
            this.maxCoordinate = Trig.abs(this.screenY0);
        }

        if(this.maxCoordinate < Math.abs(this.screenY1)) {
            this.maxCoordinate = Trig.abs(this.screenY1);
        }

        if(this.maxCoordinate < Math.abs(this.screenY2)) {
            this.maxCoordinate = Trig.abs(this.screenY2);
        }

        if(this.maxCoordinate > 800000L) {
            return;
        }

        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(color);
        graphics.fillTriangle((int)this.screenX0, (int)this.screenY0, (int)this.screenX1, (int)this.screenY1, (int)this.screenX2, (int)this.screenY2);
    }

    /**
     * Reduces the projected triangle to its bounding box and anchors the sprite at the box's
     * horizontal center and bottom edge.
     */
    private void drawSprite(Face face) {
        Graphics graphics = GameScreen.currentGraphics;
        this.screenX0 = this.screenPoints[0].x + centerX;
        this.screenY0 = centerY - this.screenPoints[0].y;
        this.screenX1 = this.screenPoints[1].x + centerX;
        this.screenY1 = centerY - this.screenPoints[1].y;
        this.screenX2 = this.screenPoints[2].x + centerX;
        this.screenY2 = centerY - this.screenPoints[2].y;
        this.minX = this.screenX0;
        this.maxX = this.screenX0;
        if(this.minX > this.screenX1) {
            this.minX = this.screenX1;
        }

        if(this.maxX < this.screenX1) {
            this.maxX = this.screenX1;
        }

        if(this.minX > this.screenX2) {
            this.minX = this.screenX2;
        }

        if(this.maxX < this.screenX2) {
            this.maxX = this.screenX2;
        }

        this.minY = this.screenY0;
        this.maxY = this.screenY0;
        if(this.minY > this.screenY1) {
            this.minY = this.screenY1;
        }

        if(this.maxY < this.screenY1) {
            this.maxY = this.screenY1;
        }

        if(this.minY > this.screenY2) {
            this.minY = this.screenY2;
        }

        if(this.maxY < this.screenY2) {
            this.maxY = this.screenY2;
        }

        int x = (int)(this.minX + this.maxX >> 1);
        int bottom = (int)this.maxY;
        int height = (int)(this.maxY - this.minY);
        if(face.getKind() != 50) {
            // The first of seven sizeThresholds entries whose two fifths the box height exceeds
            // picks the sequence; if none is exceeded, the sprite is neither drawn nor advanced.
            for(int size = 0; size < 7; ++size) {
                if(height > RacingGameStrings.sizeThresholds[size] * 2 / 5) {
                    face.setSequence(size);
                    face.draw(graphics, x, bottom);
                    face.animate();
                    return;
                }
            }
        } else {
            // Kind 50 faces are RaceCar objects. The angle between the car heading and the camera
            // heading, in 15-degree steps, gives a frame offset clamped to -3..3 and signed by
            // turn direction: 40 degrees clockwise gives -2, and 60 gives -4, which is clamped to
            // -3.
            int carHeading = ((RaceCar)face).heading;
            int frameOffset = 0;
            boolean clockwise = Trig.isClockwise(carHeading, this.heading);
            if(clockwise) {
                frameOffset = -Trig.angleBetween(carHeading, this.heading) / 15;
                if(frameOffset < -3) {
                    frameOffset = -3;
                }
            } else {
                frameOffset = Trig.angleBetween(carHeading, this.heading) / 15;
                if(frameOffset > 3) {
                    frameOffset = 3;
                }
            }

            ((RaceCar)face).render(graphics, x, bottom - height / 2, height, frameOffset);
        }

    }

    /**
     * Undoes the camera rotation in the reverse order of updateTransforms, heading first and then
     * pitch, and divides by the absolute depth. A depth of exactly zero yields 2147483647 on both
     * axes. The result is the shared pointCache and is valid only until the next call.
     */
    private Point2 projectPoint(Vector3 point) {
        Vector3 relative;
        (relative = point.minus(this.viewOffset)).rotateY(-this.heading);
        relative.rotateX(-this.pitch);
        long depth;
        long screenX;
        long screenY;
        if((depth = relative.z) != 0L) {
            screenX = focalLength * relative.x / Math.abs(depth);
            screenY = focalLength * relative.y / Math.abs(depth);
        } else {
            screenY = 2147483647L;
            screenX = 2147483647L;
        }

        this.pointCache.set(screenX, screenY);
        return this.pointCache;
    }

    /**
     * Starts a new frame. Old entries stay in the arrays but are overwritten as triangles are
     * added, and pooled faces are handed out again from the start.
     */
    public final void reset() {
        this.faceCount = 0;
        this.poolIndex = 0;
    }

    /**
     * Records the triangle now in worldPoints. Once faceCount reaches the buffer size, further
     * triangles are only reported until reset.
     */
    private void addTriangle(Face face) {
        if(this.faceCount >= this.faceDepths.length) {
            System.out.println("[BUFFER OVERFLOWED]");
        } else {
            long depth;
            // Kind -2 uses the squared distance of the farthest corner, and other kinds use the
            // midpoint of corners 0 and 2. Depths are therefore squared distances, and only their
            // order matters.
            if(face.getKind() == -2) {
                scratchVec.setCoords(this.worldPoints[0].x, this.worldPoints[0].y, this.worldPoints[0].z);
                depth = this.viewOffset.distanceSquared(scratchVec);
                scratchVec.setCoords(this.worldPoints[1].x, this.worldPoints[1].y, this.worldPoints[1].z);
                long distance = this.viewOffset.distanceSquared(scratchVec);
                if(depth < distance) {
                    depth = distance;
                }

                scratchVec.setCoords(this.worldPoints[2].x, this.worldPoints[2].y, this.worldPoints[2].z);
                distance = this.viewOffset.distanceSquared(scratchVec);
                if(depth < distance) {
                    depth = distance;
                }
            } else {
                scratchVec.setCoords(this.worldPoints[0].x + this.worldPoints[2].x >> 1, this.worldPoints[0].y + this.worldPoints[2].y >> 1, this.worldPoints[0].z + this.worldPoints[2].z >> 1);
                depth = this.viewOffset.distanceSquared(scratchVec);
            }

            // Sprite and car kinds store the source face itself, so its animation or car state is
            // used when drawn. All others copy the corners into a pooled face, since the next
            // triangle overwrites worldPoints.
            if(face.getKind() != 50 && face.getKind() != 30 && face.getKind() != 31 && face.getKind() != 32 && face.getKind() != 33) {
                this.faces[this.faceCount] = this.facePool[this.poolIndex];
                ++this.poolIndex;
                this.faces[this.faceCount].vertices[0].copyFrom(this.worldPoints[0]);
                this.faces[this.faceCount].vertices[1].copyFrom(this.worldPoints[1]);
                this.faces[this.faceCount].vertices[2].copyFrom(this.worldPoints[2]);
                this.faces[this.faceCount].setColor(face.getColor());
                this.faces[this.faceCount].setKind(face.getKind());
            } else {
                this.faces[this.faceCount] = face;
            }

            this.faceDepths[this.faceCount] = (int)depth;
            ++this.faceCount;
        }

    }

    public final void raise(int y) {
        this.viewOffset.translate(0L, y, 0L);
        this.viewPosition.copyFrom(this.viewOffset);
        this.updateTransforms();
    }

    public final void setPosition(Vector3 offset) {
        this.viewOffset.copyFrom(offset);
        this.viewPosition.copyFrom(this.viewOffset);
        this.updateTransforms();
    }

    /**
     * Returns viewPosition, a separate copy of the camera point, so changing it does not move the
     * camera.
     */
    public final Vector3 getPosition() {
        return this.viewPosition;
    }

    public final int getHeading() {
        return this.heading;
    }

    /**
     * Rotates the forward vector (0, 0, -focalLength) by pitch and then heading, so heading 0
     * looks along -z. The edge vectors are this vector turned 45 degrees each way, and the near
     * point lies one focal length ahead of the camera.
     */
    private void updateTransforms() {
        this.viewDirection.setCoords(0L, 0L, -focalLength);
        this.viewDirection.rotateX(this.pitch);
        this.viewDirection.rotateY(this.heading);
        this.rightEdge.copyFrom(this.viewDirection);
        this.leftEdge.copyFrom(this.viewDirection);
        this.lowerEdge.copyFrom(this.viewDirection);
        this.upperEdge.copyFrom(this.viewDirection);
        this.rightEdge.rotateY(-45);
        this.leftEdge.rotateY(45);
        this.lowerEdge.rotateX(-45);
        this.upperEdge.rotateX(45);
        this.nearPoint.copyFrom(this.viewOffset);
        this.nearPoint.translate(this.viewDirection);
    }

    /**
     * After this, adding, sorting or drawing throws NullPointerException, and only the constructor
     * calls initBuffers to rebuild the buffers.
     */
    public final void release() {
        this.viewOffset = null;
        this.viewDirection = null;
        this.rightEdge = null;
        this.leftEdge = null;
        this.lowerEdge = null;
        this.upperEdge = null;
        this.nearPoint = null;
        this.faces = null;
        this.facePool = null;
        this.drawOrder = null;
        this.faceDepths = null;
    }
}
