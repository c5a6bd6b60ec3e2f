/*
 * Lists the fatal conditions, each with a numeric code plus title and message string ids, and
 * converts a capture ErrorCode into one of them.
 */
package app.document.scan;

import app.document.capture.ErrorCode;

import app.res.StringIds;

public enum FatalError {
  MAINTENANCE(0, StringIds.fatal_maintenance_title, StringIds.fatal_maintenance_message),
  CAMERA_PERMISSION_REFUSED(1, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
  SCREEN_TIMEOUT(2, StringIds.fatal_screen_timeout_title, StringIds.fatal_screen_timeout_message),
  TOKEN_EXPIRED(3, StringIds.fatal_token_expire_title, StringIds.fatal_token_expire_message),
  ERROR(4, StringIds.fatal_error_title, StringIds.fatal_error_message),
  /**
   * Reuses the CAMERA_PERMISSION_REFUSED strings and differs only by code 5.
   */
  CAMERA_PERMISSION_REFUSED_NOW(5, StringIds.fatal_camera_permission_refused_title, StringIds.fatal_camera_permission_refused_message),
  UNSUPPORTED_DEVICE_ERROR(6, StringIds.fatal_unsupported_title, StringIds.fatal_unsupported_message);

  /**
   * Runs from 0 to 6 in declaration order, so it equals ordinal().
   */
  public int errorCode;
  public int titleRes;
  public int messageRes;
  public String titleText;
  public String messageText;

  FatalError(int errorCode, int titleRes, int messageRes) {
    this.errorCode = errorCode;
    this.titleRes = titleRes;
    this.messageRes = messageRes;
  }

  /**
   * Any ErrorCode whose ordinal has no case, such as 0 to 2 or 6, falls to default and maps to
   * ERROR, so the result is never null; a null argument throws on ordinal().
   */
  public static FatalError fromErrorCode(ErrorCode errorCode) {
    // cases are ErrorCode ordinals
    switch (errorCode.ordinal()) {
      // For example, ordinal 4 maps to MAINTENANCE and ordinal 8 maps to TOKEN_EXPIRED.
      case 3:
      case 4:
        return FatalError.MAINTENANCE;
      case 5:
        return FatalError.CAMERA_PERMISSION_REFUSED;
      case 7:
        return FatalError.SCREEN_TIMEOUT;
      case 8:
        return FatalError.TOKEN_EXPIRED;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        return FatalError.ERROR;
      default:
        return FatalError.ERROR;
    }
  }
}
