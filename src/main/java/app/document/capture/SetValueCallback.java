/*
 * A step that writes a fixed value into a SegmentSelection's headerBottom when performed; the
 * presenter constructor targets that presenter's session.
 */
package app.document.capture;

public class SetValueCallback implements ChipStep {
    public final SegmentSelection presenter;
    public final int value;

    public SetValueCallback(DocumentCapturePresenter p, int value) {
        this(p.session, value);
    }

    public SetValueCallback(SegmentSelection p, int value) {
        this.presenter = p;
        this.value = value;
    }

    @Override
    public void perform() {
        this.presenter.headerBottom = this.value;
    }
}
