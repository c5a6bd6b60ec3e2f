package app.document.capture;

/**
 * Holds one navigator, logger, controller and signal. All fields stay public and reassignable.
 */
public class SessionDependencies implements DependencyHolder {
    public StepNavigator navigator;
    public AnalyticsLogger logger;
    public FlowController controller;
    public FlowSignal signal;

    public SessionDependencies(StepNavigator fragmentNavigation, AnalyticsLogger logger, FlowController controller, FlowSignal signal) {
        this.navigator = fragmentNavigation;
        this.logger = logger;
        this.controller = controller;
        this.signal = signal;
    }
}
