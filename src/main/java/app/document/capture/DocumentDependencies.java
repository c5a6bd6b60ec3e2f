/*
 * Groups five collaborators into public fields set once by the constructor: a session flow
 * controller, a timeout config, a flow config, a capture timer and a logger. It declares no
 * methods of its own.
 */
package app.document.capture;

public class DocumentDependencies implements Observer4 {

    public SessionFlowController errorHandler;
    public TimeoutConfig tracker;
    public FlowConfig repository;
    public CaptureTimer store;
    public Observer2 logger;

    public DocumentDependencies(SessionFlowController error, TimeoutConfig tracker, FlowConfig repository, CaptureTimer store, Observer2 kpiLogger) {
        this.errorHandler = error;
        this.tracker = tracker;
        this.repository = repository;
        this.store = store;
        this.logger = kpiLogger;
    }
}
