/*
 * Receives a StatusResult; its single abstract method lets a lambda implement it.
 */
package face.verification.model;

import face.verification.result.StatusResult;

public interface StatusCallback {
  void onStatus(StatusResult status);
}
