/*
 * Passes every click to the static handleClick of the ChipMyNumberInputDataView it was built with,
 * whichever view was actually clicked.
 */
package app.document.capture;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;

public class MyNumberClickListener implements View.OnClickListener
{
    public final ChipMyNumberInputDataView view;

    public MyNumberClickListener(final ChipMyNumberInputDataView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View view) {
        ChipMyNumberInputDataView.handleClick(this.view);
    }
}
