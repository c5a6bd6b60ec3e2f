/*
 * Holds a ServiceMarker and a FlowSignal in final fields set by the constructor.
 */
package app.document.capture;

public class ServiceBundle2 {
    public final ServiceMarker context;
    public final FlowSignal logger;

    public ServiceBundle2(ServiceMarker context, FlowSignal logger) {
        this.context = context;
        this.logger = logger;
    }
}
