package app.document.capture;

/**
 * Uploads the saved photo of the residence card back in the chip flow, as ScanDependencies3 does
 * for the document sides. Fields are public and may be replaced.
 */
public class ChipStarter {
    public ChipDelegate2 session;
    public ImageBuffers store;
    public ConfigEntry subscribeOn;
    public ConfigEntry observeOn;
    public ChipDataSource api;

    public ChipStarter(ChipDelegate2 session, ImageBuffers store, ConfigEntry subscribeOn, ConfigEntry observeOn, ChipDataSource api) {
        this.session = session;
        this.store = store;
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
        this.api = api;
    }
}
