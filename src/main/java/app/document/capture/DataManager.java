package app.document.capture;

/**
 * VerificationComponents slot 8 for the passport screen: the flow and the queue of results that
 * are flushed when an error screen is shown.
 */
public class DataManager {
    public final FlowController flowController;
    public final ResultMapper mapper = new ResultMapper();

    public DataManager(FlowController flowController) {
        this.flowController = flowController;
    }
}
