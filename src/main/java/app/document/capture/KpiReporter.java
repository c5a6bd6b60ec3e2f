package app.document.capture;

/**
 * The SDK's log sink; KpiLogger posts every record to the log thread.
 */
public interface KpiReporter extends Observer2 {
    void logCvHighKpi(HeaderBodyPair event);

    void logKpi(ChipEvent event);

    void logState(CaptureStage step);

    void logFacePhotosFacialMuscle(String message);

    void logFaceFlash(String message);

    void logDeviceInfo();

    void logFacePhotosFront(String message);

    void logInfo(String message);
}
