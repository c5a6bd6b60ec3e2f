/*
 * Binds the transaction-consent layout: two radio buttons, a radio group, and the included header
 * and footer. bind checks six IDs in a fixed order and builds the nested footer and header
 * bindings as it reaches them. The first missing view stops the checks with a NullPointerException
 * that names it. inflate creates the view tree and then goes through bind, so both entry points
 * end in the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class ConfirmTransactionBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton btnAgree;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final HeaderBackStopTitleBinding header;

  @NonNull
  public final RadioGroup rdgGroupChoose;

  public ConfirmTransactionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnAgree, @NonNull RadioButton btnNonAgree,
      @NonNull FooterBinding footer, @NonNull HeaderBackStopTitleBinding header,
      @NonNull RadioGroup rdgGroupChoose, @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.footer = footer;
    this.header = header;
    this.rdgGroupChoose = rdgGroupChoose;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root itself. The optional
    // addView afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_confirm_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmTransactionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so whichever break runs leaves id naming the view that was
    // just not found.
    missingId: {
      id = R.id.btn_agree;
      RadioButton btnAgree = (RadioButton) rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      // The non-agree button must be present for bind to succeed, and its absence is reported the
      // same way as any other missing view.
      id = R.id.btn_non_agree;
      RadioButton btnNonAgree = (RadioButton) rootView.findViewById(id);
      if (btnNonAgree == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View include_footer = rootView.findViewById(id);
      if (include_footer == null) {
        break missingId;
      }
      // The footer binding is created before the header is looked up, so anything
      // FooterBinding.bind raises comes before the remaining checks.
      FooterBinding binding_footer = FooterBinding.bind(include_footer);

      id = R.id.include_header;
      View include_header = rootView.findViewById(id);
      if (include_header == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_header = HeaderBackStopTitleBinding.bind(include_header);

      id = R.id.rdg_group_choose;
      RadioGroup rdgGroupChoose = (RadioGroup) rootView.findViewById(id);
      if (rdgGroupChoose == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = (LinearLayout) rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root element has that type; any other
      // root throws ClassCastException here.
      return new ConfirmTransactionBinding((ConstraintLayout) rootView, btnAgree, btnNonAgree,
          binding_footer, binding_header, rdgGroupChoose, viewBottomButton);
    }
    // Example: with btn_agree present but btn_non_agree absent, id was last set at the second
    // lookup, so the message names btn_non_agree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
