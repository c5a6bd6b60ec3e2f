package app.document.capture;

public class CaptureRestartTask implements ChipStep {
    public final DocumentScanPresenter session;

    public CaptureRestartTask(DocumentScanPresenter presenter) {
        this.session = presenter;
    }

    @Override
    public void perform() {
        // The cast throws ClassCastException if the presenter's reporter is not an
        // InitErrorReporter.
        InitErrorReporter reporter = (InitErrorReporter) this.session.stateStore.errorReporter;
        // The flow is reset and the image source and stored start times are emptied before
        // resubmitting, so the new run begins with no earlier data.
        reporter.stateHolder.resetFlow();
        reporter.imageSource.reset();
        reporter.store.startTimes.clear();
        VerificationFlowState state = reporter.stateHolder.state;
        // The restarted flag is set on the same state object whose documentType is passed to the
        // new SubmitTask.
        state.restarted = true;
        reporter.source.post(new SubmitTask(reporter, reporter.logSink.authInfo, state.documentType));
    }
}
