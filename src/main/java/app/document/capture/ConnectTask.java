/*
 * ChipStep that starts a chip connect request. It shows a progress dialog on the UI thread and
 * reads the connect parameters from the presenter's state hub. If there is no auth info, it
 * reports NO_API_INFO, ends reading and goes back to the current state's screen. Otherwise it
 * builds a RequestHandler for the chip's document type, wraps it in a ChipPublisherAdapter and a
 * DelayedSubscription, and subscribes a retry observer that reports to an NfcCheckCallback.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class ConnectTask implements ChipStep {
    public final ChipReadPresenter controller;

    public ConnectTask(ChipReadPresenter presenter) {
        this.controller = presenter;
    }

    @Override
    public void perform() {
        ChipIdentificationFragment chipIdentificationFragment = (ChipIdentificationFragment) this.controller.view;
        FragmentUtils.runOnUi(chipIdentificationFragment, new ProgressDialogPresenter2(chipIdentificationFragment));
        ConnectParams connectParams = (ConnectParams) this.controller.stateHub.connectParams;
        ErrorReporter reporter = connectParams.reporter;
        DocumentType2 documentType = reporter.chip.documentType;
        AuthInfoScreen authInfo = connectParams.authHolder.authInfo;
        // The early return skips building any request. The presenter taken from
        // connectParams.owner, not this.controller, is the one made to finish reading and redraw.
        if (authInfo == null) {
            reporter.reportError(ChipError.NO_API_INFO);
            ChipReadPresenter chipReadPresenter = (ChipReadPresenter) connectParams.owner.presenter;
            ((ChipIdentificationFragment) chipReadPresenter.view).finishReading();
            // The screen that is redrawn is the step of the state's current screen.
            DocumentType documentType2 = chipReadPresenter.stateHub.state.screen;
            chipReadPresenter.showScreenForState(documentType2.step);
            return;
        }
        RemoteVerifier remoteVerifier = (RemoteVerifier) connectParams.listener;
        ConfigEntry config = connectParams.readConfig;
        ConfigEntry fallbackConfig = connectParams.retryConfig;
        RequestHandler handler = new RequestHandler(remoteVerifier, authInfo, documentType);
        AbstractResultHandler adapter = new ChipPublisherAdapter(handler);
        DelayedSubscription subscription = new DelayedSubscription(
            adapter,
            config,
            adapter.retryCount,
            adapter.timeoutMillis,
            adapter.errorHandler
        );
        // The retry count and error handler are taken back from the subscription. This way the
        // retry observer uses the same adapter values the DelayedSubscription was built with.
        int retryCount = subscription.retryCount;
        ErrorHandler errorHandler = subscription.errorHandler;
        NfcCheckCallback nfcCallback = new NfcCheckCallback(connectParams);
        // readConfig goes to the DelayedSubscription, while retryConfig and the NFC callback go to
        // the retry observer.
        subscription.handleResult(new RetryingSubscription.RetryObserver(subscription, nfcCallback, fallbackConfig, retryCount, errorHandler));
    }
}
