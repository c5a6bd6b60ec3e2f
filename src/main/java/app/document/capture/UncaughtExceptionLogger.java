/*
 * Handles an uncaught exception for a DocumentCaptureFragment in three steps: it logs the
 * exception, shows the fatal error screen, then restores the saved default handler.
 */
package app.document.capture;

import java.util.Objects;

import app.document.scan.FatalError;

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final DocumentCaptureFragment controller;

    public UncaughtExceptionLogger(DocumentCaptureFragment controller) {
        this.controller = controller;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FlowSignal logger = controller.logger;
        thread.toString();
        throwable.toString();
        logger.getClass();
        DocumentScanPresenter presenter = controller.presenter;
        Objects.toString(thread);
        Objects.toString(throwable);
        presenter.logger.getClass();

        // presenter.analytics must be a KpiLogger, or the cast throws inside the handler.
        KpiLogger analytics = (KpiLogger) presenter.analytics;
        analytics.logError("UncaughtException", throwable);

        presenter.showError(FatalError.ERROR);
        // After this line the saved handler, possibly null, is the default again. The exception is
        // forwarded to it only for the main thread, so on other threads handling stops after the
        // log and the error screen.
        Thread.setDefaultUncaughtExceptionHandler(controller.previousExceptionHandler);
        if (controller.previousExceptionHandler != null
                && thread == android.os.Looper.getMainLooper().getThread()) {
            controller.previousExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
