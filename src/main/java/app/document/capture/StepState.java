package app.document.capture;

/**
 * One step of a face capture phase. VerifyFlow (front), FaceFlowStep (muscle) and CaptureStep
 * (flash) implement it.
 */
public interface StepState {
    boolean isFrameOn();

    boolean isFrameOff();

    boolean isAutoAdvance();

    boolean shouldUpload();

    boolean showsGuide();

    boolean canAdvance();

    boolean isLastStep();

    StepState nextStep();
}
