/*
 * Runs face verification as a series of upload steps followed by a final face check. verifyStep
 * starts the request for step i through the verifier cast to ChipDataUploader, with a
 * RetryCallback, and once i is not below n calls verifyFace. verifyFace wraps the request in a
 * delayed, retrying publisher chain that reports to a VerificationCallback. upload tracks a single
 * step's progress in the shared stepStates list, and pickScheduler chooses the scheduler each step
 * request gets.
 */
package app.document.capture;

import java.util.List;
import java.util.Objects;

public class FaceVerificationFlow implements ChipSignal2 {

    public FlowStateController capture;
    public Observer verifier;
    public DataStoreHolder detector;
    public ConfigEntry defaultScheduler;
    public ConfigEntry ioScheduler;
    public ConfigEntry computeScheduler;
    public ConfigEntry mainScheduler;
    /**
     * Shared StepStatus list; upload appends one entry per call and its callbacks rewrite the
     * entries with the same step.
     */
    public ItemHolder stepStates;
    public FaceStateHolder stateHolder;
    public Observer2 eventLogger;

    public FaceVerificationFlow(FlowStateController capture,
                                Observer verifier,
                                DataStoreHolder detector,
                                ConfigEntry defaultScheduler,
                                ConfigEntry ioScheduler,
                                ConfigEntry computeScheduler,
                                ConfigEntry mainScheduler,
                                FaceStateHolder stateHolder,
                                ItemHolder stepStates,
                                Observer2 eventLogger) {
        this.capture = capture;
        this.verifier = verifier;
        this.detector = detector;
        this.defaultScheduler = defaultScheduler;
        this.ioScheduler = ioScheduler;
        this.computeScheduler = computeScheduler;
        this.mainScheduler = mainScheduler;
        this.stateHolder = stateHolder;
        this.stepStates = stepStates;
        this.eventLogger = eventLogger;
    }

    /**
     * Builds the chain from the inside out: a VerifyFaceSource over the uploader and request,
     * adapted to an ObservableSource, then wrapped in a DelayedPublisher on the default scheduler
     * with the adapter's own retry count, timeout and error handler. The subscriber gets the
     * callback, the main scheduler, the value 3 and a RetryCondition over the same uploader.
     */
    public final void verifyFace(DataStore request) {
        Observer verifier = this.verifier;
        ConfigEntry defaultScheduler = this.defaultScheduler;
        ConfigEntry mainScheduler = this.mainScheduler;
        // verifier must actually be a ChipDataUploader, or this cast throws ClassCastException.
        ChipDataUploader handler2 = (ChipDataUploader) verifier;
        VerifyFaceSource source = new VerifyFaceSource(handler2, request);
        ObservableSource gate = new ObservableAdapter<>(source);
        ObservableSource manager = new DelayedPublisher<>(gate, defaultScheduler, gate.retryCount, gate.timeoutMillis, gate.errorHandler);
        RetryCondition subject = new RetryCondition(handler2);
        VerificationCallback callback = new VerificationCallback(this, request);
        manager.subscribe(new RetryingPublisher.Subscriber<>(manager, callback, mainScheduler, 3, subject));
    }

    public final void upload(UploadKind step, DataStore request) {
        ItemHolder holder = stepStates;
        // Added as CONNECTING before the request starts, so the entry exists while the upload is
        // pending.
        StepStatus state = new StepStatus(step, ConnectionState.CONNECTING);
        holder.items.add(state);
        ConfigEntry scheduler = pickScheduler(step);
        Observer verifier = this.verifier;
        ConfigEntry mainScheduler = this.mainScheduler;
        ((ChipDataUploader) verifier).createRequest(step, request, scheduler, mainScheduler).onResult(new Observer3() {
            @Override
            public void onComplete() {
                ItemHolder holder = stepStates;
                // Every entry whose step equals this one becomes SUCCESS, so two pending uploads
                // of the same step are both marked by whichever finishes first.
                for (int i = 0; i < holder.items.size(); ++i) {
                    StepStatus state = holder.items.get(i);
                    if (step.equals(state.step)) {
                        state.status = ConnectionState.SUCCESS;
                        holder.items.set(i, state);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Objects.toString(e);
                ItemHolder holder = stepStates;
                // Same scan as onComplete, but matching entries become ERROR.
                for (int i = 0; i < holder.items.size(); ++i) {
                    StepStatus state = holder.items.get(i);
                    if (step.equals(state.step)) {
                        state.status = ConnectionState.ERROR;
                        holder.items.set(i, state);
                    }
                }
            }
        });
    }

    public final ConfigEntry pickScheduler(UploadKind step) {
        ConfigEntry scheduler = this.defaultScheduler;
        // By ordinal: 1 picks ioScheduler, 2 picks computeScheduler, and 0 or any other value
        // keeps defaultScheduler.
        switch (step.ordinal()) {
            case 2:
                scheduler = computeScheduler;
                break;
            case 1:
                scheduler = ioScheduler;
                break;
        }
        return scheduler;
    }

    public static void verifyStep(FaceVerificationFlow flow, int i, int n, DataStore request, List steps) {
        // Only step i is started here, with a RetryCallback holding flow, i, steps and request;
        // the raw steps list must hold UploadKind values or the cast throws. When i is not below
        // n, the same request goes to verifyFace instead.
        if (i < n) {
            UploadKind step = (UploadKind) steps.get(i);
            ConfigEntry scheduler = flow.pickScheduler(step);
            Observer handler = flow.verifier;
            ConfigEntry mainScheduler = flow.mainScheduler;
            ((ChipDataUploader) handler).createRequest(step, request, scheduler, mainScheduler)
                    .onResult(new RetryCallback(flow, i, steps, request));
        } else {
            flow.verifyFace(request);
        }
    }
}
