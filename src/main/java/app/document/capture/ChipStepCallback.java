/*
 * Step callback keyed by CameraErrorType, reporting success, failure with its cause, or a progress
 * percent.
 */
package app.document.capture;

public interface ChipStepCallback {
    void onStepSuccess(CameraErrorType result);

    void onStepError(CameraErrorType result, Throwable error);

    void onStepProgress(CameraErrorType result, int percent);
}
