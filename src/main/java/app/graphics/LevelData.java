package app.graphics;

public final class LevelData
{
    public short[][] layers = (short[][])null;
    public short[][] collisions = (short[][])null;
    public short[] extras = null;
    public short[][] frames = (short[][])null;
    public short[][] actions = (short[][])null;
    
    private LevelData(
        final short[][] layers,
        final short[][] collisions,
        final short[] extras,
        final short[][] frames,
        final short[][] actions,
        final short[][] pointMaps)
    {
        this.layers = layers;
        this.collisions = collisions;
        this.extras = extras;
        this.frames = frames;
        this.actions = actions;
    }
    
    public static final LevelData create(
        final short[][] layers,
        final short[][] collisions,
        final short[] extras,
        final short[][] frames,
        final short[][] actions,
        final short[][] pointMaps)
    {
        if (layers != null && collisions != null)
        {
            final LevelData level = new LevelData(layers, collisions, extras, frames, actions, pointMaps);
            return level;
        }
        
        return null;
    }
    
    public final void clearData()
    {
        this.layers = (short[][])null;
        this.collisions = (short[][])null;
        this.extras = null;
        this.frames = (short[][])null;
        this.actions = (short[][])null;
    }
}
