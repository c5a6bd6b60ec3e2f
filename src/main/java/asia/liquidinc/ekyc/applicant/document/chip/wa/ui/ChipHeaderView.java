/*
 * Inflates a header layout with a back button, a title text and a dialog background view, and
 * exposes them as public fields so callers set text and handlers directly. Only the two-argument
 * constructor, the one used when inflating from XML, inflates the layout and finds the children;
 * the other constructors leave all three fields null.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;
import app.res.ViewIds;

public class ChipHeaderView extends RelativeLayout {

    public ImageButton backButton;
    public TextView titleTextView;
    public View dialogBackground;

    public ChipHeaderView(Context context) {
        super(context);
    }

    /**
     * Needs the two-argument constructor to have run, or backButton is null here.
     */
    public void setBackButtonListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }


    public ChipHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_header, this, true);
        backButton = this.findViewById(ViewIds.back_button);
        titleTextView = this.findViewById(ViewIds.title_text_view);
        dialogBackground = this.findViewById(ViewIds.dialog_background);
    }

    public ChipHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
