/*
 * Runs one recognition session as a chain of bolts Tasks. runSession builds the prepare,
 * recognize, completion, result and release steps on a task that has not completed yet, then
 * starts the chain by completing it with None. Subclasses change the flow by overriding the create
 * and chain hooks, and they must supply chainCompletion. Data-source and countdown events are
 * forwarded to primaryStep, the pausable step that registered last. Exceptions raised while
 * forwarding go to reportError, which calls exitWithError on the main executor.
 */
package app.session;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import device.TaskUtils;
import app.recognition.executor.HandlerExecutor;
import app.recognition.source.DataSource;
import app.recognition.task.BaseTask;
import app.recognition.task.MultiSourceTask;
import app.recognition.task.PermissionTask;
import app.recognition.task.RecognizeTask;
import app.recognition.task.ReleaseRecognizerStep;
import app.recognition.task.SaveResultStep;
import app.recognition.task.ShortTask;
import app.recognition.task.StartRecognizerStep;
import app.recognition.task.StopComponentsStep;
import timer.Countdown;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/** Executes a recognition session by chaining prepare, recognize and release tasks
 * on the provided executors. */
public class RecognitionSession<
        T extends MultiRecognizer,
        P extends SmmaParams<T>,
        U extends RecognitionSession.SessionCallback<T, P>,
        C extends RecognitionSession<T, P, U, C>>
    implements DataSource.SourceListener, Countdown.Listener {

    /**
     * getClass() returns the runtime class, so a subclass's messages are logged under the subclass
     * name.
     */
    public org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(getClass());

    public Executor mainExecutor;
    public Executor workExecutor;
    /** list of activity listeners to be called by tasks */
    public List<U> listeners;
    /** list of SDK listeners to be called by tasks */
    public List<RecognizerListener> recognizerListeners;

    /**
     * onTimeout compares the countdown it receives with silenceTimer by identity to choose the
     * status; either timer may be null.
     */
    public Countdown timeoutTimer;
    public Countdown silenceTimer;
    public DataSource.SourceError resultListener;
    public Activity activity;
    public P params;
    /**
     * Null until setRecognizer is called, so getRecognizer and the dispatch methods may pass null
     * before then.
     */
    public T recognizer;
    /** list of needed data sources */
    public List<DataSource> enrollments;
    /**
     * Not set by this constructor; subclasses assign it, and setRecognizer and finishRecognition
     * dereference it.
     */
    public RecognizerSessionResult<T, P> sessionResult;

    /** step that currently expects raw data sources events */
    public BaseTask<T, P, C> primaryStep;
    /** incoming deferred task for next step */
    public BaseTask<T, P, C> pendingSession;

    // region Public Interface

    /** Instantiate new session object with default or provided executors */
    public RecognitionSession(Activity activity, P params,
                              List<DataSource> sources,
                              Countdown timeoutTimer,
                              Countdown silenceTimer,
                              Executor mainExecutor, Executor executor) {
        this.activity = activity;
        this.params = params;
        // The sources are copied into a new list, so later changes to the caller's list don't
        // reach the session; a null sources argument throws from addAll.
        this.enrollments = new ArrayList<>();
        this.enrollments.addAll(sources);
        // A null executor gets a default: a HandlerExecutor on the main looper for main work and
        // bolts' BACKGROUND_EXECUTOR for work.
        this.mainExecutor = mainExecutor == null ?
                new HandlerExecutor(new Handler(Looper.getMainLooper())) : mainExecutor;
        this.workExecutor = executor == null ? Task.BACKGROUND_EXECUTOR : executor;
        listeners = new ArrayList<>();
        recognizerListeners = new ArrayList<>();
        this.timeoutTimer = timeoutTimer;
        this.silenceTimer = silenceTimer;

        // While primaryStep is null, every source and timer event is dropped.
        primaryStep = null;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public org.slf4j.Logger getLogger() {
        return logger;
    }

    public P getParams() {
        return params;
    }

    public T getRecognizer() {
        return recognizer;
    }

    public RecognizerSessionResult getSessionResult() {
        return sessionResult;
    }

    public Countdown getSilenceTimer() {
        return silenceTimer;
    }

    public Countdown getTimeoutTimer() {
        return timeoutTimer;
    }

    public void dispatchFaceState(final FaceRecognizerState faceState) {
        for (RecognizerListener listener : recognizerListeners) {
            listener.onFaceState(faceState);
        }
    }

    public void dispatchSessionStart() {
        for (RecognizerListener listener : recognizerListeners) {
            listener.onSessionStart();
        }
    }

    public void dispatchParams() {
        for (U listener : listeners) {
            listener.onParams(params);
        }
    }

    public void dispatchStart() {
        for (U listener : listeners) {
            listener.onStart(params, recognizer);
        }
    }

    public void dispatchBegin() {
        for (U listener : listeners) {
            listener.onBegin();
        }
    }

    public void dispatchRecognize() {
        for (U listener : listeners) {
            listener.onRecognize(params, recognizer);
        }
    }

    public void dispatchVoiceState(final VoiceRecognizerState voiceState) {
        for (RecognizerListener listener : recognizerListeners) {
            listener.onVoiceState(voiceState);
        }
    }

    public void dispatchSessionEnd() {
        for (RecognizerListener listener : recognizerListeners) {
            listener.onSessionEnd();
        }
    }

    public void finishRecognition(SessionStatus result) {
        logger.info("recognitionFinished: {}", result);
        // The state is stored first, and listeners receive the value read back from sessionResult.
        sessionResult.setState(result);

        for (U listener : listeners) {
            listener.onFinished(sessionResult.getState(), recognizer);
        }
    }

    /**
     * Posting to the main executor defers the error; if no primary step exists by the time it
     * runs, the error is dropped.
     */
    public void reportError(final Exception e) {
        getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (primaryStep == null) return;
                primaryStep.exitWithError(e);
            }
        });
    }

    public void setResultListener(DataSource.SourceError resultListener) {
        this.resultListener = resultListener;
    }

    public void setRecognizer(T recognizer) {
        this.recognizer = recognizer;
        this.sessionResult.setRecognizer(recognizer);
    }

    /** Session interface */
    public void runSession() {
        // The chain is built on this source's task and starts nothing until setResult at the end
        // of this method.
        Task.TaskCompletionSource owner = Task.create();
        Task<SessionStatus> promise = owner.getTask();

        // prepare
        Continuation prepare = createPrepareStep();
        Continuation recognize = createRecognizeStep();
        Continuation cancel = createCancelStep();
        // The ShortTask result feeds two branches, the cancel step and prepare followed by
        // recognize; their statuses merge into one.
        promise = combineStatuses(
                chainPrepare(promise, self()),
                new Continuation[]{ prepare, recognize },
                new Continuation[]{ cancel }
        );

        // process
        promise = chainRecognize(promise, self());

        // finish
        promise = chainCompletion(promise, self())
                .continueWithTask(createCompleteStep(), getMainExecutor())
                .continueWithTask(createResultStep(), getMainExecutor());
        // The returned task isn't kept; the chain runs on its own once started.
        promise = chainFinish(promise, self());

        // Completing with None starts the chain; each step is already attached, so none misses the
        // result.
        owner.setResult(SessionStatus.None);
    }

    /**
     * The listener lists are cleared but kept, and every other reference is nulled; afterwards
     * abortWithStatus does nothing because both sessionResult and primaryStep are null.
     */
    public void reset() {
        listeners.clear();
        recognizerListeners.clear();
        activity = null;
        recognizer = null;
        enrollments = null;
        timeoutTimer = null;
        silenceTimer = null;
        sessionResult = null;
        primaryStep = null;
        pendingSession = null;
    }

    // endregion

    // region Interface for Recognizer Steps

    public void resume() {
        if (primaryStep == null) return;
        try {
            primaryStep.unPause();
        } catch (Exception e) { reportError(e); }
    }

    // endregion

    // region Interface for BaseTask Callbacks

    public void onError(Exception e) {}

    // region DataSource.SourceListener
    @Override
    public void onError(DataSource source, DataSource.SourceError stopOn) {
        // Every SourceListener method follows this pattern: ignore the event if no step is
        // registered, and send any exception to reportError.
        if (primaryStep == null) return;
        try {
            primaryStep.onError(source, stopOn);
        } catch (Exception e) { reportError(e); }
    }

    @Override
    public void onData(byte[] data, int n) {
        if (primaryStep == null) return;
        try {
            primaryStep.onData(data, n);
        } catch (Exception e) { reportError(e); }
    }

    @Override
    public void onReleased(DataSource source) {
        if (primaryStep == null) return;
        try {
            primaryStep.onReleased(source);
        } catch (Exception e) { reportError(e); }
    }

    @Override
    public void onReady(DataSource source) {
        if (primaryStep == null) return;
        try {
            primaryStep.onReady(source);
        } catch (Exception e) { reportError(e); }
    }

    // region Countdown.Listener
    @Override
    public void onTimeout(Countdown countdown) {
        if (primaryStep == null) return;

        try {
            SessionStatus reason = SessionStatus.TimedOut;
            // With silenceTimer null, the null check means every countdown maps to TimedOut. With
            // both timers set, a timeout from silenceTimer gives SilenceTimedOut.
            if (countdown != null && countdown == silenceTimer) {
                reason = SessionStatus.SilenceTimedOut;
            }

            logger.info("onTimeout {}", reason);
            primaryStep.exit(reason);
        } catch (Exception e) { reportError(e); }
    }

    public void abort() {
        abortWithStatus(SessionStatus.Aborted);
    }

    public void abortWithStatus(SessionStatus status) {
        logger.info("abort: {}", status);
        // The state is recorded even when no step is registered; a running PermissionTask makes it
        // Perms, whatever status was requested.
        if (sessionResult != null) {
            // the result keeps Perms while the permission step is active
            sessionResult.setState(primaryStep instanceof PermissionTask ? SessionStatus.Perms : status);
        }

        if (primaryStep == null) return;
        try {
            primaryStep.abortAuthentication(status);
            // The non-pausable pending step is aborted too, so both registered steps stop.
            if (pendingSession != null) {
                pendingSession.abortAuthentication(status);
            }
        } catch (Exception e) { reportError(e); }
    }

    /**
     * Receives face, voice and session start/end events from the dispatch methods, separately from
     * the activity callbacks.
     */
    public interface RecognizerListener {
        void onSessionStart();

        void onSessionEnd();

        void onFaceState(FaceRecognizerState faceState);

        void onVoiceState(VoiceRecognizerState voiceState);
    }

    /** Interface to reflect session progress back to activity */
    public interface SessionCallback<T extends MultiRecognizer, P extends SmmaParams<T>> {
        /** called upon loading params for the session */
        void onParams(P params);

        /** called right before the data flow begins */
        void onStart(P params, T recognizer);

        void onBegin();

        /** called right after the data flow starts */
        void onRecognize(P params, T recognizer);

        /** called right after the data flow finishes */
        void onFinished(SessionStatus result, T recognizer);
    }

    // endregion

    // region Interface for Internal Tasks

       /* Recognizer tasks */

    public BaseTask<T, P, C> createPrepareStep() {
        // The default prepare step is a PermissionTask over the session's data sources.
        return new PermissionTask<>(self(), enrollments);
    }

    public Task<SessionStatus> chainPrepare(Task<SessionStatus> promise, C session) {
        return promise.onSuccessTask(new ShortTask<>(session), getMainExecutor());
    }

    public BaseTask<T, P, C> createCancelStep() {
        return new RecognizeTask<>(self());
    }

    /**
     * Both lists are chained in order from the same input task, and the two resulting statuses are
     * merged by the combiner.
     */
    public Task<SessionStatus> combineStatuses(Task<SessionStatus> promise, Continuation[] steps, Continuation[] cancel) {
        List<Task<SessionStatus>> chains = new ArrayList<>();

        // These chains run on bolts' UI_THREAD_EXECUTOR, not on getMainExecutor.
        Task<SessionStatus> cancelPromise = TaskUtils.chainSequentially(promise, Arrays.asList(cancel), Task.UI_THREAD_EXECUTOR);
        chains.add(cancelPromise);

        Task<SessionStatus> sessionPromise = TaskUtils.chainSequentially(promise, Arrays.asList(steps), Task.UI_THREAD_EXECUTOR);
        chains.add(sessionPromise);

        return TaskUtils.whenAllResult(chains, new TaskUtils.Combiner<SessionStatus>() {
            // pick the status declared last in SessionStatus
            @Override
            public SessionStatus combine(List<SessionStatus> statuses) {
                // Enums sort by ordinal, so the reverse sort puts the latest-declared status
                // first; for example, Completed and Aborted give Aborted. The list passed in is
                // sorted in place.
                Collections.sort(statuses, Collections.reverseOrder());
                return statuses.get(0);
            }
        });
    }

    public BaseTask<T, P, C> createRecognizeStep() {
        return new MultiSourceTask<>(self(), enrollments);
    }

    public Task<SessionStatus> chainRecognize(Task<SessionStatus> promise, C session) {
        return promise.onSuccessTask(new StartRecognizerStep<>(self()), getMainExecutor());
    }

    public Task<SessionStatus> chainCompletion(Task<SessionStatus> promise, C session) {
        // There is no base chain here: throw null raises a NullPointerException, so each concrete
        // session must override this.
        throw null;
    }

    /**
     * runSession attaches this step and the result step with continueWithTask, so both run even
     * after an earlier step failed or was cancelled.
     */
    public BaseTask<T, P, C> createCompleteStep() {
        return new StopComponentsStep<>(self(), enrollments);
    }

    public BaseTask<T, P, C> createResultStep() {
        return new SaveResultStep<>(self());
    }

    public Task<SessionStatus> chainFinish(Task<SessionStatus> promise, C session) {
        // continueWithTask runs the release step whatever the outcome of the earlier steps.
        return promise.continueWithTask(new ReleaseRecognizerStep<>(session), getMainExecutor());
    }

    // endregion

    // region Helper Methods

    public void registerStep(BaseTask<T,P,C> step) {
        // A pausable step becomes primaryStep and receives the forwarded events; any other step is
        // held in pendingSession, so abort can reach it as well.
        if (step.canPause()) {
            primaryStep = step;
        } else {
            pendingSession = step;
        }
    }

    public void unregisterStep(BaseTask<T,P,C> step) {
        // Only pendingSession is cleared; primaryStep stays until another pausable step replaces
        // it.
        if (!step.canPause()) {
            pendingSession = null;
        }
    }

    public void addListener(U listener) {
        // Null listeners are skipped, so the dispatch loops never see one from this method.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addRecognizerListener(RecognizerListener recognizerListener) {
        recognizerListeners.add(recognizerListener);
    }

    public Executor getWorkExecutor() {
        return workExecutor;
    }

    public Activity getActivity() {
        return activity;
    }

    public BaseTask<T, P, C> getPrimaryStep() {
        return primaryStep;
    }

    public List<DataSource> getEnrollments() {
        return enrollments;
    }

    public DataSource.SourceError getResultListener() {
        return resultListener;
    }

    @SuppressWarnings("unchecked")
    public C self() {
        return (C)this;
    }

    // endregion
}
