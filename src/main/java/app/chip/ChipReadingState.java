/*
 * Defines the four phases of the chip reading dialog, each bundling a title, message, icon and
 * cancel button visibility that ChipReadingDialogFragment.render applies. Only READ_START shows a
 * main title and the cancel button. The waiting, success and error states use StringIds.empty for
 * the title and View.INVISIBLE, which hides the button but still keeps its space in the layout.
 */
package app.chip;

import android.view.View;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ChipReadingState {
    READ_START(StringIds.chip_reading_dialog_start_main_message,
            StringIds.chip_reading_dialog_start_sub_message,
            DrawableIds.ic_icon_scan_sp,
            View.VISIBLE),
    READ_WAITING(StringIds.empty,
            StringIds.chip_reading_dialog_waiting_sub_message,
            DrawableIds.ic_icon_scan_sp,
            View.INVISIBLE),
    READ_SUCCESS(StringIds.empty,
            StringIds.chip_reading_dialog_success_sub_message,
            DrawableIds.ic_icon_scan_ok,
            View.INVISIBLE),
    READ_ERROR(StringIds.empty,
            StringIds.chip_reading_dialog_error_sub_message,
            DrawableIds.ic_icon_scan_ng,
            View.INVISIBLE);

    public final int titleResId;
    public final int messageResId;
    public final int iconResId;
    public final int buttonVisibility;

    ChipReadingState(int titleResId, int messageResId, int iconResId, int buttonVisibility) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.iconResId = iconResId;
        this.buttonVisibility = buttonVisibility;
    }
}
