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
        InitErrorReporter reporter = (InitErrorReporter) this.session.stateStore.reporter;
        // The state is marked started and the image source and stored entries are emptied before
        // resubmitting, so the new run begins with no earlier data.
        reporter.stateHolder.markStarted();
        reporter.imageSource.reset();
        reporter.store.entries.clear();
        VerificationFlowState state = reporter.stateHolder.logger;
        // The restarted flag is set on the same state object whose documentType is passed to the
        // new SubmitTask.
        state.restarted = true;
        reporter.source.submit(new SubmitTask(reporter, reporter.logSink.config, state.documentType));
    }
}
