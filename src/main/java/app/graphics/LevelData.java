package app.graphics;

public final class LevelData
{
    public short[][] keyframes = (short[][])null;
    public short[][] actions = (short[][])null;
    public short[] imageIds = null;
    public short[][] actionImages = (short[][])null;
    public short[][] actionSounds = (short[][])null;
    
    private LevelData(
        final short[][] keyframes,
        final short[][] actions,
        final short[] imageIds,
        final short[][] actionImages,
        final short[][] actionSounds,
        final short[][] textParts)
    {
        this.keyframes = keyframes;
        this.actions = actions;
        this.imageIds = imageIds;
        this.actionImages = actionImages;
        this.actionSounds = actionSounds;
    }
    
    public static final LevelData create(
        final short[][] keyframes,
        final short[][] actions,
        final short[] imageIds,
        final short[][] actionImages,
        final short[][] actionSounds,
        final short[][] textParts)
    {
        if (keyframes != null && actions != null)
        {
            final LevelData level = new LevelData(keyframes, actions, imageIds, actionImages, actionSounds, textParts);
            return level;
        }
        
        return null;
    }
    
    public final void clearData()
    {
        this.keyframes = (short[][])null;
        this.actions = (short[][])null;
        this.imageIds = null;
        this.actionImages = (short[][])null;
        this.actionSounds = (short[][])null;
    }
}
