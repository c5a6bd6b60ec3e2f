package app.document.capture;

import app.chip.ChipGuideStep;
import app.chip.ChipReadingState;
import app.chip.ChipReadingStep;
import app.chip.MyNumberGuideStep;
import app.chip.error.ChipDialogError;
import app.chip.error.ChipFatalError;

/**
 * Callbacks a chip-reading screen receives for steps, errors, guidance and dialogs, and the calls
 * that start and stop NFC reading and show or hide progress.
 */
public interface ViewCallbacks {

    void onDataReady(ReaderInfo extras);

    void onStepChanged(ChipReadingStep ev);

    void onStatusChanged(ChipFatalError ev);

    void onHeaderShown(ChipReadingState ev);

    void onMessage(ChipGuideStep step);

    void startTimeout(int timeout);

    void onNotice(ChipDialogError ev);

    void onDialog(MyNumberGuideStep ev);

    void bindViews();

    void stopReading();

    void showPinDialog();

    void installUncaughtHandler();

    void restoreDefaultHandler();

    void dismissReadingDialog();

    void showProgress();

    void dismissProgress();

    void checkNfc();

    void onDone();

    void onDialogResult(DialogResult result);

}
