/*
 * Callback for verification outcomes: a ChipVerificationResult is passed to onSelected and a
 * FaceVerificationResult to onChanged.
 */
package app.util.callback;

import face.verification.result.ChipVerificationResult;
import face.verification.result.FaceVerificationResult;

public interface SelectionCallback {
    void onSelected(ChipVerificationResult result);

    void onChanged(FaceVerificationResult error);
}
