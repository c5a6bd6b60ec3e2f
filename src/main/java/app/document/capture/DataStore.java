package app.document.capture;

import android.graphics.Bitmap;

/**
 * Frames of one face session: the latest camera frame and its 640 px copy, and the images kept
 * for upload.
 */
public class DataStore {
    public CapturedImage current;
    public CapturedImage scaled;
    public Bitmap frontImage;
    public Bitmap muscleImage;
    public Bitmap firstFlashImage;
    public Bitmap secondFlashImage;
    public Bitmap thirdFlashImage;
    public String flashColorHex;
}
