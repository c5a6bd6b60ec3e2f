package app.document.capture;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows the taken picture over the preview, or clears it when the image is null.
 */
public class PreviewTask implements Runnable {
    public ImageView imageView;
    public CapturedImage image;

    @Override
    public void run() {
        if (imageView == null) {
            return;
        }
        if (image == null || image.bitmap == null) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(image.bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
