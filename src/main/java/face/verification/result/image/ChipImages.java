package face.verification.result.image;

import android.graphics.Bitmap;

public class ChipImages {
  /**
   * Takes three bitmaps; none is null-checked or recycled here.
   */
  public ChipImages(
          Bitmap capture,
          Bitmap face,
          Bitmap portrait) {

  }
}
