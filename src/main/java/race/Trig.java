/*
 * Fixed-point math helpers for the 3D code. They cover a 360-entry sine table read at class load
 * with lookups and an inverse built on it, integer square root, angle normalization and
 * comparison, the heading of a horizontal vector, and the line-plane intersection used for
 * near-plane clipping. Four 4x4 matrices hold values in units of 65536, and the set methods write
 * their variable entries in place.
 */
package race;

import util.GameMedia;

public final class Trig {
    public static final int[] sinTable = new int[360];
    public static long[][] translation;
    public static long[][] scaling;
    public static long[][] rotationX;
    public static long[][] rotationY;
    private static Vector3 scratch;

    static {
        // Angles below index this table directly, so sin and cos expect whole degrees.
        GameMedia.readResourceInts("/res/sin.bin", 0, sinTable);

        translation = new long[][] {
            { 0x10000L, 0L, 0L, 0L },
            { 0L, 0x10000L, 0L, 0L },
            { 0L, 0L, 0x10000L, 0L },
            { 0L, 0L, 0L, 0x10000L }
        };
        scaling = new long[][] {
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0x10000L }
        };
        rotationX = new long[][] {
            { 0x10000L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0x10000L }
        };
        rotationY = new long[][] {
            { 0L, 0L, 0L, 0L },
            { 0L, 0x10000L, 0L, 0L },
            { 0L, 0L, 0L, 0L },
            { 0L, 0L, 0L, 0x10000L }
        };
        scratch = new Vector3();
    }

    /**
     * The shift by 16 stores the offsets in the same 65536 units as the matrix diagonal.
     */
    public static final void setTranslation(long x, long y, long z) {
        translation[0][3] = x << 16;
        translation[1][3] = y << 16;
        translation[2][3] = z << 16;
    }

    public static final void setScale(long x, long y, long z) {
        scaling[0][0] = x << 16;
        scaling[1][1] = y << 16;
        scaling[2][2] = z << 16;
    }

    /**
     * Writes cos and sin unchanged, so callers pass them in the table's units.
     */
    public static final void setRotationX(int cos, int sin) {
        rotationX[1][1] = cos;
        rotationX[1][2] = -sin;
        rotationX[2][1] = sin;
        rotationX[2][2] = cos;
    }

    public static final void setRotationY(int cos, int sin) {
        rotationY[0][0] = cos;
        rotationY[0][2] = sin;
        rotationY[2][0] = -sin;
        rotationY[2][2] = cos;
    }

    public static final int sin(int angle) {
        int normalized = normalizeAngle(angle);
        return sinTable[normalized];
    }

    /**
     * Reads the entry 90 degrees ahead, so cos(0) reads sinTable[90].
     */
    public static final int cos(int angle) {
        int normalized = normalizeAngle(angle);
        int index = (normalized + 360 + 90) % 360;
        return sinTable[index];
    }

    // Binary search over the sine table between -90 and 90 degrees
    public static final int arcSin(long value) {
        int result = 0;
        int mid = 0;
        int sample = 0;
        int low = -90;
        int high = 90;

        // Relies on sin rising across -90..90. For the value sin(30), mid goes 0, 45, 22, 33, 27
        // and then 30 matches. Because the loop stops once mid equals a bound, results outside an
        // exact match stay within -89..89.
        while(mid != low && mid != high) {
            sample = sin(mid);
            if(value > sample) {
                low = mid;
            } else {
                if(value < sample) {
                    high = mid;
                } else {
                    result = mid;
                    break;
                }
            }

            mid = (low + high) / 2;
            result = mid;
        }

        return result;
    }

    /**
     * Bit-by-bit integer square root whose first trial bit is 4^15, giving the floor of the root
     * for inputs below 2^32. For 10, the running result is 4 after bit 4 and 3 after bit 1, which
     * is the answer.
     */
    public static final long sqrt(long value) {
        long result = 0L;
        long bit = 0x40000000L;

        while(bit != 0L) {
            long candidate = result | bit;
            result >>= 1;
            if(value >= candidate) {
                value -= candidate;
                result |= bit;
            }

            bit >>= 2;
        }

        return result;
    }

    public static final long abs(long value) {
        long result = value;
        if(value < 0L) {
            result = -value;
        }

        return result;
    }

    public static final int abs(int value) {
        int result = value;
        if(value < 0) {
            result = -value;
        }

        return result;
    }

    public static final int max(int first, int second) {
        int result = first;
        if(first <= second) {
            result = second;
        }

        return result;
    }

    // Intersection of the line through start and end with the plane through planePoint with the given normal
    public static final Vector3 intersect(Vector3 start, Vector3 end, Vector3 normal, Vector3 planePoint) {
        long x1 = start.x;
        long y1 = start.y;
        long z1 = start.z;
        long x2 = end.x;
        long y2 = end.y;
        long z2 = end.z;
        long px = planePoint.x;
        long py = planePoint.y;
        long pz = planePoint.z;
        long nx = normal.x;
        long ny = normal.y;
        long nz = normal.z;

        long x;
        long y;
        long z;
        // Solves along x when the line changes in x, otherwise along y, otherwise directly for z.
        // A line parallel to the plane gives a zero denominator and null.
        try {
            if(x2 == x1) {
                x = x1;
                if(y2 == y1) {
                    if(nz == 0L) {
                        return null;
                    }

                    // With start (0,0,0), end (0,0,10), normal (0,0,1) and plane point (0,0,4), z
                    // = 4 - 0 = 4.
                    y = y1;
                    z = pz - ((x1 - px) * nx + (y1 - py) * ny) / nz;
                } else {
                    long denominator;
                    if((denominator = ny * (y2 - y1) + nz * (z2 - z1)) == 0L) {
                        return null;
                    }

                    y = (y1 * nz * (z2 - z1) + (y2 - y1) * (py * ny - nx * (x1 - px) - nz * (z1 - pz))) / denominator;
                    z = (y - y1) * (z2 - z1) / (y2 - y1) + z1;
                }
            } else {
                long denominator;
                if((denominator = nx * (x2 - x1) + ny * (y2 - y1) + nz * (z2 - z1)) == 0L) {
                    return null;
                }

                // With start (0,0,0), end (10,0,0), normal (1,0,0) and plane point (4,0,0), the
                // denominator is 10 and x = 10 * 4 / 10 = 4; y and z follow the line's slopes.
                x = (x1 * (ny * (y2 - y1) + nz * (z2 - z1)) + (x2 - x1) * (px * nx - ny * (y1 - py) - nz * (z1 - pz))) / denominator;
                y = (x - x1) * (y2 - y1) / (x2 - x1) + y1;
                z = (x - x1) * (z2 - z1) / (x2 - x1) + z1;
            }
        } catch(ArithmeticException e) {
            return null;
        }

        scratch.setCoords(x, y, z);
        return scratch;
    }

    /**
     * True only for the three rotations of 0, 1, 2, that is, when the indices keep the triangle's
     * original winding.
     */
    public static final boolean isCyclicOrder(int first, int second, int third) {
        boolean cyclic = false;
        if(first == 0 && second == 1 && third == 2 || first == 1 && second == 2 && third == 0 || first == 2 && second == 0 && third == 1) {
            cyclic = true;
        }

        return cyclic;
    }

    /**
     * Maps any int to 0..359. -30 becomes 360 - 390 % 360 = 330, and -360 becomes 360, which the
     * final modulo turns into 0.
     */
    public static final int normalizeAngle(int angle) {
        if(angle < 0) {
            int positive = 360 - angle;
            angle = 360 - positive % 360;
        }

        angle = angle % 360;
        return angle;
    }

    /**
     * True when the shorter turn from the first angle to the second lowers the angle, with
     * wraparound: 90 to 45 and 10 to 350 are true, and 350 to 10 is false. A difference of exactly
     * 180 is true when the first angle is below the second.
     */
    public static final boolean isClockwise(int from, int to) {
        boolean clockwise;
        int normalizedFrom = normalizeAngle(from);
        to = normalizeAngle(to);
        if(abs(normalizedFrom - to) < 180) {
            clockwise = false;
            if(normalizedFrom > to) {
                clockwise = true;
            }
        } else {
            clockwise = true;
            if(normalizedFrom >= to) {
                clockwise = false;
            }
        }

        return clockwise;
    }

    /**
     * Shortest angular distance in 0..180; 350 and 10 differ by 340, giving 20.
     */
    public static final int angleBetween(int first, int second) {
        int normalizedFirst = normalizeAngle(first);
        int normalizedSecond = normalizeAngle(second);
        second = abs(normalizedFirst - normalizedSecond);
        int result = second;
        if(second >= 180) {
            result = 360 - second;
        }

        return result;
    }

    /**
     * Returns -1 for a zero vector. Otherwise it takes the angle whose sine is |x| over the length
     * and moves it into the right quadrant: x 0 with y 5 gives 0, and x 0 with y -5 gives 180.
     */
    public static final int headingOf(long x, long y) {
        int angle;
        long length = sqrt(x * x + y * y);
        if(length == 0L) {
            return -1;
        }

        angle = arcSin(Math.abs(x << 16) / length);
        if(y <= 0L) {
            if(x >= 0L) {
                angle += 180;
            } else {
                angle = 180 - angle;
            }
        } else if(x > 0L) {
            angle = -angle;
        }

        return normalizeAngle(angle);
    }

    public static final int headingOf(Vector3 vector) {
        // Uses x and -z and ignores height, so heading 0 faces -z, the camera's unrotated forward
        // direction.
        return headingOf(vector.x, -vector.z);
    }
}
