/*
 * Inflates or binds the account-number screen layout and hands out typed references to its three
 * number fields, the included header and footer, and the forgot-account area. inflate creates the
 * view tree and then calls bind. bind looks up every required id under the root in a fixed order.
 * If all are found it builds an instance; otherwise it throws a NullPointerException naming the
 * first id it could not find. The instance holds only view references, so it can be rebuilt from
 * the same root at any time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class AccountNumberBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtNumber1;

  @NonNull
  public final EditText edtNumber2;

  @NonNull
  public final EditText edtNumber3;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final LinearLayout viewForgetAccount;

  /**
   * bind also passes viewBottomButton, which no field keeps; its lookup still makes bind fail when
   * the layout lacks that view.
   */
  public AccountNumberBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtNumber1,
      @NonNull EditText edtNumber2, @NonNull EditText edtNumber3,
      @NonNull FooterBinding includeFooter, @NonNull HeaderBackStopTitleBinding includeHeader,
      @NonNull LinearLayout viewBottomButton, @NonNull LinearLayout viewForgetAccount) {
    this.rootView = rootView;
    this.edtNumber1 = edtNumber1;
    this.edtNumber2 = edtNumber2;
    this.edtNumber3 = edtNumber3;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.viewForgetAccount = viewForgetAccount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters generated for it, but false stops
    // the inflater from attaching it, so inflate returns the layout's own root rather than the
    // parent and bind searches the right tree.
    View root = inflater.inflate(R.layout.fragment_account_number, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, so callers
      // asking to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.edt_number1;
      EditText edtNumber1 = rootView.findViewById(id);
      if (edtNumber1 == null) {
        break missingId;
      }

      id = R.id.edt_number2;
      EditText edtNumber2 = rootView.findViewById(id);
      if (edtNumber2 == null) {
        break missingId;
      }

      id = R.id.edt_number3;
      EditText edtNumber3 = rootView.findViewById(id);
      if (edtNumber3 == null) {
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
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      id = R.id.view_forget_account;
      LinearLayout viewForgetAccount = rootView.findViewById(id);
      if (viewForgetAccount == null) {
        break missingId;
      }

      return new AccountNumberBinding((ConstraintLayout) rootView, edtNumber1, edtNumber2,
          edtNumber3, binding_includeFooter, binding_includeHeader, viewBottomButton,
          viewForgetAccount);
    }
    // After a break, id still holds the id that was just tried and not found. For example, if
    // edt_number1 and edt_number2 exist but edt_number3 does not, id is R.id.edt_number3 and the
    // message ends with that resource's full name in package:id/edt_number3 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
