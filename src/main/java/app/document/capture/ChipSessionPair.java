/*
 * Immutable pair of a ServiceMarker session and a FlowSignal, both fixed at construction.
 */
package app.document.capture;

public class ChipSessionPair {

    public final ServiceMarker session;
    public final FlowSignal settings;

    public ChipSessionPair(ServiceMarker session, FlowSignal settings) {
        this.session = session;
        this.settings = settings;
    }
}
