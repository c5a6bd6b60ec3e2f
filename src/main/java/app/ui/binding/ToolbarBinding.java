/*
 * Binds the toolbar layout, whose one required child is an ActionMenuView. There is no inflate
 * method: bind works on a root that already exists in a view tree. It returns a binding or throws
 * a NullPointerException naming menu_view when that child is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ActionMenuView;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binds the top screen's header include (layout toolbar), which holds the menu the screen fills.
 */
public final class ToolbarBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActionMenuView menuView;

  public ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ActionMenuView menuView) {
    this.rootView = rootView;
    this.menuView = menuView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_view;
      ActionMenuView menuView = (ActionMenuView) rootView.findViewById(id);
      if (menuView == null) {
        break missingId;
      }

      // The root passed in must itself be a ConstraintLayout, since it is cast to one here.
      return new ToolbarBinding((ConstraintLayout) rootView, menuView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
