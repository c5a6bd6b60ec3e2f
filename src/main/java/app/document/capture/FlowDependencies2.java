/*
 * Immutable bundle implementing FlowModule that holds seven collaborators: an event logger, an
 * IntroEkycFragment, a bridge holder, a session delegate, a data source and two ConfigEntry values
 * named faceSource and detector. It has no logic; the constructor takes them in declaration order,
 * and every field is public and final, so consumers read them directly.
 */
package app.document.capture;

public class FlowDependencies2 implements FlowModule {

    public final Observer2 eventLogger;
    public final IntroEkycFragment config;
    public final ChipBridgeHolder documentSource;
    public final ChipDelegate2 sessionHolder;
    public final ChipDataSource cameraSource;
    public final ConfigEntry faceSource;
    public final ConfigEntry detector;

    public FlowDependencies2(Observer2 eventLogger,
                             IntroEkycFragment config,
                             ChipBridgeHolder documentSource,
                             ChipDelegate2 sessionHolder,
                             ChipDataSource cameraSource,
                             ConfigEntry faceSource,
                             ConfigEntry detector) {
        this.eventLogger = eventLogger;
        this.config = config;
        this.documentSource = documentSource;
        this.sessionHolder = sessionHolder;
        this.cameraSource = cameraSource;
        this.faceSource = faceSource;
        this.detector = detector;
    }
}
