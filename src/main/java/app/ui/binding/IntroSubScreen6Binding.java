/*
 * View binding for fragment_intro_sub_screen6 whose only bound child is the intro_sub_screen6_url
 * LinearLayout. inflate() builds the view tree and hands it to bind(), which checks for that child
 * by id and wraps it with the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_intro_sub_screen6: an intro page whose only bound view is the
     limited-service link.
 */
public final class IntroSubScreen6Binding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout introSubScreen6Url;

  public IntroSubScreen6Binding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout
      introSubScreen6Url) {
    this.rootView = rootView;
    this.introSubScreen6Url = introSubScreen6Url;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSubScreen6Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent,
      boolean attachToParent) {
    // Always inflated unattached and added by hand only when attachToParent is true, so parent
    // must be non-null in that case; bind runs on the inflated root either way.
    View root = inflater.inflate(R.layout.fragment_intro_sub_screen6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSubScreen6Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.intro_sub_screen6_url;
      LinearLayout introSubScreen6Url = (LinearLayout) rootView.findViewById(id);
      if (introSubScreen6Url == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a ConstraintLayout raises
      // ClassCastException.
      return new IntroSubScreen6Binding((ConstraintLayout) rootView, introSubScreen6Url);
    }
    // Reached only through the break, when the url view is absent; the id's resource name is put
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
