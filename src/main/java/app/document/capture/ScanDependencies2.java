/*
 * Groups the eight collaborators of a scan session, each set once by the constructor and exposed
 * as a public, reassignable field. Two constructor parameters are stored under other names:
 * timerStore becomes timer and flashBus becomes flashController. None of the arguments is checked
 * for null.
 */
package app.document.capture;

public class ScanDependencies2 {
    public StateListener2 cameraConfig;
    public Observer4 session;
    public ProcessMarker2 frameProvider;
    public ComponentBundle resultSink;
    public ScanTimer timer;
    public ScanDependencies3 flashController;
    public ProcessMarker detector;
    public FlowMarkerB uploader;

    public ScanDependencies2(StateListener2 cameraConfig, Observer4 session, ProcessMarker2 frameProvider, ComponentBundle resultSink, ScanTimer timerStore, ScanDependencies3 flashBus, ProcessMarker detector, FlowMarkerB uploader) {
        this.cameraConfig = cameraConfig;
        this.session = session;
        this.frameProvider = frameProvider;
        this.resultSink = resultSink;
        this.timer = timerStore;
        this.flashController = flashBus;
        this.detector = detector;
        this.uploader = uploader;
    }
}
