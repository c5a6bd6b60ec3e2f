/*
 * Inflates the OTP request layout and exposes the phone-number text, the edit-phone-number row,
 * and the included header and footer. inflate produces the tree and passes it to bind, which
 * resolves five ids in order beneath the root. bind builds an instance once all five are found and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RequestOtpBinding {
  public final ConstraintLayout rootView;

  public final FooterBinding includeFooter;

  public final HeaderBackStopTitleBinding includeHeader;

  public final TextView tvPhoneNumber;

  /**
   * The row for editing the phone number, kept as a LinearLayout so callers can attach a click
   * handler to the whole row.
   */
  public final LinearLayout viewEditPhonenumber;

  public RequestOtpBinding(ConstraintLayout rootView,
      FooterBinding includeFooter, HeaderBackStopTitleBinding includeHeader,
      TextView tvPhoneNumber, LinearLayout viewBottomButton,
      LinearLayout viewEditPhonenumber) {
    this.rootView = rootView;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvPhoneNumber = tvPhoneNumber;
    this.viewEditPhonenumber = viewEditPhonenumber;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RequestOtpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent provides only layout params; it is attached only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_request_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RequestOtpBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // This screen starts its checks with the footer include, so a missing footer is reported
      // before the phone-number view is examined.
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

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      id = R.id.view_edit_phonenumber;
      LinearLayout viewEditPhonenumber = rootView.findViewById(id);
      if (viewEditPhonenumber == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds; a root of another type raises a
      // ClassCastException here instead of the missing-view error.
      return new RequestOtpBinding((ConstraintLayout) rootView, binding_includeFooter,
          binding_includeHeader, tvPhoneNumber, viewBottomButton, viewEditPhonenumber);
    }
    // The message names the id from the failed lookup, for example "<package>:id/tv_phone_number"
    // if both includes were found but that view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
