package app.document.capture;

import asia.liquidinc.ekyc.repackage.ts;

public class ErrorAction implements ResultListener {
    public final ResultsHolder holder;

    public ErrorAction(ChipRequester chipRequester, ResultsHolder resultsHolder) {
        this.holder = resultsHolder;
    }

    @Override
    public void onResult(FlowMarker marker) {
        // Fail while any connection is still in progress
        boolean connecting = false;
        // One CONNECTING result is enough to fail the whole check. An empty result list succeeds.
        for (ConnectionResult connectionResult : ((StepResultHolder) this.holder).results) {
            if (connectionResult.state.equals(ConnectionState2.CONNECTING)) {
                connecting = true;
            }
        }
        if (connecting) {
            ts connectingError = new ts("connecting error");
            ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onError(connectingError);
            return;
        }
        ((ChipPublisherAdapter.ProxySubscriber) marker).delegate.onSuccess();
    }
}
