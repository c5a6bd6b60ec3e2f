package app.document.capture;

/**
 * Bundles repository, KPI reporter, flow controller and logger; adds no ChipCallback behaviour
 * here.
 */
public class CaptureDependencies implements ChipCallback {

    public CaptureRepository repository;
    public KpiReporter reporter;
    public SessionFlowController controller;
    public DebugLogger tracker;

    public CaptureDependencies(CaptureRepository repository, KpiReporter kpiReporter, SessionFlowController controller, DebugLogger logger) {
        this.repository = repository;
        this.reporter = kpiReporter;
        this.controller = controller;
        this.tracker = logger;
    }
}
