/*
 * Holds the outcome of a capture: a code and message, a session id, the front and face images as
 * raw bytes, a CertificateState, a verified flag and a ResidenceCardKind. Every field is public
 * and each getter returns it unchanged.
 */
package face.verification.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import face.verification.result.chip.CertificateState;
import face.verification.result.chip.ResidenceCardKind;

public final class CaptureResult extends BaseModel {
  public String code;

  public String message;

  public String sessionId;

  /**
   * The getters hand back this same array, so changes made through a getter's result show in the
   * object as well.
   */
  public byte[] frontImage;

  public byte[] faceImage;

  public CertificateState status;

  public boolean verified;

  public ResidenceCardKind detail;

  @Nullable
  public byte[] getFaceImage() {
    return this.faceImage;
  }

  @Nullable
  public byte[] getFrontImage() {
    return this.frontImage;
  }

  @Nullable
  public String getSessionId() {
    return this.sessionId;
  }

  @NonNull
  public String getMessage() {
    return this.message;
  }

  @NonNull
  public String getCode() {
    return this.code;
  }

  @NonNull
  public CertificateState getStatus() {
    return this.status;
  }

  @NonNull
  public boolean isVerified() {
    return this.verified;
  }

  @Nullable
  public ResidenceCardKind getDetail() {
    return this.detail;
  }
}
