/*
 * ChipPublisher that completes the subscriber when no upload item in the shared holder is
 * CONNECTING. Otherwise it fails the subscriber with a ChipErrorException.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.ChipErrorException;

public class ErrorAction implements ChipPublisher {
    public final StepResultHolder holder;

    public ErrorAction(ChipRequester chipRequester, StepResultHolder resultsHolder) {
        this.holder = resultsHolder;
    }

    @Override
    public void onResult(FlowMarker marker) {
        // Fail while any connection is still in progress
        boolean connecting = false;
        // The loop checks every item without stopping early, and a single CONNECTING entry is
        // enough to fail. An empty list completes.
        for (UploadItem connectionResult : this.holder.results) {
            // Calling equals on state throws a NullPointerException for an item whose state is
            // null.
            if (connectionResult.state.equals(ConnectionState2.CONNECTING)) {
                connecting = true;
            }
        }
        if (connecting) {
            ChipErrorException connectingError = new ChipErrorException("connecting error");
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(connectingError);
            return;
        }
        ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onComplete();
    }
}
