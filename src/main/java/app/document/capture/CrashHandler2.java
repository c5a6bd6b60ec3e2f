/*
 * Handles uncaught thread exceptions for the face verification screen. It reports a camera error
 * and logs the throwable through the host's controller, then restores the host's saved default
 * handler. It passes the exception on to that handler only when the failing thread is the main
 * thread.
 */
package app.document.capture;

import face.verification.ui.FatalErrorType;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    public final FaceVerificationFragment host;

    public CrashHandler2(FaceVerificationFragment host) {
        this.host = host;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FlowSignal signal = this.host.flowSignal;
        thread.toString();
        throwable.toString();
        signal.getClass();
        FaceSessionController controller = this.host.presenter;
        ErrorReporter2 error = controller.components.errorReporter;
        FatalErrorType fatalError = FatalErrorType.ERROR;
        error.reportCameraError(4);
        ((KpiLogger) controller.analytics).logError("UncaughtException", throwable);
        // Reinstalling the saved handler here means later uncaught exceptions no longer reach this
        // one.
        Thread.setDefaultUncaughtExceptionHandler(this.host.defaultExceptionHandler);
        // Exceptions from other threads stop after logging and never reach the default handler.
        if (this.host.defaultExceptionHandler != null
                && thread == android.os.Looper.getMainLooper().getThread()) {
            this.host.defaultExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
