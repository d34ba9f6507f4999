/*
 * Builds one piece of a race track from two cross-section points, start and end, kept in a doubly
 * linked chain through parent and child. Each segment takes its index from the static count when
 * it is constructed, so indices follow creation order. Once setChild has linked the next segment,
 * buildParts makes three four-corner faces: a road surface reaching from this cross-section to the
 * child's, and two walls raised above the start and end edges. release drops every reference so
 * the chain can be torn down.
 */
package race;

import com.RacingGameStrings;
import com.RmsStore;

public final class Segment
{
    // current total
    public static int count = 0;

    private Vector3 start, end, mid;

    private Segment parent, child;

    private int section;

    public int index;

    public Face[] parts;

    public Segment(Vector3 a, Vector3 b)
    {
        start = a;
        end = b;

        // Integer division truncates, so start.x 0 and end.x 5 give mid.x 2.
        mid = new Vector3((start.x+end.x)/2, (start.y+end.y)/2, (start.z+end.z)/2);

        // The index is count before the increment, so the first segment built gets 0.
        index = count;

        count++;
    }

    /**
     * setChild must have been called first, since every face reads the child's points; with a null
     * child this throws.
     */
    public final void buildParts()
    {
        parts = new Face[3];

        for (int i=0; i<parts.length; i++)
        {
            parts[i] = new Face(4);
        }
        
        parts[0].kind = -2;
        parts[1].kind = -1;
        parts[2].kind = -1;

        // face spanning this segment and the next one
        parts[0].vertices[0].copyFrom(start);
        parts[0].vertices[1].copyFrom(end);
        parts[0].vertices[2].copyFrom(child.end);
        parts[0].vertices[3].copyFrom(child.start);

        // Only the segment holding the highest index created so far is white. The others alternate
        // by parity, so index 4 takes roadColors[track][0] and index 5 takes [1], with the row
        // chosen by RmsStore.savedTrack.
        if (index == count - 1)
        {

            parts[0].setColor(0xffffff);
        }
        else 
            parts[0].setColor(  (index % 2) == 0 ?
                RacingGameStrings.roadColors[ RmsStore.savedTrack ][ 0 ] : RacingGameStrings.roadColors[ RmsStore.savedTrack ][ 1 ] 
            );

        // wall along the start edge
        parts[1].vertices[0].copyFrom(start);
        // Each wall is a strip between the heights 40 and 70 passed to translate, running from
        // this segment's point to the matching point of the child.
        parts[1].vertices[0].translate(0, 70, 0);
        parts[1].vertices[1].copyFrom(start);
        parts[1].vertices[1].translate(0, 40, 0);
        parts[1].vertices[2].copyFrom(child.start);
        parts[1].vertices[2].translate(0, 40, 0);
        parts[1].vertices[3].copyFrom(child.start);
        parts[1].vertices[3].translate(0, 70, 0);

        parts[1].setColor(  RacingGameStrings.wallColors[ RmsStore.savedTrack ]  );

        // wall along the end edge
        parts[2].vertices[0].copyFrom(end);
        // The end wall lists its corners in the opposite height order from the start wall (40, 70,
        // 70, 40).
        parts[2].vertices[0].translate(0, 40, 0);
        parts[2].vertices[1].copyFrom(end);
        parts[2].vertices[1].translate(0, 70, 0);
        parts[2].vertices[2].copyFrom(child.end);
        parts[2].vertices[2].translate(0, 70, 0);
        parts[2].vertices[3].copyFrom(child.end);
        parts[2].vertices[3].translate(0, 40, 0);

        parts[2].setColor(
            RacingGameStrings.wallColors[ RmsStore.savedTrack ]
        );
    }

    public final Vector3 getStart()
    {
        return start;
    }
    
    public final Vector3 getEnd()
    {
        return end;
    }

    public final Vector3 getMid()
    {
        return mid;
    }

    /**
     * Multiplying before dividing keeps precision: going from x 0 to 101 at p 50 gives 101*50/100
     * = 50. A p outside 0 to 100 extrapolates past the ends.
     */
    public final Vector3 pointAt(int p)
    {
        // point at p percent of the way from start to end
        return new Vector3(
            start.x + ((end.x-start.x) * p /100),
            start.y + ((end.y-start.y) * p /100),
            start.z + ((end.z-start.z) * p /100)
        );
    }

    public final int getSection()
    {
        return section;
    }

    public final void setSection(int l)
    {
        section = l;
    }

    /**
     * Sets both directions of the link, so c must be non-null, and any parent it had before is
     * overwritten.
     */
    public final void setChild(Segment c)
    {
        child = c;
        c.parent = this;
    }

    public final Segment getChild()
    {
        return child;
    }
    
    public final Segment getParent()
    {
        return parent;
    }

    /**
     * Afterwards the getters return null and buildParts can no longer run. Clearing child is what
     * lets SegmentList.clearAll end even on a closed ring.
     */
    public final void release()
    {
        if (parts != null)
        {
            for (int i=0; i<parts.length; i++)
                parts[i] = null;

            parts = null;
        }

        start = null;
        end = null;
        mid = null;
        child = null;
        parent = null;
    }
}
