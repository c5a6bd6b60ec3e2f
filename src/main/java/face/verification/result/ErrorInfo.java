package face.verification.result;

import face.verification.result.detail.Comparison;
import face.verification.result.photo.BitmapList;
import face.verification.result.photo.PhotoStatus;

/**
 * Reported through ErrorCallback; status and message are public and may be reassigned or null.
 */
public class ErrorInfo {

  public PhotoStatus status;
  public String message;

  public ErrorInfo(
          PhotoStatus status,
          String message,
          Comparison detail,
          BitmapList bitmaps) {
    this.status = status;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public PhotoStatus getStatus() {
    return status;
  }

  /**
   * Yields the same state as the four-argument constructor for equal status and message.
   */
  public ErrorInfo(
          PhotoStatus status,
          String message,
          Comparison detail,
          BitmapList bitmaps,
          String extraInfo,
          String extraDetail) {
    this.status = status;
    this.message = message;
  }

}
