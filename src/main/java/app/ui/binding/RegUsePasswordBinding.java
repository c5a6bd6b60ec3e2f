/*
 * Inflates the password-use consent layout and exposes the agree radio button, its radio group,
 * five text views, an included info-items block, and the included header and footer. inflate
 * builds the tree and passes it to bind. bind checks nineteen ids in a fixed order beneath the
 * root and builds the binding only when every one resolves. On the first absent id it leaves the
 * lookup block and throws a NullPointerException carrying that id's resource name. The constructor
 * receives every resolved view, but only the subset listed as fields is kept for callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RegUsePasswordBinding {
  public final ConstraintLayout rootView;

  /**
   * Only the agree button is kept as a field; the non-agree button is required by bind but
   * reachable afterwards only through the radio group or the root.
   */
  public final RadioButton btnAgree;

  public final FooterBinding includeFooter;

  public final HeaderBackStopTitleBinding includeHeader;

  /**
   * The radio group containing the agree and non-agree buttons; callers can read the checked
   * choice from here.
   */
  public final RadioGroup rdgGroupChoose;

  /**
   * textview1 through textview5 are separate required views, each resolved by its own id in
   * numeric order during bind.
   */
  public final TextView textview1;

  public final TextView textview2;

  public final TextView textview3;

  public final TextView textview4;

  public final TextView textview5;

  /**
   * Holds the binding of the included info-items layout rather than its raw View; its inner views
   * are reached through that binding.
   */
  public final InfoItemsBinding viewStep;

  public RegUsePasswordBinding(ConstraintLayout rootView, RadioButton btnAgree,
      RadioButton btnNonAgree, FooterBinding includeFooter,
      HeaderBackStopTitleBinding includeHeader,
      RadioGroup rdgGroupChoose, TextView textview1,
      TextView textview2, TextView textview3, TextView textview4,
      TextView textview5, TextView tvSymbol1, TextView tvSymbol2,
      TextView tvSymbol3, LinearLayout viewBottomButton, View viewLine,
      InfoItemsBinding viewStep, ConstraintLayout viewText1,
      ConstraintLayout viewText2, ConstraintLayout viewText3) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.rdgGroupChoose = rdgGroupChoose;
    this.textview1 = textview1;
    this.textview2 = textview2;
    this.textview3 = textview3;
    this.textview4 = textview4;
    this.textview5 = textview5;
    this.viewStep = viewStep;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegUsePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added afterwards only if attachToParent is true, so a
    // null parent is acceptable only when not attaching.
    View root = inflater.inflate(R.layout.fragment_reg_use_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegUsePasswordBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The two radio buttons are checked first, so a layout missing either fails before the
      // includes are bound.
      id = R.id.btn_agree;
      RadioButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_non_agree;
      RadioButton btnNonAgree = rootView.findViewById(id);
      if (btnNonAgree == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // The footer binding is created as soon as its include is found, ahead of the remaining
      // checks; if a later id fails, this binding is discarded with the exception.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      // The radio group is resolved after both buttons, though findViewById locates each
      // independently anywhere under the root, so nesting does not affect the lookups.
      id = R.id.rdg_group_choose;
      RadioGroup rdgGroupChoose = rootView.findViewById(id);
      if (rdgGroupChoose == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = rootView.findViewById(id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = rootView.findViewById(id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = rootView.findViewById(id);
      if (textview3 == null) {
        break missingId;
      }

      id = R.id.textview4;
      TextView textview4 = rootView.findViewById(id);
      if (textview4 == null) {
        break missingId;
      }

      id = R.id.textview5;
      TextView textview5 = rootView.findViewById(id);
      if (textview5 == null) {
        break missingId;
      }

      // The three symbol text views are required for bind to succeed even though no field keeps
      // them.
      id = R.id.tv_symbol1;
      TextView tvSymbol1 = rootView.findViewById(id);
      if (tvSymbol1 == null) {
        break missingId;
      }

      id = R.id.tv_symbol2;
      TextView tvSymbol2 = rootView.findViewById(id);
      if (tvSymbol2 == null) {
        break missingId;
      }

      id = R.id.tv_symbol3;
      TextView tvSymbol3 = rootView.findViewById(id);
      if (tvSymbol3 == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      // view_line is looked up as a plain View, so any widget type with this id satisfies the
      // check.
      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_step;
      View viewStep = rootView.findViewById(id);
      if (viewStep == null) {
        break missingId;
      }
      // The info-items include is converted here, between the other plain lookups, which is why
      // the constructor takes an InfoItemsBinding for viewStep.
      InfoItemsBinding binding_viewStep = InfoItemsBinding.bind(viewStep);

      // The three text containers come last, and all of them must exist before an instance can be
      // built.
      id = R.id.view_text1;
      ConstraintLayout viewText1 = rootView.findViewById(id);
      if (viewText1 == null) {
        break missingId;
      }

      id = R.id.view_text2;
      ConstraintLayout viewText2 = rootView.findViewById(id);
      if (viewText2 == null) {
        break missingId;
      }

      id = R.id.view_text3;
      ConstraintLayout viewText3 = rootView.findViewById(id);
      if (viewText3 == null) {
        break missingId;
      }

      // The constructor runs only after all nineteen lookups have succeeded, and the root is cast
      // to ConstraintLayout at this point.
      return new RegUsePasswordBinding((ConstraintLayout) rootView, btnAgree, btnNonAgree,
          binding_includeFooter, binding_includeHeader, rdgGroupChoose, textview1, textview2,
          textview3, textview4, textview5, tvSymbol1, tvSymbol2, tvSymbol3, viewBottomButton,
          viewLine, binding_viewStep, viewText1, viewText2, viewText3);
    }
    // id holds whichever id was assigned just before the failed lookup, e.g. R.id.view_text3 if
    // only that container was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
