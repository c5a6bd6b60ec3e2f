/*
 * Gives typed access to the web modal's title, its WebView and its footer include. inflate creates
 * the layout unattached, adds it to the parent when asked and hands the root to bind. bind finds
 * each child by id and binds the footer include as soon as it is located. It either returns a
 * binding with all three children set or throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for modal_web: a title above a WebView, closed through the footer.
 */
public final class ModalWebBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final WebView modalWebView;

  @NonNull
  public final TextView titleModal;

  public ModalWebBinding(@NonNull ConstraintLayout rootView, @NonNull FooterBinding includeFooter,
      @NonNull WebView modalWebView, @NonNull TextView titleModal) {
    this.rootView = rootView;
    this.includeFooter = includeFooter;
    this.modalWebView = modalWebView;
    this.titleModal = titleModal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent,
      boolean attachToParent) {
    // The root is inflated unattached so that the returned view is the layout's own root. It is
    // added to the parent only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.modal_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalWebBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run footer, web view, title. The first one that returns null breaks out here with id
    // still holding its resource id.
    missingId: {
      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.modal_web_view;
      WebView modalWebView = (WebView) rootView.findViewById(id);
      if (modalWebView == null) {
        break missingId;
      }

      id = R.id.title_modal;
      TextView titleModal = (TextView) rootView.findViewById(id);
      if (titleModal == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast fails before any binding is returned.
      return new ModalWebBinding((ConstraintLayout) rootView, binding_includeFooter, modalWebView,
          titleModal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
