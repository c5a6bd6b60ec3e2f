/*
 * Inflates the OTP input layout and exposes the recall button, the OTP entry field, the
 * phone-number text, the not-called row, and the included header and footer. inflate produces the
 * tree and calls bind, which checks seven ids in order beneath the root. It returns an instance
 * when all of them resolve, or throws a NullPointerException naming the first absent id. Callers
 * take getRoot for display and reach the views through the public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RegInputOtpBinding {
  public final ConstraintLayout rootView;

  /**
   * Typed as Button, so the lookup result is assigned without an explicit cast; a view with this
   * id of another type would fail at assignment.
   */
  public final Button btnRecall;

  public final EditText edtInputOtp;

  public final FooterBinding includeFooter;

  public final HeaderBackStopTitleBinding includeHeader;

  public final TextView tvPhoneNumber;

  public final LinearLayout viewNotCall;

  public RegInputOtpBinding(ConstraintLayout rootView, Button btnRecall,
      EditText edtInputOtp, FooterBinding includeFooter,
      HeaderBackStopTitleBinding includeHeader, TextView tvPhoneNumber,
      LinearLayout viewBottomButton, LinearLayout viewNotCall) {
    this.rootView = rootView;
    this.btnRecall = btnRecall;
    this.edtInputOtp = edtInputOtp;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvPhoneNumber = tvPhoneNumber;
    this.viewNotCall = viewNotCall;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation is always detached first. The parent is used only for layout params unless
   * attachToParent asks for it to be added, in which case parent must not be null.
   */
  public static RegInputOtpBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reg_input_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegInputOtpBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // btn_recall is resolved first, so a layout missing it fails before any other view is
      // checked.
      id = R.id.btn_recall;
      Button btnRecall = rootView.findViewById(id);
      if (btnRecall == null) {
        break missingId;
      }

      id = R.id.edt_input_otp;
      EditText edtInputOtp = rootView.findViewById(id);
      if (edtInputOtp == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The footer include is found as a generic View and converted to a FooterBinding
      // immediately, before the header is looked up.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header include uses the back-stop-title header binding, the same header type as the
      // PIN and password screens.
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

      id = R.id.view_not_call;
      LinearLayout viewNotCall = rootView.findViewById(id);
      if (viewNotCall == null) {
        break missingId;
      }

      // Construction happens only after all seven lookups have succeeded; the root cast to
      // ConstraintLayout can still fail here if the layout's root is another type.
      return new RegInputOtpBinding((ConstraintLayout) rootView, btnRecall, edtInputOtp,
          binding_includeFooter, binding_includeHeader, tvPhoneNumber, viewBottomButton,
          viewNotCall);
    }
    // The message carries the resource name of the id whose lookup returned null, for example
    // "<package>:id/edt_input_otp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
