package app.document.capture;

/**
 * Holds one navigator, logger, controller and signal. All fields stay public and reassignable.
 */
public class SessionDependencies {
    public ChipSession navigator;
    public EmptyMarker logger;
    public FlowController controller;
    public FlowSignal signal;

    public SessionDependencies(ChipSession fragmentNavigation, EmptyMarker logger, FlowController controller, FlowSignal signal) {
        this.navigator = fragmentNavigation;
        this.logger = logger;
        this.controller = controller;
        this.signal = signal;
    }

    /** The last card box the detector found, and where the shutter guide goes for it. */
    public FrameSource frameSource = new FrameSource();
    public ShutterPosition sizer = new ShutterPosition();
}
