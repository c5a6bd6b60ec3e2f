package app.document.capture;

import app.document.scan.FatalError;

public class CaptureCrashHandler implements Thread.UncaughtExceptionHandler {
    public final DocumentVerificationFragment fragment;
    public CaptureCrashHandler(DocumentVerificationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Logs and shows a fatal error, then reinstalls the earlier default handler. The throwable is
     * passed on to it when the main thread died.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        DocumentCapturePresenter presenter = fragment.presenter;
        ((KpiLogger) presenter.eventReporter).logError("UncaughtException", e);
        presenter.showError(FatalError.ERROR);
        Thread.setDefaultUncaughtExceptionHandler(fragment.previousExceptionHandler);
        if (fragment.previousExceptionHandler != null
                && t == android.os.Looper.getMainLooper().getThread()) {
            fragment.previousExceptionHandler.uncaughtException(t, e);
        }
    }
}
