/*
 * Binds an included header that has a close button and a title. Parent bindings call bind with the
 * include view; it requires both IDs and casts that view to ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class HeaderCloseTitleBinding {
  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final TextView tvTitle;

  public HeaderCloseTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnClose, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout header) {
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HeaderCloseTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close button is checked first, so if both views are missing, the message names
      // header_btn_close.
      id = R.id.header_btn_close;
      LinearLayout headerBtnClose = (LinearLayout) rootView.findViewById(id);
      if (headerBtnClose == null) {
        break missingId;
      }

      id = R.id.header_tv_title;
      TextView headerTvTitle = (TextView) rootView.findViewById(id);
      if (headerTvTitle == null) {
        break missingId;
      }

      // The include root doubles as the header container, and a root of any other type throws
      // ClassCastException here.
      ConstraintLayout header = (ConstraintLayout) rootView;

      return new HeaderCloseTitleBinding(header, headerBtnClose, headerTvTitle, header);
    }
    // Example: with header_tv_title absent, id still holds R.id.header_tv_title from the last
    // assignment, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
