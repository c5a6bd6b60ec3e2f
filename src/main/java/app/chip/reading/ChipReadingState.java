/*
 * Lists the four chip-reading screens the dialog can show, each tying together a title string, a
 * message string, an icon drawable and a cancel-button visibility.
 */
package app.chip.reading;

import android.view.View;

import app.res.DrawableIds;
import app.res.StringIds;

public enum ChipReadingState {
  /**
   * Only READ_START shows the cancel button and has its own title. The other three pass
   * StringIds.empty as the title and use INVISIBLE, which hides the button but keeps its layout
   * space.
   */
  READ_START(
      StringIds.liquid_identify_chip2_screen_title,
      StringIds.liquid_identify_chip2_screen_text,
      DrawableIds.ic_icon_scan_sp,
      View.VISIBLE
  ),
  READ_WAITING(
      StringIds.empty,
      StringIds.liquid_identify_chip2_screen_text_scan,
      DrawableIds.ic_icon_scan_sp,
      View.INVISIBLE

  ),
  READ_SUCCESS(
      StringIds.empty,
      StringIds.liquid_identify_chip2_screen_text_success,
      DrawableIds.ic_icon_scan_ok,
      View.INVISIBLE
  ),
  READ_ERROR(
      StringIds.empty,
      StringIds.liquid_identify_chip2_screen_text_fail,
      DrawableIds.ic_icon_scan_ng,
      View.INVISIBLE
  )
  ;

  /**
   * All four fields are passed unchanged by bindViewModel to the matching view setter.
   */
  public final int titleRes;
  public final int messageRes;
  public final int iconRes;
  public final int buttonVisibility;

  ChipReadingState(int titleRes, int messageRes, int iconRes, int buttonVisibility) {
    this.titleRes = titleRes;
    this.messageRes = messageRes;
    this.iconRes = iconRes;
    this.buttonVisibility = buttonVisibility;
  }
}
