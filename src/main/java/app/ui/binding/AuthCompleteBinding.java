/*
 * Binds the authentication-complete screen, exposing its image, message text, bottom button area,
 * and the included close-title header and footer. inflate inflates without attaching, optionally
 * adds the root to the parent, then calls bind. bind checks five ids in order and builds the
 * instance only if all are found. Any missing id ends in a NullPointerException that names it.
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

public final class AuthCompleteBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAuthComplete;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderCloseTitleBinding includeHeader;

  @NonNull
  public final TextView textAuthComplete;

  @NonNull
  public final LinearLayout viewBottomButton;

  public AuthCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgAuthComplete, @NonNull FooterBinding includeFooter,
      @NonNull HeaderCloseTitleBinding includeHeader, @NonNull TextView textAuthComplete,
      @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.imgAuthComplete = imgAuthComplete;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.textAuthComplete = textAuthComplete;
    this.viewBottomButton = viewBottomButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout's own root, which bind needs;
    // passing parent still gives that root matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_auth_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.img_auth_complete;
      ImageView imgAuthComplete = rootView.findViewById(id);
      if (imgAuthComplete == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // This screen's header is bound with HeaderCloseTitleBinding rather than the back/stop
      // header bindings used elsewhere, so its controls are reached through includeHeader with
      // that type.
      HeaderCloseTitleBinding binding_includeHeader = HeaderCloseTitleBinding.bind(includeHeader);

      id = R.id.text_auth_complete;
      TextView textAuthComplete = rootView.findViewById(id);
      if (textAuthComplete == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      return new AuthCompleteBinding((ConstraintLayout) rootView, imgAuthComplete, binding_includeFooter,
          binding_includeHeader, textAuthComplete, viewBottomButton);
    }
    // Example: if every view except text_auth_complete exists, the fourth lookup breaks out with
    // id equal to R.id.text_auth_complete. The message names that resource, and view_bottom_button
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
