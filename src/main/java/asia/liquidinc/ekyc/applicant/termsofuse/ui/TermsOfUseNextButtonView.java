/*
 * Agree button of the terms-of-use screen: an inner clickable view with a text label inside this
 * layout. The click listener sits on the inner view, and setEnabled keeps the outer layout, inner
 * view and label in the same state.
 */
package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;
import app.res.ViewIds;

/**
 * Agree button of the terms-of-use screen (same shape as ChipNextButtonView).
 */
public class TermsOfUseNextButtonView extends RelativeLayout {
    public View button;
    public TextView labelView;

    public TermsOfUseNextButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_terms_of_use_next_button, this, true);
        button = findViewById(ViewIds.terms_of_use_next_button_layout_view);
        labelView = findViewById(ViewIds.terms_of_use_next_button_text_view);
    }

    public void setButtonListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The listener lives on the inner view, so disabling only this outer layout would leave
        // the inner view still taking clicks.
        button.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    /**
     * Only the label changes; the inner view's background is left as the layout set it.
     */
    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }
}
