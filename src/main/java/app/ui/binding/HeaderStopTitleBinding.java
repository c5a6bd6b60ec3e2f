/*
 * Binds an included header that has a stop button, a close icon, a stop label and a title.
 * IntroBinding and EkycRegistInduceBinding pass their include view to bind. bind requires four
 * IDs, casts the include root, and keeps only the stop button and the title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class HeaderStopTitleBinding {
  @NonNull
  public final LinearLayout btnStop;

  @NonNull
  public final TextView tvTitle;

  public HeaderStopTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnStop, @NonNull ImageView ivClose, @NonNull TextView tvStop,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout header) {
    this.btnStop = btnStop;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HeaderStopTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four lookups run in this order, and id always holds the one currently being checked,
      // so the message names the first absent view.
      id = R.id.header_btn_stop;
      LinearLayout headerBtnStop = (LinearLayout) rootView.findViewById(id);
      if (headerBtnStop == null) {
        break missingId;
      }

      id = R.id.header_iv_close;
      ImageView headerIvClose = (ImageView) rootView.findViewById(id);
      if (headerIvClose == null) {
        break missingId;
      }

      id = R.id.header_tv_stop;
      TextView headerTvStop = (TextView) rootView.findViewById(id);
      if (headerTvStop == null) {
        break missingId;
      }

      id = R.id.header_tv_title;
      TextView headerTvTitle = (TextView) rootView.findViewById(id);
      if (headerTvTitle == null) {
        break missingId;
      }

      // This throws ClassCastException if the include's root is not a ConstraintLayout, but only
      // after all four child views were found.
      ConstraintLayout header = (ConstraintLayout) rootView;

      // rootView is cast a second time here; it is the same object as header, so two constructor
      // arguments refer to one view.
      return new HeaderStopTitleBinding((ConstraintLayout) rootView, headerBtnStop, headerIvClose,
          headerTvStop, headerTvTitle, header);
    }
    // Example: if header_iv_close is missing, the stop button check has already passed, id holds
    // R.id.header_iv_close, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
