/*
 * Binds another sub-screen layout, exposing its root, a text view and a LinearLayout. bind
 * requires three IDs, image_screen_3 first, and throws a NullPointerException naming the first one
 * it cannot find. inflate builds the tree and routes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class IntroSubScreen3Binding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAccountMax;

  @NonNull
  public final LinearLayout viewNewVersion;

  /**
   * imageScreen3 is needed only so bind can insist the image exists; the constructor keeps the
   * root, tvAccountMax and viewNewVersion.
   */
  public IntroSubScreen3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageScreen3, @NonNull TextView tvAccountMax,
      @NonNull LinearLayout viewNewVersion) {
    this.rootView = rootView;
    this.tvAccountMax = tvAccountMax;
    this.viewNewVersion = viewNewVersion;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroSubScreen3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added to the parent on request. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_intro_sub_screen3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroSubScreen3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the image is checked first, a layout missing both the image and the text reports
      // image_screen_3.
      id = R.id.image_screen_3;
      ImageView imageScreen3 = (ImageView) rootView.findViewById(id);
      if (imageScreen3 == null) {
        break missingId;
      }

      id = R.id.tv_account_max;
      TextView tvAccountMax = (TextView) rootView.findViewById(id);
      if (tvAccountMax == null) {
        break missingId;
      }

      id = R.id.view_new_version;
      LinearLayout viewNewVersion = (LinearLayout) rootView.findViewById(id);
      if (viewNewVersion == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException here.
      return new IntroSubScreen3Binding((ConstraintLayout) rootView, imageScreen3, tvAccountMax,
          viewNewVersion);
    }
    // Example: with view_new_version absent, id holds R.id.view_new_version and the message ends
    // with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
