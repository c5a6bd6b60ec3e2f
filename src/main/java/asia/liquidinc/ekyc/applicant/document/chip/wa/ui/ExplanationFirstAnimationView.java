/*
 * Holds a fixed image, a moving image and an alert text from one layout, and setViewModel fills
 * the images from a ChipExplanation. The animation field and translateImage are driven from
 * outside: ChipMyNumberExplanationFirstView loads the animation into the animation field and
 * starts it on translateImage.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chip.ChipExplanation;

import app.res.R;
import app.res.ViewIds;

public class ExplanationFirstAnimationView extends RelativeLayout {
    public TextView readingBeforeAlert;
    public ImageView fixImage;
    public ImageView translateImage;
    /**
     * Created with the constructing thread's looper, which for views inflated on the UI thread is
     * the main looper.
     */
    public Handler handler = new Handler();
    public int animationDuration;
    public Animation animation;

    public ExplanationFirstAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_animation_image, this, true);
        fixImage = this.findViewById(ViewIds.view_animation_fix_image);
        translateImage = this.findViewById(ViewIds.view_animation_translate_image);
        readingBeforeAlert = this.findViewById(ViewIds.view_animation_reading_before_alert);
    }

    /**
     * Function that defines the data properties for first explanation.
     */
    public void setViewModel(ChipExplanation viewModel) {
        fixImage.setImageResource(viewModel.explanationImageResId);
        translateImage.setImageResource(viewModel.deviceImageResId);
        animationDuration = viewModel.labelResId;
        // The alert starts hidden each time a view model is applied.
        readingBeforeAlert.setVisibility(GONE);
    }

}
