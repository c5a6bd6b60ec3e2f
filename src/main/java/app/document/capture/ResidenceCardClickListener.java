/*
 * Click listener tied to one residence card input view. Any click passes that bound view, not the
 * clicked one, to the static onInputClicked.
 */
package app.document.capture;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardInputDataView;

public class ResidenceCardClickListener implements View.OnClickListener {

    public final ChipResidenceCardInputDataView view;

    public ResidenceCardClickListener(ChipResidenceCardInputDataView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ChipResidenceCardInputDataView.onInputClicked(view);
    }
}
