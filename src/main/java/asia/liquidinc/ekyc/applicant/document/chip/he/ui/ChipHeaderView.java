package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.chip.ChipGuideScreen;

/**
 * The chip header of the he screens; the same header bar as the wa screens.
 */
public class ChipHeaderView extends asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView {

    public ChipHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the screen's title; the dialog background covers the header only while the reading
     * dialog is up.
     */
    public void show(ChipGuideScreen screen) {
        titleTextView.setText(screen.titleResId);
        dialogBackground.setVisibility(screen.showCancel ? View.VISIBLE : View.GONE);
    }
}
