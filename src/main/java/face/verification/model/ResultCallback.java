package face.verification.model;

import face.verification.result.ChipVerificationResult;

/**
 * Receives a ChipVerificationResult. It has one abstract method, so a lambda can implement it.
 */
public interface ResultCallback {
  void onResult(ChipVerificationResult result);
}
