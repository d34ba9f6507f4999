/*
 * Holds an integer 3D point and moves it in place through fixed-point matrices built by Trig.
 * minus and cross both return one shared static scratch vector. Their result is overwritten by the
 * next minus or cross on any Vector3, including the calls inside distance and distanceSquared, so
 * copy it before keeping it. applyMatrix also writes the static tmpX, tmpY and tmpZ, so all of
 * these calls share state across threads.
 */
package race;

public final class Vector3
{
    public long x, y, z;

    private static Vector3 tmp = new Vector3();
    public static long tmpX, tmpY, tmpZ;

    public Vector3()
    {}

    public Vector3(long a, long b, long c)
    {
        setCoords(a, b, c);
    }
    
    public Vector3(Vector3 v)
    {
        setCoords(v.x, v.y, v.z);
    }

    public final void setCoords(long a, long b, long c)
    {
        x = a;
        y = b;
        z = c;
    }

    public final void copyFrom(Vector3 v)
    {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    /**
     * A chain such as a.minus(b).dot(c) works because the result is used before anything reuses
     * tmp.
     */
    public final Vector3 minus(Vector3 v)
    {
        tmp.setCoords(
            x - v.x,
            y - v.y,
            z - v.z
        );

        return tmp;
    }

    public final long dot(Vector3 v)
    {
        return x*v.x + y*v.y + z*v.z;
    }

    public final Vector3 cross(Vector3 v)
    {
        tmp.setCoords(
            y*v.z - z*v.y,
            z*v.x - x*v.z,
            x*v.y - y*v.x
        );

        return tmp;
    }

    /**
     * The parameters shadow the fields, so x, y and z here are the offsets, not the current
     * coordinates.
     */
    public final void translate(long x, long y, long z)
    {
        Trig.setTranslation(x, y, z);
        applyMatrix(Trig.translation);
    }

    public final void translate(Vector3 v)
    {
        Trig.setTranslation(v.x, v.y, v.z);
        applyMatrix(Trig.translation);
    }

    public final void scale(long x, long y, long z)
    {
        Trig.setScale(x, y, z);
        applyMatrix(Trig.scaling);
    }

    public final void rotateX(int a)
    {
        Trig.setRotationX(Trig.cos(a), Trig.sin(a));
        applyMatrix(Trig.rotationX);
    }

    public final void rotateY(int a)
    {
        Trig.setRotationY(Trig.cos(a), Trig.sin(a));
        applyMatrix(Trig.rotationY);
    }

    /**
     * The squares overflow long once a coordinate is beyond roughly 1.75e9.
     */
    public final long length()
    {
        return Trig.sqrt(x*x + y*y + z*z);
    }

    public final long lengthSquared()
    {
        return x*x + y*y + z*z;
    }

    public final long distance(Vector3 v)
    {
        return minus(v).length();
    }

    public final long distanceSquared(Vector3 v)
    {
        return minus(v).lengthSquared();
    }

    // multiplies by a 16.16 fixed-point matrix
    private void applyMatrix(long[][] m)
    {
        // The fourth column is added without multiplying by a coordinate. The sums are then
        // shifted right 16 to drop the fraction bits.
        tmpX = m[0][0]*x + m[0][1]*y + m[0][2]*z + m[0][3];
        tmpY = m[1][0]*x + m[1][1]*y + m[1][2]*z + m[1][3];
        tmpZ = m[2][0]*x + m[2][1]*y + m[2][2]*z + m[2][3];

        x = tmpX >> 16;
        y = tmpY >> 16;
        z = tmpZ >> 16;
    }
}
