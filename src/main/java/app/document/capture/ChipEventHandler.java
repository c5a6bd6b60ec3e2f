package app.document.capture;

/**
 * Starts the capture again after the restart dialog: the flow state, the photos and the timers
 * are cleared and the document is registered again.
 */
public class ChipEventHandler implements ChipStep {
    public final DocumentCapturePresenter presenter;

    public ChipEventHandler(DocumentCapturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void perform() {
        ChipFlowController restart = (ChipFlowController) presenter.captureHub.notifier;
        restart.chipReader.resetFlow();
        restart.eventLogger.reset();
        restart.stateHolder.startTimes.clear();
        presenter.captureHub.cache.register();
    }
}
