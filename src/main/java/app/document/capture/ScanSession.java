/*
 * Holds five flow collaborators given at construction: settings, timeout source, flow config,
 * capture timer and observer. It implements ProcessMarker2 and adds no behaviour.
 */
package app.document.capture;

public class ScanSession implements ProcessMarker2 {
    public SessionFlowController settings;
    public TimeoutConfig source;
    public FlowConfig processor;
    public CaptureTimer store;
    public Observer2 helper;

    public ScanSession(SessionFlowController settings, TimeoutConfig source, FlowConfig processor, CaptureTimer store, Observer2 helper) {
        this.settings = settings;
        this.source = source;
        this.processor = processor;
        this.store = store;
        this.helper = helper;
    }
}
