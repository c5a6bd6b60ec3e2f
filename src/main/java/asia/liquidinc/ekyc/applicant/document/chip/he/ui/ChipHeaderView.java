package asia.liquidinc.ekyc.applicant.document.chip.he.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chip header of the he screens; the same header bar as the wa screens.
 */
public class ChipHeaderView extends asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipHeaderView {

    public ChipHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
