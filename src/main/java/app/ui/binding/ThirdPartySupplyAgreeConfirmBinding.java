/*
 * Binds the third-party provision consent confirmation layout. It exposes the agree/non-agree
 * radio group, the register-flow area, the link button, and the included footer and back/stop
 * header. inflate creates the layout and calls bind, which looks up eight ids in order. The first
 * missing one ends in a NullPointerException carrying its resource name; otherwise all found views
 * go to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * 第三者提供への同意に関する確認画面のレイアウトのBindingクラス
 */
public final class ThirdPartySupplyAgreeConfirmBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final RadioGroup rdgGroupChoose;

  @NonNull
  public final LinearLayout registerFlowArea;

  @NonNull
  public final Button thirdPartySupplyAgreeLink;

  /**
   * btnAgree, btnNonAgree and viewBottomButton are not kept, so the chosen option is read through
   * rdgGroupChoose, for example by comparing its checked radio button id with R.id.btn_agree.
   */
  public ThirdPartySupplyAgreeConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton btnAgree, @NonNull RadioButton btnNonAgree,
      @NonNull FooterBinding includeFooter, @NonNull HeaderBackStopTitleBinding includeHeader,
      @NonNull RadioGroup rdgGroupChoose, @NonNull LinearLayout registerFlowArea,
      @NonNull Button thirdPartySupplyAgreeLink, @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.rdgGroupChoose = rdgGroupChoose;
    this.registerFlowArea = registerFlowArea;
    this.thirdPartySupplyAgreeLink = thirdPartySupplyAgreeLink;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThirdPartySupplyAgreeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's own root, which bind searches; passing parent
    // still lets that root receive layout parameters suited to the parent.
    View root = inflater.inflate(R.layout.fragment_third_party_supply_agree_confirm, parent, false);
    // A true attachToParent requires a non-null parent; with null this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartySupplyAgreeConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.btn_agree;
      // The two radio buttons are looked up before their group, so a layout without btn_agree is
      // reported as btn_agree even if the group is missing too.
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
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.rdg_group_choose;
      RadioGroup rdgGroupChoose = rootView.findViewById(id);
      if (rdgGroupChoose == null) {
        break missingId;
      }

      id = R.id.register_flow_area;
      LinearLayout registerFlowArea = rootView.findViewById(id);
      if (registerFlowArea == null) {
        break missingId;
      }

      id = R.id.third_party_supply_agree_link;
      // The assignment fixes the expected type: findViewById is generic, so a view with this id
      // that is not a Button fails with ClassCastException here instead of being reported as
      // missing.
      Button thirdPartySupplyAgreeLink = rootView.findViewById(id);
      if (thirdPartySupplyAgreeLink == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      return new ThirdPartySupplyAgreeConfirmBinding((ConstraintLayout) rootView, btnAgree,
          btnNonAgree, binding_includeFooter, binding_includeHeader, rdgGroupChoose,
          registerFlowArea, thirdPartySupplyAgreeLink, viewBottomButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
