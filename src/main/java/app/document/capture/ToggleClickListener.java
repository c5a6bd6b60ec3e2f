package app.document.capture;

import android.view.View;

import app.chip.InputAuthInfoDialog;

/**
 * Switches the birthday dialog's year labels between the era and the Western form, keeping the
 * date the pickers show.
 */
public class ToggleClickListener implements View.OnClickListener {
    public final InputAuthInfoDialog dialog;

    public ToggleClickListener(InputAuthInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BirthdayOption option = dialog.authType.eraEntries[dialog.yearPicker.getValue()];
        dialog.birthday = new DateValidator(option.era, option.jyear, option.year,
                dialog.monthPicker.getValue(), dialog.dayPicker.getValue(), !dialog.isSeireki);
        dialog.setupBirthdayPickers();
    }
}
