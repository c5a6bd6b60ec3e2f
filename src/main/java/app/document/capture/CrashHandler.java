/*
 * Uncaught-exception handler for the chip identification screen. It logs the throwable, reports an
 * UNEXPECTED chip error with code -1, shows the screen for the current state-machine state, and
 * then reinstalls the previous default handler.
 */
package app.document.capture;

import app.chip.reading.ChipIdentificationFragment;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final ChipIdentificationFragment controller;

    public CrashHandler(ChipIdentificationFragment controller) {
        this.controller = controller;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ((KpiLogger) this.controller.presenter.executor).logError("UncaughtException", throwable);
        this.controller.presenter.stateHub.errorHandler.report(ChipError.UNEXPECTED, -1);
        this.controller.presenter.showScreenForState(this.controller.presenter.stateHub.machine.state);
        // The previous handler is restored before forwarding, so a throwable raised by it does not
        // re-enter this handler. Forwarding happens only for the main thread and only when a
        // previous handler exists.
        Thread.setDefaultUncaughtExceptionHandler(this.controller.previousExceptionHandler);
        if (this.controller.previousExceptionHandler != null
                && thread == android.os.Looper.getMainLooper().getThread()) {
            this.controller.previousExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
