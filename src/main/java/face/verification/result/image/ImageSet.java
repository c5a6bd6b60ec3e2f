package face.verification.result.image;

import android.graphics.Bitmap;

public class ImageSet {
  /**
   * Takes three bitmaps; none is null-checked or recycled here.
   */
  public ImageSet(
          Bitmap capture,
          Bitmap face,
          Bitmap portrait) {

  }
}
