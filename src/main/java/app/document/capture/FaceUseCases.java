/*
 * Plain container with public, non-final fields and no constructor. Every field stays null until
 * it is assigned, and nothing in the class blocks a later reassignment or checks that all fields
 * were set before use.
 */
package app.document.capture;

/**
 * The parts of one face session that FaceSessionController runs on each frame. The fields are
 * filled once by FaceVerificationFragment and never replaced.
 */
public class FaceUseCases {
    public ScreenTimeoutChecker screenTimeout;
    public FrameHolder frameHolder;
    /**
     * sessionState and flashView share the type SessionState, so assigning one in place of the
     * other compiles.
     */
    public SessionState sessionState;
    public FaceRectTracker faceRectTracker;
    public FrontFlow frontFlow;
    public FrameOutWatcher frameOutWatcher;
    public MuscleFlow muscleFlow;
    public FlashStateHolder stepTimer;
    public FlashFlow flashFlow;
    public RetryTracker flashController;
    public FaceResultDispatcher resultDispatcher;
    public EventReporter eventReporter;
    public CompletionHandler completionHandler;
    public FaceVerificationFlow uploadFlow;
    public FaceEventHandler eventHandler;
    public ErrorReporter2 errorReporter;
    /**
     * cancelListener and flagSetter are both FlagSetter and can be confused the same way.
     */
    public FlagSetter cancelListener;
    public SessionState flashView;
    public ChipSessionStopper sessionStopper;
    public FlagSetter flagSetter;
    public ResultHolder resultSender;
    public SessionCloser sessionCloser;
    public MuscleTimeoutWatcher muscleTimeoutWatcher;
    public PreviewHolder previewHolder;
    public CameraHolder surfaceConfig;
    public StartVerification startCapture;
}
