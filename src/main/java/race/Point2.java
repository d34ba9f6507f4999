/*
 * A mutable 2D point with long coordinates; cross gives the z part of the cross product of two
 * points taken as vectors.
 */
package race;

public final class Point2 {
    public long x;
    public long y;

    public final void set(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public final void copyFrom(Point2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    public static final long cross(Point2 first, Point2 second) {
        return first.x * second.y - second.x * first.y;
    }
}
