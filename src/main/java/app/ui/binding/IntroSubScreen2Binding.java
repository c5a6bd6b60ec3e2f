/*
 * Binds a sub-screen layout, exposing its root and one LinearLayout found by
 * intro_sub_screen2_url. bind checks six IDs in order and throws a NullPointerException naming the
 * first missing one. It then returns a binding that keeps only the root and that one layout.
 * inflate builds the tree and goes through the same bind checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class IntroSubScreen2Binding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout introSubScreen2Url;

  /**
   * The last five parameters exist because bind requires those views to be present; the
   * constructor does not store them.
   */
  public IntroSubScreen2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout introSubScreen2Url, @NonNull LinearLayout viewAutoLoginNewButton,
      @NonNull LinearLayout viewNewVersion, @NonNull TextView viewSubTextAutoLogin,
      @NonNull TextView viewTextNewVersion, @NonNull TextView viewTextUpdateVersion2) {
    this.rootView = rootView;
    this.introSubScreen2Url = introSubScreen2Url;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSubScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root. Adding it to the parent
    // afterwards needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_intro_sub_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSubScreen2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This view is looked up first, so its absence is reported before any of the five views
      // after it.
      id = R.id.intro_sub_screen2_url;
      LinearLayout introSubScreen2Url = (LinearLayout) rootView.findViewById(id);
      if (introSubScreen2Url == null) {
        break missingId;
      }

      // Local names here differ from the IDs they are found by: linearLayout1, linearLayout2,
      // textView7 and textView8 go into variables with other names. Search by ID when you change
      // the layout.
      id = R.id.linearLayout1;
      LinearLayout viewAutoLoginNewButton = (LinearLayout) rootView.findViewById(id);
      if (viewAutoLoginNewButton == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout viewNewVersion = (LinearLayout) rootView.findViewById(id);
      if (viewNewVersion == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView viewSubTextAutoLogin = (TextView) rootView.findViewById(id);
      if (viewSubTextAutoLogin == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView viewTextNewVersion = (TextView) rootView.findViewById(id);
      if (viewTextNewVersion == null) {
        break missingId;
      }

      id = R.id.view_text_update_version_2;
      TextView viewTextUpdateVersion2 = (TextView) rootView.findViewById(id);
      if (viewTextUpdateVersion2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root element type throws
      // ClassCastException.
      return new IntroSubScreen2Binding((ConstraintLayout) rootView, introSubScreen2Url,
          viewAutoLoginNewButton, viewNewVersion, viewSubTextAutoLogin, viewTextNewVersion,
          viewTextUpdateVersion2);
    }
    // Example: if only textView8 is missing, id was last set to R.id.textView8, and the message
    // gives that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
