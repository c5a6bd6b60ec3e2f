/*
 * Binds a screen that shows a WebView under an included header with a back button and title.
 * inflate creates the tree and calls bind. bind binds the header include first, then requires
 * wv_content, and throws a NullPointerException naming whichever ID is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class WebViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderBackTitleBinding header;

  /**
   * This field is filled from the view with ID wv_content; the field name differs from the ID.
   */
  @NonNull
  public final WebView webView;

  public WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBackTitleBinding header, @NonNull WebView webView) {
    this.rootView = rootView;
    this.header = header;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root. Passing attachToParent as true also
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each of the two lookups, so the error names the include if both are
    // missing.
    missingId: {
      id = R.id.include_header;
      View include_header = rootView.findViewById(id);
      if (include_header == null) {
        break missingId;
      }
      // The nested header binding is built before wv_content is checked, so a failure inside it is
      // reported first.
      HeaderBackTitleBinding binding_header = HeaderBackTitleBinding.bind(include_header);

      id = R.id.wv_content;
      WebView wvContent = (WebView) rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new WebViewBinding((ConstraintLayout) rootView, binding_header, wvContent);
    }
    // Example: if wv_content is absent, id holds R.id.wv_content from the last assignment, and the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
