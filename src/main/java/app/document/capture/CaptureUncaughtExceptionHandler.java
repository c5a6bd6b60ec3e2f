/*
 * Catches exceptions that no other handler took while DocumentCaptureFragment2 is active. It logs
 * the error through the card back capture flow, shows a fatal error and restores the previously
 * saved default handler. For crashes on the main thread, it then hands the throwable on to that
 * handler.
 */
package app.document.capture;

import app.chip.error.ChipFatalError;

import java.util.Objects;

public class CaptureUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final DocumentCaptureFragment2 fragment;

    public CaptureUncaughtExceptionHandler(DocumentCaptureFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FlowSignal logger = this.fragment.logger;
        thread.toString();
        throwable.toString();
        logger.getClass();

        final CardBackCaptureFlow controller = this.fragment.controller;
        FlowSignal log = controller.log;
        Objects.toString(thread);
        Objects.toString(throwable);
        log.getClass();
        ((KpiLogger) controller.eventLogger).logError("UncaughtException", throwable);
        controller.showFatalError(ChipFatalError.ERROR);
        // The saved handler is restored first, so a second uncaught exception goes straight to it
        // instead of back here.
        Thread.setDefaultUncaughtExceptionHandler(this.fragment.defaultExceptionHandler);
        // A crash on a background thread ends here after the fatal error is shown; only main
        // thread crashes are forwarded, and only when a previous handler exists.
        if (this.fragment.defaultExceptionHandler != null
                && thread == android.os.Looper.getMainLooper().getThread()) {
            this.fragment.defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
