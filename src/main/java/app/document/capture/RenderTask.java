/*
 * ChipStep that passes a stored rectangle's left, top, right and bottom to
 * SegmentSelection.setStart when performed. The presenter constructor takes presenter.session as
 * the target, and the argument order matches setStart.
 */
package app.document.capture;

public class RenderTask implements ChipStep {
    public final int bottom;
    public final SegmentSelection controller;

    public final int left;
    public final int right;

    public final int top;

    public RenderTask(DocumentCapturePresenter presenter, int left, int top, int right, int bottom) {
        this(presenter.session, left, top, right, bottom);
    }

    public RenderTask(SegmentSelection presenter, int left, int top, int right, int bottom) {
        this.controller = presenter;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void perform() {
        this.controller.setStart(this.left, this.top, this.right, this.bottom);
    }
}
