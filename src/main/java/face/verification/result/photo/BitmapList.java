/*
 * The public bitmaps field is the faceImages list itself, not a copy; facePhotoImg is not kept.
 */
package face.verification.result.photo;

import android.graphics.Bitmap;

import java.util.List;

public class BitmapList {
    public List<Bitmap> bitmaps;
  public BitmapList(
          Bitmap facePhotoImg,
          List<Bitmap> faceImages) {
      this.bitmaps = faceImages;
  }
}
