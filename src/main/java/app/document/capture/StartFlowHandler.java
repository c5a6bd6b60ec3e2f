package app.document.capture;

/**
 * VerificationComponents slot 2 for the passport screen: starts the flow once the camera may be used.
 */
public class StartFlowHandler {
    public final FlowController flowController;
    public final TaskExecutor taskExecutor;
    public final ChipDataSource storage;
    public final ConfigEntry queue;
    public final Observer2 eventSink;

    public StartFlowHandler(FlowController flowController, TaskExecutor taskExecutor, ChipDataSource storage, ConfigEntry queue, Observer2 eventSink) {
        this.flowController = flowController;
        this.taskExecutor = taskExecutor;
        this.storage = storage;
        this.queue = queue;
        this.eventSink = eventSink;
    }

    /**
     * Starts the passport flow: the init request is sent on the flow's queue (SubmitTask marks the
     * flow finished on 201), and the view counts as ready.
     */
    public void start() {
        final VerificationFlowState state = flowController.state;
        state.viewReady = true;
        InitErrorReporter reporter = new InitErrorReporter(flowController, storage, taskExecutor, queue, null, null, eventSink);
        queue.post(new SubmitTask(reporter, taskExecutor.authInfo, state.documentType));
    }
}
