/*
 * ChipStep that, when performed, casts the owner's capture hub clock to CaptureEventDispatcher and
 * dispatches it.
 */
package app.document.capture;

public class ResourceReleaseTask  implements ChipStep {
    public final DocumentCapturePresenter owner;

    public ResourceReleaseTask(DocumentCapturePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        ((CaptureEventDispatcher) this.owner.captureHub.clock).dispatch();
    }
}
