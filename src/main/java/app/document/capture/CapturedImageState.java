/*
 * Holds one captured image: its thumbnail, cropped and full bitmaps, its status, a comparison
 * result and the texts to display. All fields are public and are set from outside.
 */
package app.document.capture;

import android.graphics.Bitmap;

import face.verification.result.detail.Comparison;
import face.verification.result.image.ImageStatus;

public class CapturedImageState implements ErrorListener2 {

	public Bitmap thumbnail;
	public Bitmap croppedImage;
    public Bitmap fullImage;
	public ImageStatus state;
	public static final ImageStatus DEFAULT_STATE = ImageStatus.ERROR;
	public Comparison error;

	public String title;
	public String subtitle;
	public String message;

    public void clear() {
    }
}
