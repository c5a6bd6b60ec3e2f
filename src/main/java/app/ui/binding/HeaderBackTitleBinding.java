/*
 * Binds an included header that has a back button and a title. A parent binding finds the include
 * view and passes it to bind, which requires both IDs and casts the include root to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class HeaderBackTitleBinding {
  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final TextView tvTitle;

  public HeaderBackTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout header) {
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HeaderBackTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so the error message names whichever view was
      // missing first.
      id = R.id.header_btn_back;
      LinearLayout headerBtnBack = (LinearLayout) rootView.findViewById(id);
      if (headerBtnBack == null) {
        break missingId;
      }

      id = R.id.header_tv_title;
      TextView headerTvTitle = (TextView) rootView.findViewById(id);
      if (headerTvTitle == null) {
        break missingId;
      }

      // This cast needs the include's root element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after both lookups succeed.
      ConstraintLayout header = (ConstraintLayout) rootView;

      return new HeaderBackTitleBinding(header, headerBtnBack, headerTvTitle, header);
    }
    // Example: if only header_tv_title is absent, id holds that ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
