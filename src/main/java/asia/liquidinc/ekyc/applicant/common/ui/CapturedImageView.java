package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view over the camera preview that shows a taken picture; it is sized and turned like the
 * preview itself.
 */
public class CapturedImageView extends FullWidthTextureView {
    public CapturedImageView(Context context) {
        super(context);
    }

    public CapturedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
