/*
 * Runs the face init call on the uploader's client and reports the outcome to the callback as
 * success or as an error type with its exception.
 */
package app.document.capture;

import asia.liquidinc.ekyc.repackage.HttpStatusException;
import asia.liquidinc.ekyc.repackage.RequestBuildException;

import java.io.IOException;

/**
 * Sends the face init request. Transport failures give NETWORK_ERROR_INIT; HTTP errors are mapped
 * as for the uploads.
 */
public class InitRequest implements ChipStep {
    public final ChipDataUploader uploader;
    public final VerifyCallback<FaceErrorType> callback;

    public InitRequest(ChipDataUploader uploader, VerifyCallback<FaceErrorType> callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void perform() {
        try {
            uploader.client.startFaceInit();
            // Reached only when startFaceInit returns without throwing.
            callback.onSuccess();
        } catch (IOException | RequestBuildException e) {
            callback.onError(FaceErrorType.NETWORK_ERROR_INIT, e);
        } catch (HttpStatusException e) {
            // The HTTP status exception is first mapped through the uploader; that mapped
            // exception both picks the error type and is passed on.
            Exception error = ChipDataUploader.mapException(uploader, e);
            callback.onError(FailureMapper.map(error), error);
        }
    }
}
