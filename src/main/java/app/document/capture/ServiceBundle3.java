package app.document.capture;

/**
 * Mutable bundle of the card back capture's frame history, clock, chip session and signal; the
 * capture flow shows the number of recorded frames from it.
 */
public class ServiceBundle3 implements ServiceProvider {

    public FrameHistory api;
    public EmptyMarker store;
    public ChipDelegate2 config;
    public FlowSignal source;

    public ServiceBundle3(FrameHistory api, EmptyMarker store, ChipDelegate2 config, FlowSignal source) {
        this.api = api;
        this.store = store;
        this.config = config;
        this.source = source;
    }

}
