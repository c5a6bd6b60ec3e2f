/*
 * A step that, when performed, dispatches through the presenter's capture hub clock, which must be
 * a CaptureEventDispatcher.
 */
package app.document.capture;

public class StartCallback implements ChipStep {
    public final DocumentCapturePresenter presenter;

    public StartCallback(DocumentCapturePresenter p) {
        this.presenter = p;
    }

    @Override
    public void perform() {
        ((CaptureEventDispatcher) this.presenter.captureHub.clock).dispatch();
    }
}
