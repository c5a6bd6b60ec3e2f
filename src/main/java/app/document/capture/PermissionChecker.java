package app.document.capture;

import android.content.pm.PackageManager;

/**
 * Passport twin of CardSessionReset (the fragment's DataRequestManager): the same reset, over the
 * passport FlowController.
 */
public class PermissionChecker {
    public ImageBuffers cardSession;
    public FlowController stateHolder;
    public SegmentSelection counters;

    public PermissionChecker(ImageBuffers cardSession, FlowController stateHolder, SegmentSelection counters) {
        this.cardSession = cardSession;
        this.stateHolder = stateHolder;
        this.counters = counters;
    }

    /**
     * Clears the buffers, resets the flow state and empties the selection.
     */
    public void clear() {
        this.cardSession.reset();
        this.stateHolder.resetFlow();
        SegmentSelection counters = this.counters;
        counters.index = 0;
        counters.startPoint = null;
        counters.endPoint = null;
    }

    public boolean isGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
