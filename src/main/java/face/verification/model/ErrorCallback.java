package face.verification.model;

import face.verification.result.FaceVerificationResult;

/**
 * Receives a FaceVerificationResult. It has one abstract method, so a lambda can implement it.
 */
public interface ErrorCallback {
  void onError(FaceVerificationResult error);
}
