/*
 * Bridges the two outcomes of an activate run to a StatusCallback, so the caller gets a
 * StatusResult on success and on failure.
 */
package app.document.capture;

import face.verification.model.StatusCallback;
import face.verification.result.Status;
import face.verification.result.StatusResult;

/**
 * Ends an activate run: completion reports SUCCESS with SE00000, an error is mapped by
 * ErrorMapper2.toErrorInfo.
 */
public class ResultListener3 implements Observer3 {
    public final ErrorMapper2 services;
    public final StatusCallback callback;

    public ResultListener3(ErrorMapper2 services, StatusCallback callback) {
        this.services = services;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        callback.onStatus(new StatusResult(Status.SUCCESS, "SE00000"));
    }

    @Override
    public void onError(Throwable error) {
        // The services field is passed as the mapper's first argument, and the StatusResult it
        // builds goes to the callback unchanged.
        callback.onStatus(ErrorMapper2.toErrorInfo(services, error));
    }
}
