package face.verification.result;

import face.verification.result.detail.Comparison;
import face.verification.result.photo.BitmapList;
import face.verification.result.face.FaceResultStatus;

/**
 * Reported through ErrorCallback; status and message are public and may be reassigned or null.
 */
public class FaceVerificationResult {

  public FaceResultStatus status;
  public String message;

  public FaceVerificationResult(
          FaceResultStatus status,
          String message,
          Comparison detail,
          BitmapList bitmaps) {
    this.status = status;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public FaceResultStatus getStatus() {
    return status;
  }

  /**
   * Yields the same state as the four-argument constructor for equal status and message.
   */
  public FaceVerificationResult(
          FaceResultStatus status,
          String message,
          Comparison detail,
          BitmapList bitmaps,
          String extraInfo,
          String extraDetail) {
    this.status = status;
    this.message = message;
  }

}
