package asia.liquidinc.ekyc.applicant.document.chip.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.R;
import app.res.ViewIds;

/**
 * The next button of the chip screens: a clickable layout with a label. Enabling the view enables
 * the layout and the label with it.
 */
public class ChipNextButtonView extends RelativeLayout {
    public View layoutView;
    public TextView labelView;

    public ChipNextButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chip_next_button, this, true);
        layoutView = this.findViewById(ViewIds.chip_next_button_layout_view);
        labelView = this.findViewById(ViewIds.chip_next_button_text_view);
    }

    public void setButtonListener(OnClickListener onClickListener) {
        layoutView.setOnClickListener(onClickListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        layoutView.setEnabled(enabled);
        labelView.setEnabled(enabled);
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }
}
