/*
 * Binds an included header whose root is itself a ConstraintLayout. It has no inflate or getRoot:
 * a parent binding finds the include view and passes it to bind. bind requires five header_ IDs
 * and exposes the back button, the stop button and the title.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class HeaderBackStopTitleBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnStop;

  @NonNull
  public final TextView tvTitle;

  /**
   * The one root view arrives twice, as rootView and as header, because bind passes the same cast
   * object for both.
   */
  public HeaderBackStopTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull LinearLayout btnStop, @NonNull ImageView ivClose,
      @NonNull TextView tvStop, @NonNull TextView tvTitle, @NonNull ConstraintLayout header) {
    this.btnBack = btnBack;
    this.btnStop = btnStop;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HeaderBackStopTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it naming the first absent view.
    missingId: {
      id = R.id.header_btn_back;
      LinearLayout headerBtnBack = (LinearLayout) rootView.findViewById(id);
      if (headerBtnBack == null) {
        break missingId;
      }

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

      // The include's root is the header container itself, so no lookup is needed here. A root
      // that is not a ConstraintLayout throws ClassCastException only after all five child checks
      // have passed.
      ConstraintLayout header = (ConstraintLayout) rootView;

      return new HeaderBackStopTitleBinding(header, headerBtnBack, headerBtnStop,
          headerIvClose, headerTvStop, headerTvTitle, header);
    }
    // The NullPointerException passes straight through callers such as
    // ConfirmAccountNumberBinding.bind, so the whole screen's binding fails with this ID named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
