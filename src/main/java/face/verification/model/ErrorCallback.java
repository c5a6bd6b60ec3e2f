package face.verification.model;

import face.verification.result.ErrorInfo;

/**
 * Receives an ErrorInfo. It has one abstract method, so a lambda can implement it.
 */
public interface ErrorCallback {
  void onError(ErrorInfo error);
}
