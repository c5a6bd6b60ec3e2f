package app.document.capture;

import app.chip.ChipGuideStep;
import app.chip.ChipReadingState;
import app.chip.ChipReadingStep;
import app.chip.MyNumberGuideStep;
import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;

/**
 * Callbacks a chip-reading screen receives for steps, errors, guidance, dialogs and user actions
 * such as cancel, retry, back and skip.
 */
public interface ViewCallbacks {

    void onDataReady(ReaderInfo extras);

    void onStepChanged(ChipReadingStep ev);

    void onStatusChanged(ChipFatalError ev);

    void onHeaderShown(ChipReadingState ev);

    void onCancel();

    void onRetry();

    void onBack();

    void onSkip();

    void onReset();

    void onPauseReading();

    void onResumeReading();

    void onMessage(ChipGuideStep step);

    void onFinish();

    void onPageChanged(int position);

    void onComplete();

    void onNotice(ChipDialogError ev);

    void onDialog(MyNumberGuideStep ev);

}
