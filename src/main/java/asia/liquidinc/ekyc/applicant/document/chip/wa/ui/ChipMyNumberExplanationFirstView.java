/*
 * Shows the first explanation step: a tappable link text that opens a fixed web page through an
 * ACTION_VIEW intent, and an animation view set up for the card explanation. Overriding
 * setVisibility ties the animation to visibility, so the device image animates whenever the step
 * is shown and stops when it is hidden or removed.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import app.chip.ChipExplanation;
import app.document.capture.ReadingAlertAnimationListener;

import app.res.R;
import app.res.ViewIds;

public class ChipMyNumberExplanationFirstView extends LinearLayout {
    public ExplanationFirstAnimationView explanationAnimationView;

    public ChipMyNumberExplanationFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_wa_my_number_explanation_first, this, true);
        initViews();
    }

    public final void initViews() {
        // The page opens in whichever app handles the view intent, started from this view's
        // context.
        View readerLink = findViewById(ViewIds.view_chip_my_number_explanation_first_link_text);
        readerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.jpki.go.jp/prepare/reader_writer/android.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                ChipMyNumberExplanationFirstView.this.getContext().startActivity(i);
            }
        });
        explanationAnimationView = this.findViewById(ViewIds.view_chip_my_number_explanation_animation_image_view);
        explanationAnimationView.setViewModel(ChipExplanation.MY_NUMBER_CARD);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            ExplanationFirstAnimationView animationView = this.explanationAnimationView;
            // A fresh animation is loaded on every switch to VISIBLE and stored on the animation
            // view, so each show starts it over from the beginning.
            animationView.animation = AnimationUtils.loadAnimation(animationView.getContext(), R.anim.first_explanation_image_view_anim);
            animationView.animation.setAnimationListener(new ReadingAlertAnimationListener(animationView));
            animationView.translateImage.startAnimation(animationView.animation);
        } else {
            // Both INVISIBLE and GONE land here and cancel the running animation on the moving
            // image.
            explanationAnimationView.translateImage.clearAnimation();
        }
    }
}
