package app.graphics;

import javax.microedition.lcdui.Graphics;

import util.GameMedia;

public final class Animation {
	
    private KeyframeSet bank = null;
    private int layer = 0;
    private int sequence = 0;
    private int frame = -1;
    private int tick = 0;
    private LevelData data = null;
    
    public int x,y;
    public Animation(KeyframeSet bank, int layer, boolean tintActor) {
        this.bank = null;
        this.layer = 0;
        this.sequence = 0;
        this.frame = -1;
        this.tick = 0;
        this.data = null;
        this.layer = layer;
        
        
        if (bank != null)
        {
            this.bank = bank;
            this.data = this.bank.getActor(this.layer);
            if (this.data == null) {
                System.out.println("error");
            }
        }
        if (tintActor) {
            this.resetTint();
        }
    }
    
    public final void setLayer(final int layer, final boolean resetFrame, final boolean resetSequence, final boolean tint) {
        this.layer = layer;
        
        if (this.bank != null) {
            this.data = this.bank.getActor(this.layer);
        }
        if (resetSequence) {
            this.setSequence(0, false);
        }
        if (resetFrame) {
            this.setFrame(0);
        }
        if (tint) {
            this.resetTint();
        }
    }
    
    public final void resetTint()
    {
        this.tintSequence(255, (byte)0);
    }
    
    public final void tintSequence(final int alpha, final byte blendMode)
    {
        if (this.bank == null) {
            return;
        }
        final LevelData data = this.bank.getActor(this.layer);
        
        if (data == null) {
            return;
        }
        final short[] extras = data.extras;
        
        if (extras != null) {
            this.bank.loadImagesByIndex(extras, alpha, blendMode);
        }
    }
    
    public final void tintFrame(final int index) {
        this.tintFrameAt(index, 255, (byte)0);
    }
    
    public final void tintFrameAt(final int index, final int alpha, final byte blendMode) {
        if (this.bank == null) {
            return;
        }
        final LevelData data = this.bank.getActor(this.layer);
        if (data == null) {
            return;
        }
        if (data.collisions == null || index < 0 || data.frames == null || index >= data.frames.length) {
            return;
        }
        final short[] frame = data.frames[index];
        if (frame != null) {
            this.bank.loadImagesByIndex(frame, alpha, blendMode);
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
    
    public final void applyExtras()
    {
        if (this.bank != null) {
            this.bank.releaseImagesByIndex(this.data.extras);
        }
    }
    
    public final boolean changeSequence(final int sequenceIndex)
    {
        if (sequenceIndex == this.sequence) {
            return false;
        }
        return this.setSequence(sequenceIndex, false);
    }
    
    public final boolean setSequence(final int sequenceIndex, final boolean tintFrame)
    {
        if (sequenceIndex < 0 || sequenceIndex >= this.data.collisions.length) {
            return false;
        }
        this.sequence = sequenceIndex;
        this.setFrame(0);
        if (tintFrame) {
            this.applyExtras();
            this.tintFrame(this.sequence);
        }
        return true;
    }
    
    // Each sequence stores frames as triplets; the third value is the frame's duration in ticks.
    public final boolean setFrame(final int frame) {
        if (frame >= this.data.collisions[this.sequence].length / 3 || frame < 0) {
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
        if (this.tick >= this.data.collisions[this.sequence][this.frame * 3 + 2]) {
            this.tick = 0;
            ++this.frame;
            if (this.frame >= this.data.collisions[this.sequence].length / 3) {
                if (loop) {
                    this.frame = 0;
                }
                else {
                    --this.frame;
                    this.tick = this.data.collisions[this.sequence][this.frame * 3 + 2] - 1;
                }
                result = true;
            }
        }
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
        final short[][] actions = this.data.actions;
        
        if (actions == null) {
            return;
        }
        final short[] action = actions[this.sequence];
        
        for (int i = 0; i < action.length; i += 3) {
            if (action[i] == this.frame) {
                final short soundIndex = action[i + 1];
                final short soundLoop = action[i + 2];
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
    
    public final int getLayer() {
        return this.layer;
    }
    
    public final int getSequence() {
        return this.sequence;
    }
    
    public final int getSequenceCount() {
        if (this.data == null) {
            return 0;
        }
        return this.data.collisions.length;
    }
    
    public final int getFrame() {
        return this.frame;
    }
    
    public final int getFrameCount() {
        if (this.data == null || this.sequence < 0 || this.sequence >= this.getSequenceCount()) {
            return 0;
        }
        return this.data.collisions[this.sequence].length / 3;
    }
    
    public final void paint(final Graphics g)
    {
        if (this.bank != null)
        {
            this.bank.drawActor(g, this.layer, this.sequence, this.frame, this.x - 0, this.y - 0, 255);
            return;
        }
        System.out.println("error in display");
    }
}
