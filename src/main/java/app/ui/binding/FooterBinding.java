/*
 * View-binding holder for a footer layout. bind() looks up four child views of a given root by id
 * and stores them, with the root, in final fields. Lookups run in a fixed order and stop at the
 * first view not found, whose resource name goes into the thrown NullPointerException. The
 * constructor does no lookups and takes the views as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binds a footer include (layout footer): a message line above a next control holding a label and
 * an arrow. The include root is exposed as root, since screens put their listener on it.
 */
public final class FooterBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNext;

  public FooterBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout btnNext,
      @NonNull ImageView iconArrow, @NonNull TextView tvMessage, @NonNull TextView tvNext) {
    this.root = root;
    this.btnNext = btnNext;
    this.iconArrow = iconArrow;
    this.tvMessage = tvMessage;
    this.tvNext = tvNext;
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to that view's id, so the code
    // after the block knows which one to report.
    missingId: {
      id = R.id.btn_next;
      LinearLayout btnNext = (LinearLayout) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.icon_arrow;
      ImageView iconArrow = (ImageView) rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = (TextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout raises
      // ClassCastException rather than the missing-view error.
      return new FooterBinding((ConstraintLayout) rootView, btnNext, iconArrow, tvMessage, tvNext);
    }
    // Reached only through a break; getResourceName turns the failing id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
