package app.document.capture;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the passport frame image (or a given picture) in the frame view; reused for every post. A
 * page's frame with no image of its own (the NO_IMAGE frames) keeps the plain guide frame.
 */
public class ShieldImageTask implements Runnable {
    public ImageView target;
    public Bitmap bitmap;
    public String title;
    public String message;
    public ShieldFrame frame;

    @Override
    public void run() {
        if (target == null) {
            return;
        }
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else if (frame != null && frame.imageResId != 0) {
            target.setImageResource(frame.imageResId);
        } else if (frame != null) {
            target.setImageResource(app.res.R.drawable.card_frame_guide);
        }
    }
}
