package app.document.capture;

/**
 * Groups four collaborators that are handed around together.
 */
public class ServiceBundle {
    public ScanController scanController;
    public Callback                callback;
    public ChipDelegate2 delegate;
    public Tracker           tracker;

    /**
     * All four fields are public and non-final, so holders can swap any collaborator later.
     */
    public ServiceBundle(ScanController scanController, Callback callback, ChipDelegate2 delegate, Tracker tracker) {
        this.scanController = scanController;
        this.callback = callback;
        this.delegate = delegate;
        this.tracker = tracker;
    }
}
