package face.verification.model;

import face.verification.result.ResultInfo;

/**
 * Receives a ResultInfo. It has one abstract method, so a lambda can implement it.
 */
public interface ResultCallback {
  void onResult(ResultInfo result);
}
