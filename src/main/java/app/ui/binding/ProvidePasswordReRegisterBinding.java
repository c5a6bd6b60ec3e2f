/*
 * Binds the layout that shows the password for re-registration: a title header include, a password
 * text and a footer include. inflate produces the layout's own root, and bind resolves the
 * children by id in a fixed order: footer, header, password. Each include is wrapped in its
 * binding as soon as it is found. The result has every field non-null; otherwise the first
 * unresolved id is reported by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_provide_password_re_register: a title header, the password text and a
     footer.
 */
public final class ProvidePasswordReRegisterBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding includeFooter;

  /**
   * Typed as HeaderTitleBinding, unlike the HeaderBackStopTitleBinding used by the password entry
   * bindings. Code written for that header type cannot take this field.
   */
  @NonNull
  public final HeaderTitleBinding includeHeader;

  @NonNull
  public final TextView tvPassword;

  public ProvidePasswordReRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull FooterBinding
      includeFooter, @NonNull HeaderTitleBinding includeHeader, @NonNull TextView tvPassword) {
    this.rootView = rootView;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvPassword = tvPassword;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProvidePasswordReRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation yields the layout's root for bind; the optional addView below gives the
    // same tree as attaching would.
    View root = inflater.inflate(R.layout.fragment_provide_password_re_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProvidePasswordReRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // Bound right after its view is found and before the password lookup. Any failure inside the
      // header include therefore comes before a missing tv_password is reported.
      HeaderTitleBinding binding_includeHeader = HeaderTitleBinding.bind(includeHeader);

      id = R.id.tv_password;
      TextView tvPassword = (TextView) rootView.findViewById(id);
      if (tvPassword == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so the layout's root must be one.
      return new ProvidePasswordReRegisterBinding((ConstraintLayout) rootView,
          binding_includeFooter, binding_includeHeader, tvPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
