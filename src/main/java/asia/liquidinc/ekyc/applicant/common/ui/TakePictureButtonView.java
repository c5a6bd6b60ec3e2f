/*
 * Adds no behaviour to ImageButton; its two constructors let it be created from code or inflated
 * from a layout with attributes.
 */
package asia.liquidinc.ekyc.applicant.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The shutter button of the capture screens.
 */
public class TakePictureButtonView extends ImageButton {
    public TakePictureButtonView(Context context) {
        super(context);
    }

    public TakePictureButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
