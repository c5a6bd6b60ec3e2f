package face.verification.result;

import face.verification.result.chip.ChipResultStatus;
import face.verification.result.chip.ChipCardInfo;
import face.verification.result.detail.Comparison;
import face.verification.result.image.ChipImages;

/**
 * Fields are public and mutable; the getters return them unchanged, so status, message and result
 * may each be null.
 */
public class ChipVerificationResult {
  public ChipResultStatus status;
  public String message;
  public ChipCardInfo result;

  public ChipVerificationResult(
      ChipResultStatus status,
      String message,
      Comparison detail,
      ChipImages images,
      ChipCardInfo result) {
    this.status = status;
    this.message = message;
    this.result = result;
  }

  public String getMessage() {
    return message;
  }

  public ChipCardInfo getResult(){
    return this.result;
  }

  public ChipResultStatus getStatus() {
    return status;
  }

  /**
   * Extended constructor; it leaves the object in the same state as the five-argument one.
   */
  public ChipVerificationResult(
      ChipResultStatus status,
      String message,
      Comparison detail,
      ChipImages images,
      ChipCardInfo result,
      String extraInfo,
      String extraDetail) {
    this.status = status;
    this.message = message;
    this.result = result;
  }
}
