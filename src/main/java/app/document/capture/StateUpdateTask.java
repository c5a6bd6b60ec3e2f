/*
 * ChipStep that, when performed, copies state into the selection's index and count into its
 * previewHeight. The presenter constructor targets the presenter's session.
 */
package app.document.capture;

public class StateUpdateTask  implements ChipStep {
    public final SegmentSelection context;
    public final int state;
    public final int count;

    public StateUpdateTask(DocumentCapturePresenter context, int state, int count) {
        this(context.session, state, count);
    }

    public StateUpdateTask(SegmentSelection context, int state, int count) {
        this.context = context;
        this.state = state;
        this.count = count;
    }

    @Override
    public void perform() {
        context.index = state;
        context.previewHeight = count;
    }
}
