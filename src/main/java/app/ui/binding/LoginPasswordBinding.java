/*
 * Gives a screen typed, final references to every view in the login password layout, so it never
 * looks them up again. inflate builds the layout, adds it to a parent if asked and passes the
 * layout's root to bind. bind finds each required child by id and wraps the header and footer
 * includes in their own bindings. It returns a binding with every field set, or throws a
 * NullPointerException that names the first id it could not find. Nothing is looked up again
 * later, so the fields keep the views that were found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_login_password: the account number, a password field with a show/hide toggle
     and a forgot link between a back-stop-title header and a footer.
 */
public final class LoginPasswordBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final ImageView edtPasswordSee;

  /**
   * The include tags are held as their bindings rather than as plain views, so the children of the
   * header and footer are reached through those bindings.
   */
  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final LinearLayout viewForgetPassword;

  public LoginPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtPassword,
      @NonNull ImageView edtPasswordSee, @NonNull FooterBinding includeFooter, @NonNull
      HeaderBackStopTitleBinding includeHeader, @NonNull TextView tvAccountNumber, @NonNull
      LinearLayout viewForgetPassword) {
    this.rootView = rootView;
    this.edtPassword = edtPassword;
    this.edtPasswordSee = edtPasswordSee;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvAccountNumber = tvAccountNumber;
    this.viewForgetPassword = viewForgetPassword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params. bind needs that root, and adding it by hand
    // afterwards gives the same tree as attaching during inflation.
    View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
    // Passing true with a null parent fails on the next line, so a caller that attaches must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPasswordBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // Each null lookup breaks out of this labelled block and falls through to the throw below.
    // Success returns from inside the block, so the throw is reached only when a view is missing.
    missingId: {
      id = R.id.edt_password;
      EditText edtPassword = (EditText) rootView.findViewById(id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_password_see;
      ImageView edtPasswordSee = (ImageView) rootView.findViewById(id);
      if (edtPasswordSee == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The footer is bound as soon as its view is found, so any failure from FooterBinding.bind
      // surfaces before the later lookups here run.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader =
          HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.tv_account_number;
      TextView tvAccountNumber = (TextView) rootView.findViewById(id);
      if (tvAccountNumber == null) {
        break missingId;
      }

      id = R.id.view_forget_password;
      LinearLayout viewForgetPassword = (LinearLayout) rootView.findViewById(id);
      if (viewForgetPassword == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, the root of the layout. A root of any other type
      // makes this cast throw ClassCastException instead of the missing-view error.
      return new LoginPasswordBinding((ConstraintLayout) rootView, edtPassword, edtPasswordSee,
          binding_includeFooter, binding_includeHeader, tvAccountNumber, viewForgetPassword);
    }
    // getResourceName turns the numeric id into its full resource name, for example the one ending
    // in id/tv_account_number. The message therefore says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
