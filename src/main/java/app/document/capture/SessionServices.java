/*
 * Bundles ten session collaborators in final fields set once by the constructor. The three setters
 * write into the shared ScanState store rather than into this object, so every holder of that
 * store sees them: primary data goes to reader, secondary to chipData and tertiary to imageSet.
 */
package app.document.capture;

public class SessionServices {
    public final ScanState store;
    public final ChipPair reader;
    public final ChipDelegate scanner;
    public final ChipComponent camera;
    public final ChipDelegate tracker;
    public final Bundleable sensor;
    public final ServiceHolder2 locator;
    public final Handler2 clock;
    public final ChipDelegate profile;
    public final ChipDelegate options;

    public SessionServices(ScanState store, ChipPair reader, ChipDelegate scanner, ChipComponent camera, ChipDelegate tracker, Bundleable sensor, ServiceHolder2 locator, Handler2 clock, ChipDelegate profile, ChipDelegate options) {
        this.store = store;
        this.reader = reader;
        this.scanner = scanner;
        this.camera = camera;
        this.tracker = tracker;
        this.sensor = sensor;
        this.locator = locator;
        this.clock = clock;
        this.profile = profile;
        this.options = options;
    }

    public void setPrimaryData(CaptureListener2 primaryData) {
        // This overwrites any earlier value with no check.
        this.store.reader = primaryData;
    }

    public void setSecondaryData(ReloadListener secondaryData) {
        this.store.chipData = secondaryData;
    }

    public void setTertiaryData(Descriptor tertiaryData) {
        this.store.imageSet = tertiaryData;
    }
}
