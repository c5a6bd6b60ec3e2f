/*
 * Groups six face scores as boxed Integer values; a score never set stays null, and each getter
 * returns it without a default.
 */
package face.verification.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Scores implements Serializable {
  /**
   * Integer rather than int, so unboxing a null score into an int throws a NullPointerException.
   */
  public Integer liveness;
  public Integer contrast;
  public Integer symmetry;
  public Integer quality;
  public Integer sharpness;
  public Integer brightness;

  @Nullable
  public Integer getLiveness() {
    return this.liveness;
  }

  @Nullable
  public Integer getContrast() {
    return this.contrast;
  }

  @Nullable
  public Integer getSymmetry() {
    return this.symmetry;
  }

  @Nullable
  public Integer getQuality() {
    return this.quality;
  }

  @Nullable
  public Integer getSharpness() {
    return this.sharpness;
  }

  @Nullable
  public Integer getBrightness() {
    return this.brightness;
  }

}
