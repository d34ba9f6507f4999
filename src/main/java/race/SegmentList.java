/*
 * Appends segments to a single track chain whose head and count are static, so every SegmentList
 * instance feeds the same chain while tagging its segments with its own section number. attachHead
 * closes the chain into a ring and clearAll releases it. Each instance also keeps its own array of
 * meshes, which grows or shrinks by one slot per add or remove.
 */
package race;

public final class SegmentList
{
    public static Segment head;
    
    public static int count;

    private int section;

    private Mesh[] items;

    public SegmentList(int l)
    {
        section = l;
    }


    /**
     * Finding the tail walks the whole chain, so each add costs time in proportion to the segments
     * already linked.
     */
    public final void add(Segment n)
    {
        n.setSection(section);

        if (head == null)
        {
            head = n;
            System.out.println("set linkHead");
        }
        else
        {
            Segment end = findTail();
            end.setChild(n);
        }
        
        count++;
    }

    /**
     * Needs a non-empty chain. Once the ring is closed, findTail never meets a null child, so add
     * and attachHead must not run again before clearAll.
     */
    public static final void attachHead()
    {
        Segment last = findTail();
        
        last.setChild( head );
    }

    private static Segment findTail()
    {
        Segment tail;

        if ((tail = head) == null)
            return null;

        while (tail.getChild() != null)
            tail = tail.getChild();

        return tail;
    }

    public final void setItems(Mesh[] i)
    {
        items = i;
    }
    
    public final Mesh[] getItems()
    {
        return items;
    }
    
    public final void addItem(Mesh m)
    {
        Mesh[] temp = null;

        if (items == null)
        {
            temp = new Mesh[1];
            temp[0] = m;
        }
        else
        {
            temp = new Mesh[items.length + 1];
            System.arraycopy(items, 0, temp, 0, items.length);
            temp[items.length] = m;
        }

        items = temp;
    }
    
    public final void removeItem(Mesh m)
    {
        if (items == null)
            return;

        int index = -1;

        // There is no break, so the last match wins: removing a from [a, b, a] takes index 2 and
        // leaves [a, b].
        for (int i=0; i<items.length; i++)
            if (items[i] == m)
                index = i;

        if (index < 0)
            return;

        // Removing the only item leaves a zero-length array rather than null.
        Mesh[] temp = new Mesh[items.length - 1];

        System.arraycopy(items, 0, temp, 0, index);
        System.arraycopy(items, index + 1, temp, index, items.length - 1 - index);

        items = temp;
    }

    /**
     * index must lie within the array, or arraycopy throws.
     */
    public final void removeItemAt(int index)
    {
        if (items == null)
            return;

        Mesh[] temp = new Mesh[items.length - 1];

        System.arraycopy(items, 0, temp, 0, index);
        System.arraycopy(items, index + 1, temp, index, items.length - 1 - index);

        items = temp;
    }

    public final void clearItems()
    {
        if (items != null)
        {
            for (int i=0; i<items.length; i++)
                items[i] = null;

            items = null;
        }
    }


    public static final void clearAll()
    {
        Segment seg;

        if ((seg = head) == null)
            return;

        Segment temp;
        // On a ring the walk still ends. head is released first, so when the tail's child leads
        // back to head, head's child is already null; the loop stops after releasing head a second
        // time.
        while (seg != null)
        {
            temp = seg.getChild();

            seg.release();

            seg = temp;
        }

        head = null;
        
        System.out.println("clear linkHead");
    }

}
