/*
 * When performed, stores its index as the frame index on the owner's result payload; the location
 * argument is not kept.
 */
package app.document.capture;

public class FrameIndexTask implements ChipStep {
    public final CardBackCaptureFlow owner;
    public final int index;
    public FrameIndexTask(CardBackCaptureFlow owner, int location, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void perform() {
        owner.dependencies.resultHolder.payload.frameIndex = index;
    }
}
