/*
 * Binds the root LinearLayout of an image-and-text list and its layout_step child. bind() throws a
 * NullPointerException naming the id when that child is not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binds an image-and-text step list include (layout image_text_list).
 */
public final class ImageTextListBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStep;

  public ImageTextListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutStep) {
    this.rootView = rootView;
    this.layoutStep = layoutStep;
  }

  @NonNull
  public static ImageTextListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_step;
      LinearLayout layoutStep = (LinearLayout) rootView.findViewById(id);
      if (layoutStep == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; another view type raises ClassCastException.
      return new ImageTextListBinding((LinearLayout) rootView, layoutStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
