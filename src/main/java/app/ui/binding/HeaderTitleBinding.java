/*
 * Binds an included header whose only required child is the title. bind finds header_tv_title and
 * casts the include root to ConstraintLayout, throwing a NullPointerException that names the ID if
 * the title is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class HeaderTitleBinding {
  @NonNull
  public final TextView tvTitle;

  public HeaderTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout header) {
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static HeaderTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any exception from this block always names header_tv_title.
      id = R.id.header_tv_title;
      TextView headerTvTitle = (TextView) rootView.findViewById(id);
      if (headerTvTitle == null) {
        break missingId;
      }

      // The include root serves as the header container, so a root of any other type throws
      // ClassCastException here.
      ConstraintLayout header = (ConstraintLayout) rootView;

      return new HeaderTitleBinding(header, headerTvTitle, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
