/*
 * Gives typed access to the views of the account-number confirmation layout, so callers avoid
 * repeated lookups. inflate builds the view tree and passes its root to bind. bind finds each
 * required view by ID, builds nested bindings for the included header and footer, and either
 * returns a filled instance or throws an exception naming the first missing ID. All fields are
 * final and set once, in the constructor.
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

public final class ConfirmAccountNumberBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final HeaderBackStopTitleBinding header;

  @NonNull
  public final TextView tvAccountNumberConfirm;

  public ConfirmAccountNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding footer, @NonNull HeaderBackStopTitleBinding header,
      @NonNull TextView tvAccountNumberConfirm, @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.tvAccountNumberConfirm = tvAccountNumberConfirm;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmAccountNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root rather than the parent,
    // and the view is added by hand afterwards. Passing attachToParent as true therefore needs a
    // non-null parent, or the addView call fails.
    View root = inflater.inflate(R.layout.fragment_confirm_account_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAccountNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching. A break from this block therefore leaves
    // id holding the first ID, in the order below, whose view was not found.
    missingId: {
      id = R.id.include_footer;
      View include_footer = rootView.findViewById(id);
      if (include_footer == null) {
        break missingId;
      }
      // The footer binding is built as soon as its include is found, before the later IDs are
      // checked.
      FooterBinding binding_footer = FooterBinding.bind(include_footer);

      id = R.id.include_header;
      View include_header = rootView.findViewById(id);
      if (include_header == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_header = HeaderBackStopTitleBinding.bind(include_header);

      id = R.id.tv_account_number_confirm;
      TextView tvAccountNumberConfirm = (TextView) rootView.findViewById(id);
      if (tvAccountNumberConfirm == null) {
        break missingId;
      }

      // The layout must contain this container: if it is absent, bind throws even when every other
      // view was found.
      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = (LinearLayout) rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // a ClassCastException.
      return new ConfirmAccountNumberBinding((ConstraintLayout) rootView, binding_footer,
          binding_header, tvAccountNumberConfirm, viewBottomButton);
    }
    // Example: if include_header is absent, id still holds R.id.include_header, and the message
    // ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
