/*
 * Binds the terms screen, giving typed access to the terms and privacy buttons, their two check
 * boxes, and the included footer and back/stop header. bind walks fourteen ids in a fixed order
 * and throws a NullPointerException naming the first one absent; it builds the instance only when
 * all are found. inflate inflates the layout and passes its root to bind. Only the buttons, check
 * boxes and included bindings become fields; the block, title and bottom layouts are checked for
 * presence but not exposed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class TermBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrivacy;

  @NonNull
  public final Button btnTerm;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final CheckBox privacyCheck;

  @NonNull
  public final CheckBox termCheck;

  /**
   * Of the fifteen parameters only seven are stored: the root, both buttons, both check boxes and
   * the two included bindings. The LinearLayout blocks and titles passed in are not kept.
   */
  public TermBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrivacy,
      @NonNull Button btnTerm, @NonNull FooterBinding includeFooter,
      @NonNull HeaderBackStopTitleBinding includeHeader,
      @NonNull LinearLayout privacyButtonBlock, @NonNull CheckBox privacyCheck,
      @NonNull LinearLayout privacyCheckBlock, @NonNull LinearLayout privacyTitle,
      @NonNull LinearLayout termButtonBlock, @NonNull CheckBox termCheck,
      @NonNull LinearLayout termCheckBlock, @NonNull LinearLayout termTitle,
      @NonNull LinearLayout viewBottomButton, @NonNull LinearLayout viewTitle) {
    this.rootView = rootView;
    this.btnPrivacy = btnPrivacy;
    this.btnTerm = btnTerm;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.privacyCheck = privacyCheck;
    this.termCheck = termCheck;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the layout's own root for bind; parent is still passed so that
    // root gets layout parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_term, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.btn_privacy;
      Button btnPrivacy = rootView.findViewById(id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btn_term;
      Button btnTerm = rootView.findViewById(id);
      if (btnTerm == null) {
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

      // Layout-only containers are still required: removing privacy_button_block, or any other
      // block or title view, from the layout makes bind throw even though no field refers to it.
      id = R.id.privacy_button_block;
      LinearLayout privacyButtonBlock = rootView.findViewById(id);
      if (privacyButtonBlock == null) {
        break missingId;
      }

      id = R.id.privacy_check;
      // privacyCheck and termCheck are independent CheckBoxes, and this class sets no listeners,
      // so any link between the boxes and the buttons is up to the code using the binding.
      CheckBox privacyCheck = rootView.findViewById(id);
      if (privacyCheck == null) {
        break missingId;
      }

      id = R.id.privacy_check_block;
      LinearLayout privacyCheckBlock = rootView.findViewById(id);
      if (privacyCheckBlock == null) {
        break missingId;
      }

      id = R.id.privacy_title;
      LinearLayout privacyTitle = rootView.findViewById(id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.term_button_block;
      LinearLayout termButtonBlock = rootView.findViewById(id);
      if (termButtonBlock == null) {
        break missingId;
      }

      id = R.id.term_check;
      CheckBox termCheck = rootView.findViewById(id);
      if (termCheck == null) {
        break missingId;
      }

      id = R.id.term_check_block;
      LinearLayout termCheckBlock = rootView.findViewById(id);
      if (termCheckBlock == null) {
        break missingId;
      }

      id = R.id.term_title;
      LinearLayout termTitle = rootView.findViewById(id);
      if (termTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      id = R.id.view_title;
      LinearLayout viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      return new TermBinding((ConstraintLayout) rootView, btnPrivacy, btnTerm, binding_includeFooter,
          binding_includeHeader, privacyButtonBlock, privacyCheck, privacyCheckBlock, privacyTitle,
          termButtonBlock, termCheck, termCheckBlock, termTitle, viewBottomButton, viewTitle);
    }
    // Example: with everything present except view_title, thirteen lookups pass and id ends as
    // R.id.view_title. The message is "Missing required view with ID: " followed by that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
