package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binds an info-items include (layout info_items). It has no views with ids; screens use only its
 * root, as a help link.
 */
public final class InfoItemsBinding {
  @NonNull
  public final LinearLayout root;

  public InfoItemsBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public static InfoItemsBinding bind(@NonNull View rootView) {
    return new InfoItemsBinding((LinearLayout) rootView);
  }
}
