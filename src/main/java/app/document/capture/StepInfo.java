package app.document.capture;

/**
 * One step of a chip reading flow (driver license, my number card, residence card).
 */
public interface StepInfo {
    StepInfo next();

    StepInfo previous();

    boolean isEnd();

    boolean isChipReadingStep();

    boolean isLastExplanation();

    boolean startsChipReading();

    boolean isCancellable();

    boolean isTerminal();

    boolean isFirstExplanation();

    boolean isPinInput();

    boolean isSendingData();

    boolean isSecondExplanation();

    boolean usesCamera();
}
