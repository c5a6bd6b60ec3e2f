/*
 * Holds a service marker, an observer and a debug logger together as one binding component, all
 * fixed at construction.
 */
package app.document.capture;

public class ObserverBinding implements BindingComponent {

    public final ServiceMarker marker;
    public final Observer2 observer;
    public final DebugLogger tracker;

    public ObserverBinding(ServiceMarker serviceMarker, Observer2 callback, DebugLogger logger) {
        this.marker = serviceMarker;
        this.observer = callback;
        this.tracker = logger;
    }
}
