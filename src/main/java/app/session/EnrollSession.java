package app.session;

import bolts.Task;

import android.app.Activity;

import app.recognition.source.DataSource;
import app.recognition.task.EnrollTask;
import app.recognition.task.ReserveTask;
import app.recognition.task.RetryTask;
import app.recognition.task.StreamTask;
import timer.Countdown;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.result.EnrollSessionResult;

import java.util.List;
import java.util.concurrent.Executor;

/** Recognition session for enrollment; most of the flow lives in RecognitionSession */
public class EnrollSession extends RecognitionSession<MultiEnroller, EnrollParams, EnrollObserver, EnrollSession> {

    public boolean extendedTimeout;

    public EnrollSession(Activity activity,
                         EnrollParams enrollParams,
                         List<DataSource> enrollments,
                         Countdown timeoutTimer,
                         Countdown silenceTimer,
                         Executor mainExecutor,
                         Executor executor) {
        super(activity, enrollParams, enrollments, timeoutTimer, silenceTimer, mainExecutor, executor);
        this.sessionResult = new EnrollSessionResult(enrollParams);
        extendedTimeout = false;
    }

    @Override
    public Task<SessionStatus> chainCompletion(Task<SessionStatus> promise, EnrollSession session) {
        return promise.onSuccessTask(new EnrollFinishStep(session), getMainExecutor());
    }

    // add retry timer step after reserve step, if necessary
    @Override
    public Task<SessionStatus> chainRecognize(Task<SessionStatus> promise, EnrollSession session) {
        // ReserveTask always comes first. The optional retry step follows it, then whatever
        // super.chainRecognize appends.
        promise = promise.onSuccessTask(new ReserveTask(session), getMainExecutor());

        if (extendedTimeout) {
            promise = promise.onSuccessTask(new RetryTask<>(session, false), getMainExecutor());
        }

        return super.chainRecognize(promise, session);
    }

    // add enroll step before release steps
    @Override
    public Task<SessionStatus> chainFinish(Task<SessionStatus> promise, EnrollSession session) {
        // EnrollTask must be chained before super.chainFinish so it runs ahead of
        // ReleaseRecognizerStep.
        promise = promise.onSuccessTask(new EnrollTask(session), getMainExecutor());
        return super.chainFinish(promise, session);
    }

    public void notifyListeners() {
        // notify observers that enrollment has begun
        for (EnrollObserver listener : listeners) {
            // Only observers added through addListener are here; null observers were already
            // dropped there.
            listener.onEnrollBegin(this);
        }
    }

    /**
     * Takes effect only if set before runSession, because chainRecognize reads it while the chain
     * is built.
     */
    public void setExtendedTimeout(boolean extendedTimeout) {
        this.extendedTimeout = extendedTimeout;
    }

    public class EnrollFinishStep extends StreamTask<MultiEnroller, EnrollParams, EnrollSession> {
        public EnrollFinishStep(EnrollSession owner) {
            super(owner);
        }

        @Override
        public void onDataProcessed(int n) {
            // Completion is rechecked only on data callbacks. If isEnrollmentDone() turns true at 4500 ms
            // elapsed, the session ends on the first callback at or after 6000 ms.
            if (isEnrollComplete()) {
                owner.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        exit(SessionStatus.Completed);
                    }
                });
            }
        }

        public boolean isEnrollComplete() {
            if (EnrollSession.this.recognizer.usesMode(1)) {
                return owner.getRecognizer().isEnrollmentDone();
            }

            // block enrollment from stopping until the timeout timer has run for 6 seconds
            return owner.getRecognizer().isEnrollmentDone() &&
                    EnrollSession.this.timeoutTimer.getElapsedTime() >= 6000L;
        }
    }
}
