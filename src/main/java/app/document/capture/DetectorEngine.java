package app.document.capture;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.List;

/**
 * Runs the card model on a frame.
 */
public interface DetectorEngine {
    void loadModel(String assetPath) throws IOException;

    List<DetectionResult> detect(Bitmap bitmap, int orientation);
}
