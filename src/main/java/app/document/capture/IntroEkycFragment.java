package app.document.capture;

/**
 * The callback roles of the chip presenter. ChipFactory hands one instance to several
 * collaborators; the presenter fills the fields through CaptureComponents.
 */
public class IntroEkycFragment {
    public ChipStepListener presenter;
    public DataSource appLogger;
    public UiCallback frameResult;
    public Lifecycle captureResult;
    public ChipFlowView detectorResult;
    public CaptureCallback captureCallback;
}
