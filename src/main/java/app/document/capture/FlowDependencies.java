/*
 * Holds a data store, a flow state controller, an error handler and a config for a flow, each set
 * once by the constructor.
 */
package app.document.capture;

public class FlowDependencies implements Callbacks {
    public DataStore dataStore;
    public FlowStateController flowController;
    public ErrorHandler errorHandler;
    public FlowConfig config;

    public FlowDependencies(DataStore dataStore, ImageProcessor imageHandler, FlowStateController flowController, ErrorHandler errorHandler, FlowConfig config) {
        this.dataStore = dataStore;
        this.flowController = flowController;
        this.errorHandler = errorHandler;
        this.config = config;
    }
}
