package app.document.capture;

/**
 * What the guide, dialogs and toasts show for the current frame, rebuilt from the flow state on
 * every frame.
 */
public class GuideSnapshot {
    public CaptureStep2 step;
    public DialogState dialog;
    public ScanTask2 error;
    public DocumentType2 documentType;
}
