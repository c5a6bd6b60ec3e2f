package face.verification.result;

import face.verification.result.code.ChipStatus;
import face.verification.result.code.FaceCaptureResult;
import face.verification.result.detail.Comparison;
import face.verification.result.image.ImageSet;

/**
 * Fields are public and mutable; the getters return them unchanged, so status, message and result
 * may each be null.
 */
public class ResultInfo {
  public ChipStatus status;
  public String message;
  public FaceCaptureResult result;

  public ResultInfo(
      ChipStatus status,
      String message,
      Comparison detail,
      ImageSet images,
      FaceCaptureResult result) {
    this.status = status;
    this.message = message;
    this.result = result;
  }

  public String getMessage() {
    return message;
  }

  public FaceCaptureResult getResult(){
    return this.result;
  }

  public ChipStatus getStatus() {
    return status;
  }

  /**
   * Extended constructor; it leaves the object in the same state as the five-argument one.
   */
  public ResultInfo(
      ChipStatus status,
      String message,
      Comparison detail,
      ImageSet images,
      FaceCaptureResult result,
      String extraInfo,
      String extraDetail) {
    this.status = status;
    this.message = message;
    this.result = result;
  }
}
