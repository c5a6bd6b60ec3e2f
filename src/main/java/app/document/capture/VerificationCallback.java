package app.document.capture;

/**
 * Receives each face verification poll: a passed check goes to the next step, a check with reasons
 * fails with the first reason, and a check still running is polled again after 1000 ms.
 */
public class VerificationCallback implements Observer5<Object> {
    public final FaceVerificationFlow flow;
    public final DataStore request;

    public VerificationCallback(FaceVerificationFlow flow, DataStore request) {
        this.flow = flow;
        this.request = request;
    }

    @Override
    public void onNext(Object value) {
        FaceVerificationResponse state = (FaceVerificationResponse) value;
        // On success the result is stored before the first step is marked done.
        if (state.isSuccessful()) {
            FaceStateHolder holder = flow.stateHolder;
            holder.response = state;
            flow.capture.requestNextStep();
        } else {
            // Only the first reason is used; any unknown reason maps to UNEXPECTED.
            String[] reasons = state.result != null ? state.result.other : new String[0];
            if (reasons.length > 0) {
                String reason = reasons[0];
                FaceErrorType error = null;
                if (reason.equals("sunglasses")) {
                    error = FaceErrorType.HAS_SUNGLASSES_CHECK_ERROR;
                } else if (reason.equals("mask")) {
                    error = FaceErrorType.HAS_MASK_CHECK_ERROR;
                } else if (reason.equals("face")) {
                    error = FaceErrorType.FACE_ERROR;
                } else if (reason.equals("liveness")) {
                    error = FaceErrorType.LIVENESS_ERROR;
                } else {
                    error = FaceErrorType.UNEXPECTED;
                }
                flow.capture.fail(error);
                // Logging keys on FaceErrorType ordinals 3, 0 and 1. Other errors are
                // entered but not logged, and reordering the enum changes which reason is
                // sent.
                switch (error.ordinal()) {
                    case 3:
                        ((KpiLogger) flow.eventLogger).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_FACE_VERIFICATION_ERROR, "liveness"));
                        break;
                    case 0:
                        ((KpiLogger) flow.eventLogger).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_FACE_VERIFICATION_ERROR, "sunglasses"));
                        break;
                    case 1:
                        ((KpiLogger) flow.eventLogger).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_FACE_VERIFICATION_ERROR, "mask"));
                        break;
                }
            } else {
                // An unsuccessful response with no reasons is retried after 1000 ms rather
                // than treated as an error.
                flow.mainScheduler.postDelayed(new DelayedRetry(this), 1000L);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Reaching onError is logged as exceedRetryLimit.
        flow.capture.failWithCause(FailureMapper.map((Exception) e), e);
        ((KpiLogger) flow.eventLogger).logKpi(ErrorMapper.mapError(ScanEvent.EVENT_FACE_VERIFICATION_ERROR, "exceedRetryLimit"));
    }
}
