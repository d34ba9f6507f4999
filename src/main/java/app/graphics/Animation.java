/*
 * Plays back one actor's keyframe animation: the actor index selects a LevelData from the
 * KeyframeSet, whose actions arrays hold each sequence's frames as triplets, while this object
 * tracks the current sequence, frame and tick within that frame. Callers choose a sequence, call
 * nextFrame once per tick, and paint hands actor, sequence, frame and position to the bank for
 * drawing. Each frame change calls playFrameSound, which plays the sound listed for that frame in
 * the actor's actionSounds.
 */
package app.graphics;

import javax.microedition.lcdui.Graphics;

import util.GameMedia;

public final class Animation {
	
    private KeyframeSet bank = null;
    private int actor = 0;
    private int sequence = 0;
    /**
     * Starts at -1 so the first setFrame(0) counts as a change and plays the frame's sound; a
     * frame must be set before nextFrame, which reads the duration at frame * 3 + 2.
     */
    private int frame = -1;
    private int tick = 0;
    private LevelData data = null;
    
    public int x,y;
    /**
     * With a null bank, data stays null, and setSequence, setFrame and nextFrame all read
     * data.actions directly.
     */
    public Animation(KeyframeSet bank, int actor, boolean withImages) {
        this.bank = null;
        this.actor = 0;
        this.sequence = 0;
        this.frame = -1;
        this.tick = 0;
        this.data = null;
        this.actor = actor;
        
        
        if (bank != null)
        {
            this.bank = bank;
            this.data = this.bank.getActor(this.actor);
            if (this.data == null) {
                System.out.println("error");
            }
        }
        if (withImages) {
            this.loadImages();
        }
    }
    
    /**
     * The sequence is reset before the frame, so setFrame(0) is checked against sequence 0's frame
     * count.
     */
    public final void setActor(final int actor, final boolean resetFrame, final boolean resetSequence, final boolean withImages) {
        this.actor = actor;
        
        if (this.bank != null) {
            this.data = this.bank.getActor(this.actor);
        }
        if (resetSequence) {
            this.setSequence(0, false);
        }
        if (resetFrame) {
            this.setFrame(0);
        }
        if (withImages) {
            this.loadImages();
        }
    }
    
    public final void loadImages()
    {
        this.loadImages(255, (byte)0);
    }
    
    /**
     * Loads every image in the actor's imageIds through the bank; the no-argument form passes
     * alpha 255 and type 0.
     */
    public final void loadImages(final int alpha, final byte type)
    {
        if (this.bank == null) {
            return;
        }
        final LevelData data = this.bank.getActor(this.actor);
        
        if (data == null) {
            return;
        }
        final short[] imageIds = data.imageIds;
        
        if (imageIds != null) {
            this.bank.loadImagesByIndex(imageIds, alpha, type);
        }
    }
    
    public final void loadActionImages(final int index) {
        this.loadActionImages(index, 255, (byte)0);
    }
    
    /**
     * Loads only one action's image list; a missing table or an index outside actionImages is
     * ignored.
     */
    public final void loadActionImages(final int index, final int alpha, final byte type) {
        if (this.bank == null) {
            return;
        }
        final LevelData data = this.bank.getActor(this.actor);
        if (data == null) {
            return;
        }
        if (data.actions == null || index < 0 || data.actionImages == null || index >= data.actionImages.length) {
            return;
        }
        final short[] images = data.actionImages[index];
        if (images != null) {
            this.bank.loadImagesByIndex(images, alpha, type);
        }
    }
    
    public final void release()
    {
        this.data = null;
        this.bank = null;
        System.gc();
    }
    
    public final boolean selectSequence(final int sequenceIndex)
    {
        return this.setSequence(sequenceIndex, false);
    }
    
    public final void releaseImages()
    {
        if (this.bank != null) {
            this.bank.releaseImagesByIndex(this.data.imageIds);
        }
    }
    
    /**
     * Returns false without restarting when the sequence is already current, so calling it every
     * tick keeps playback going.
     */
    public final boolean changeSequence(final int sequenceIndex)
    {
        if (sequenceIndex == this.sequence) {
            return false;
        }
        return this.setSequence(sequenceIndex, false);
    }
    
    /**
     * An out-of-range index returns false and leaves state unchanged. A valid one restarts at
     * frame 0, tick 0; with swapImages the actor's full image set is released before the chosen
     * action's images load.
     */
    public final boolean setSequence(final int sequenceIndex, final boolean swapImages)
    {
        if (sequenceIndex < 0 || sequenceIndex >= this.data.actions.length) {
            return false;
        }
        this.sequence = sequenceIndex;
        this.setFrame(0);
        if (swapImages) {
            this.releaseImages();
            this.loadActionImages(this.sequence);
        }
        return true;
    }
    
    // Each sequence stores frames as triplets; the third value is the frame's duration in ticks.
    public final boolean setFrame(final int frame) {
        // Valid frames run from 0 to length / 3 - 1, so a six-value sequence accepts only frames 0
        // and 1.
        if (frame >= this.data.actions[this.sequence].length / 3 || frame < 0) {
            return false;
        }
        final int previousFrame = this.frame;
        this.frame = frame;
        this.tick = 0;
        if (previousFrame != this.frame) {
            this.playFrameSound();
        }
        return true;
    }
    
    public final boolean changeFrame(final int frame) {
        if (frame == this.frame) {
            return false;
        }
        return this.setFrame(frame);
    }
    
    public final boolean nextFrame(final boolean loop) {
        boolean result = false;
        final int previousFrame = this.frame;
        ++this.tick;
        // Example: with actions[sequence] = {a, b, 3, c, d, 2} at frame 0, tick 0, the third call
        // raises tick to 3, moves to frame 1 with tick 0 and plays its sound.
        if (this.tick >= this.data.actions[this.sequence][this.frame * 3 + 2]) {
            this.tick = 0;
            ++this.frame;
            // Past the last frame, looping wraps to 0; otherwise the frame stays on the last one
            // with tick at its duration minus one, so the next call overshoots again and again
            // returns true.
            if (this.frame >= this.data.actions[this.sequence].length / 3) {
                if (loop) {
                    this.frame = 0;
                }
                else {
                    --this.frame;
                    this.tick = this.data.actions[this.sequence][this.frame * 3 + 2] - 1;
                }
                result = true;
            }
        }
        // A one-frame looping sequence wraps back to the same frame and stays silent.
        if (previousFrame != this.frame && this.tick == 0) {
            this.playFrameSound();
        }
        return result;
    }
    
    public final void playFrameSound()
    {
        if (!this.bank.useSoundIndexs || this.data == null) {
            return;
        }
        final short[][] actionSounds = this.data.actionSounds;
        
        if (actionSounds == null) {
            return;
        }
        // Each sequence's list holds triplets of frame, index into bank.soundNames and loop value;
        // only the first triplet matching the current frame plays.
        final short[] sounds = actionSounds[this.sequence];
        
        for (int i = 0; i < sounds.length; i += 3) {
            if (sounds[i] == this.frame) {
                final short soundIndex = sounds[i + 1];
                final short soundLoop = sounds[i + 2];
                GameMedia.setSound(this.bank.soundNames[soundIndex], soundLoop);
                return;
            }
        }
    }
    
    public final void setPosition(final int x, final int y)
    {
        this.x = x;
        this.y = y;
    }
    
    public final int getActor() {
        return this.actor;
    }
    
    public final int getSequence() {
        return this.sequence;
    }
    
    public final int getSequenceCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.actions.length;
    }
    
    public final int getFrame() {
        return this.frame;
    }
    
    public final int getFrameCount() {
        if (this.data == null || this.sequence < 0 || this.sequence >= this.getSequenceCount()) {
            return 0;
        }
        return this.data.actions[this.sequence].length / 3;
    }
    
    public final void paint(final Graphics g)
    {
        if (this.bank != null)
        {
            this.bank.drawActor(g, this.actor, this.sequence, this.frame, this.x, this.y, 255);
            return;
        }
        System.out.println("error in display");
    }
}
