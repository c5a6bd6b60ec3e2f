/*
 * Mutable bundle of a TimeoutConfig, Callback, ChipDelegate2 and ImageCache, each set by the
 * constructor and reassignable through its public field.
 */
package app.document.capture;

/**
 * Groups four collaborators that are handed around together.
 */
public class ServiceBundle {
    public TimeoutConfig scanController;
    public Callback                callback;
    public ChipDelegate2 delegate;
    public ImageCache        tracker;

    public ServiceBundle(TimeoutConfig scanController, Callback callback, ChipDelegate2 delegate, ImageCache tracker) {
        this.scanController = scanController;
        this.callback = callback;
        this.delegate = delegate;
        this.tracker = tracker;
    }
}
