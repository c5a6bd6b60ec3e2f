/*
 * Header bar of the terms-of-use screen: it inflates its layout and exposes the back button and
 * the title. The caller sets the back action and the title colour through the two setters; the
 * constructor must have run so both views exist.
 */
package asia.liquidinc.ekyc.applicant.termsofuse.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;

/**
 * Header of the terms-of-use screen: a back button and the title (same shape as FaceHeaderView).
 */
public class TermsOfUseHeaderView extends RelativeLayout {
    public ImageButton backButton;
    public TextView titleText;

    public TermsOfUseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_terms_of_use_header, this, true);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text_view);
    }

    /**
     * Goes on the image button itself, not on this layout, so only a tap on the button fires it.
     */
    public void setBackButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }
}
