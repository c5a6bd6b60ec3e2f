/*
 * Binds the account-information confirmation screen and exposes the account text view plus the
 * included footer and back/stop header. bind checks four ids in order under the given root. If all
 * exist it builds the instance; otherwise it throws a NullPointerException naming the first one
 * missing. inflate inflates the layout and then calls bind.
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

public final class ConfirmAccountInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final TextView tvAccount;

  /**
   * viewBottomButton is accepted but kept in no field, so the bottom area is reachable only by
   * searching getRoot(); its lookup in bind still makes the layout require it.
   */
  public ConfirmAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding includeFooter, @NonNull HeaderBackStopTitleBinding includeHeader,
      @NonNull TextView tvAccount, @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvAccount = tvAccount;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirm_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmAccountInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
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
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.tv_account;
      // This class writes no text into tvAccount; whatever account details it shows must be set by
      // the code using the binding.
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      return new ConfirmAccountInfoBinding((ConstraintLayout) rootView, binding_includeFooter,
          binding_includeHeader, tvAccount, viewBottomButton);
    }
    // For a root that has the footer and header but no tv_account, id is R.id.tv_account at the
    // break, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
