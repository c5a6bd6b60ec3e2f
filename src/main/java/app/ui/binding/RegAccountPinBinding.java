/*
 * Inflates the account PIN registration layout and gives typed access to its PIN field, its
 * included header and footer, and the forget-PIN row. inflate builds the view tree and hands it to
 * bind, which resolves each required id under the root. bind returns a populated instance only if
 * every id is found; otherwise it throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RegAccountPinBinding {
  public final ConstraintLayout rootView;

  public final EditText edtPin;

  public final FooterBinding includeFooter;

  public final HeaderBackStopTitleBinding includeHeader;

  public final LinearLayout viewForgetAccountPin;

  public RegAccountPinBinding(ConstraintLayout rootView, EditText edtPin,
      FooterBinding includeFooter, HeaderBackStopTitleBinding includeHeader,
      LinearLayout viewBottomButton, LinearLayout viewForgetAccountPin) {
    this.rootView = rootView;
    this.edtPin = edtPin;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.viewForgetAccountPin = viewForgetAccountPin;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegAccountPinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params. Attaching is
    // done separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_reg_account_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegAccountPinBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.edt_pin;
      EditText edtPin = rootView.findViewById(id);
      if (edtPin == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The included footer is found as a plain View and wrapped in its own binding here, before
      // the header lookup runs.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      id = R.id.view_forget_account_pin;
      LinearLayout viewForgetAccountPin = rootView.findViewById(id);
      if (viewForgetAccountPin == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed, so a root that is not a ConstraintLayout
      // fails with a ClassCastException rather than the missing-view error.
      return new RegAccountPinBinding((ConstraintLayout) rootView, edtPin, binding_includeFooter,
          binding_includeHeader, viewBottomButton, viewForgetAccountPin);
    }
    // getResourceName yields the full name, for example "<package>:id/edt_pin" when edt_pin was
    // absent, so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
