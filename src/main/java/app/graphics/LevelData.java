/*
 * Holds one actor's animation tables as public arrays: keyframes, actions as frame triplets, image
 * id lists for the whole actor and for each action, and per-action sound triplets. Instances come
 * only from create, because the constructor is private.
 */
package app.graphics;

public final class LevelData
{
    public short[][] keyframes = null;
    public short[][] actions = null;
    public short[] imageIds = null;
    public short[][] actionImages = null;
    public short[][] actionSounds = null;
    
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
        // Returns null when keyframes or actions is null, so a fresh instance always has both set.
        if (keyframes != null && actions != null)
        {
            return new LevelData(keyframes, actions, imageIds, actionImages, actionSounds, textParts);
        }
        
        return null;
    }
    
    /**
     * Nulls every table; any holder of this object then sees null actions.
     */
    public final void clearData()
    {
        this.keyframes = null;
        this.actions = null;
        this.imageIds = null;
        this.actionImages = null;
        this.actionSounds = null;
    }
}
