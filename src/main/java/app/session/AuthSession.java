/*
 * Authenticates a user against a list of enrollment data sources by running the base session flow
 * with a MultiSourceTask as the recognize step. The session completes when AuthFinishStep sees a
 * non-empty user in the recognizer's authentication result. When useLiveness is set, a RetryTask
 * is chained after that finish step. Results are collected in an AuthSessionResult built from the
 * same params.
 */
package app.session;

import bolts.Task;

import android.app.Activity;

import app.recognition.source.DataSource;
import app.recognition.task.BaseTask;
import app.recognition.task.MultiSourceTask;
import app.recognition.task.RetryTask;
import app.recognition.task.StreamTask;
import timer.Countdown;

import com.veldenia.smma.MultiAuthenticator;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.result.AuthSessionResult;

import java.util.List;
import java.util.concurrent.Executor;

/** Recognition session for authentication */
public class AuthSession extends RecognitionSession<MultiAuthenticator, AuthParams,
        RecognitionSession.SessionCallback<MultiAuthenticator, AuthParams>, AuthSession> {

    /**
     * Read only while chainCompletion builds the chain, so it must be set before runSession to add
     * the retry step.
     */
    public boolean useLiveness = false;

    public AuthSession(Activity activity,
                       AuthParams authParams,
                       List<DataSource> enrollments,
                       Countdown timeoutTimer,
                       Executor mainExecutor,
                       Executor executor) {
        // The silence timer is null, so onTimeout in the base class always reports TimedOut for
        // this session.
        super(activity, authParams, enrollments, timeoutTimer, null, mainExecutor, executor);
        // The base constructor leaves sessionResult unset, and setRecognizer and finishRecognition
        // dereference it, so it is assigned here.
        this.sessionResult = new AuthSessionResult(authParams);
    }

    @Override
    public Task<SessionStatus> chainCompletion(Task<SessionStatus> promise, AuthSession session) {
        // onSuccessTask runs the finish step on the main executor only when the earlier chain
        // succeeded; a faulted or cancelled chain skips it.
        Task<SessionStatus> p = promise.onSuccessTask(new AuthFinishStep(session), getMainExecutor());
        if (useLiveness) {
            p = p.onSuccessTask(new RetryTask<>(session, true), getMainExecutor());
        }
        return p;
    }

    @Override
    public BaseTask<MultiAuthenticator, AuthParams, AuthSession> createRecognizeStep() {
        return new MultiSourceTask<>(self(), getEnrollments(), false);
    }

    public class AuthFinishStep extends StreamTask<MultiAuthenticator, AuthParams, AuthSession> {
        public AuthFinishStep(AuthSession owner) {
            super(owner);
        }

        @Override
        public void onDataProcessed(int n) {
            // This is checked on every processed-data callback; an empty user string means no
            // match yet and the session keeps running.
            if (!owner.getRecognizer().getAuthenticationResult().getUser().isEmpty()) {
                postCompletion();
            }
        }

        public void postCompletion() {
            // exit is posted to the session's main executor rather than being called inside the
            // data callback.
            owner.getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    exit(SessionStatus.Completed);
                }
            });
        }
    }
}
