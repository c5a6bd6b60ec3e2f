/*
 * Gives typed access to the account-selection screen: its root, the included stop-title header,
 * and the RecyclerView that lists account buttons. inflate builds the tree and defers to bind,
 * which requires both views and throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class AccountSelectBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderStopTitleBinding includeHeader;

  @NonNull
  public final RecyclerView listAccountBtn;

  public AccountSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderStopTitleBinding includeHeader, @NonNull RecyclerView listAccountBtn) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.listAccountBtn = listAccountBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.include_header;
      // include_header is checked first, so a layout missing both views reports include_header,
      // not list_account_btn.
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderStopTitleBinding binding_includeHeader = HeaderStopTitleBinding.bind(includeHeader);

      id = R.id.list_account_btn;
      // Nothing here sets an adapter or layout manager on the list, so the code using this binding
      // has to do that before the list shows items.
      RecyclerView listAccountBtn = rootView.findViewById(id);
      if (listAccountBtn == null) {
        break missingId;
      }

      return new AccountSelectBinding((ConstraintLayout) rootView, binding_includeHeader,
          listAccountBtn);
    }
    // id is R.id.include_header or R.id.list_account_btn, whichever lookup failed, and
    // getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
