/*
 * Binds the password registration layout: a skip button, a password field, a forgot-password row
 * and header and footer includes. inflate produces the unattached root and may add it to the
 * parent. bind then resolves the five views by id in the alphabetical order of their ids, wrapping
 * the two includes in their bindings. The returned binding has every field set; the first id not
 * found ends the lookups and is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_register_password: a password field with forgot and skip links between a
     back-stop-title header and a footer.
 */
public final class RegisterPasswordBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  /**
   * The forgot-password row is a LinearLayout, and the cast in bind requires that class under this
   * id.
   */
  @NonNull
  public final LinearLayout viewForgetPassword;

  public RegisterPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull EditText edtPassword, @NonNull FooterBinding includeFooter, @NonNull
      HeaderBackStopTitleBinding includeHeader, @NonNull LinearLayout viewForgetPassword) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.edtPassword = edtPassword;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.viewForgetPassword = viewForgetPassword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout root that bind needs, and a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_register_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterPasswordBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break the error names the view that failed.
    int id;
    missingId: {
      id = R.id.btn_skip;
      // btn_skip is tried first, so when both btn_skip and edt_password are missing the error
      // names btn_skip.
      Button btnSkip = (Button) rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = (EditText) rootView.findViewById(id);
      if (edtPassword == null) {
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
      // The header include is bound as soon as its view is found, before the forgot-password row
      // is looked up.
      HeaderBackStopTitleBinding binding_includeHeader =
          HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.view_forget_password;
      LinearLayout viewForgetPassword = (LinearLayout) rootView.findViewById(id);
      if (viewForgetPassword == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so it must be the layout's root of that type.
      return new RegisterPasswordBinding((ConstraintLayout) rootView, btnSkip, edtPassword,
          binding_includeFooter, binding_includeHeader, viewForgetPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
