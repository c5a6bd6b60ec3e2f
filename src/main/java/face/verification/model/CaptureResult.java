package face.verification.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import face.verification.result.code.AgeCategory;
import face.verification.result.code.DocumentType;

public final class CaptureResult extends BaseModel {
  public String code;

  public String message;

  public String sessionId;

  public byte[] frontImage;

  public byte[] faceImage;

  public AgeCategory status;

  public boolean verified;

  public DocumentType detail;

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
  public AgeCategory getStatus() {
    return this.status;
  }

  @NonNull
  public boolean isVerified() {
    return this.verified;
  }

  @Nullable
  public DocumentType getDetail() {
    return this.detail;
  }
}
