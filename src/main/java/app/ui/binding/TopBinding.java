/*
 * Binds the top screen. It exposes the passcode-settings and user-info buttons, two arrow images,
 * the version text, the biometric and QR-code button areas, and the toolbar header. bind checks
 * nineteen ids in a fixed order under the root and throws a NullPointerException naming the first
 * one absent. Only when all are found does it call the constructor, which keeps just part of what
 * it receives. inflate inflates the layout and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class TopBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btSettingPasscode;

  @NonNull
  public final Button btUserInfo;

  @NonNull
  public final ImageView imvArrowTop1;

  @NonNull
  public final ImageView imvArrowTop2;

  @NonNull
  public final ToolbarBinding includeHeader;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ConstraintLayout viewBtnBiometric;

  @NonNull
  public final ConstraintLayout viewBtnQrcode;

  /**
   * Of the twenty parameters only nine become fields. The other eleven views, such as tvBiometric
   * and ivQrcode, are required by bind but can be reached from an instance only by searching
   * getRoot().
   */
  public TopBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSettingPasscode,
      @NonNull Button btUserInfo, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView, @NonNull ImageView imvArrow, @NonNull ImageView imvArrow2,
      @NonNull ImageView imvArrowTop1, @NonNull ImageView imvArrowTop2, @NonNull ImageView imvPc,
      @NonNull ToolbarBinding includeHeader, @NonNull ImageView ivBiometric,
      @NonNull ImageView ivQrcode, @NonNull RelativeLayout linearLayout,
      @NonNull TextView tvBiometric, @NonNull TextView tvQrcode, @NonNull TextView tvVersion,
      @NonNull ConstraintLayout viewBtnBiometric, @NonNull ConstraintLayout viewBtnQrcode,
      @NonNull RelativeLayout viewQrcodeView1) {
    this.rootView = rootView;
    this.btSettingPasscode = btSettingPasscode;
    this.btUserInfo = btUserInfo;
    this.imvArrowTop1 = imvArrowTop1;
    this.imvArrowTop2 = imvArrowTop2;
    this.includeHeader = includeHeader;
    this.tvVersion = tvVersion;
    this.viewBtnBiometric = viewBtnBiometric;
    this.viewBtnQrcode = viewBtnQrcode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's own root for bind;
    // parent is still given so the root gets layout parameters generated for it.
    View root = inflater.inflate(R.layout.fragment_top, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.bt_setting_passcode;
      Button btSettingPasscode = rootView.findViewById(id);
      if (btSettingPasscode == null) {
        break missingId;
      }

      id = R.id.bt_user_info;
      Button btUserInfo = rootView.findViewById(id);
      if (btUserInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imv_arrow;
      ImageView imvArrow = rootView.findViewById(id);
      if (imvArrow == null) {
        break missingId;
      }

      id = R.id.imv_arrow2;
      ImageView imvArrow2 = rootView.findViewById(id);
      if (imvArrow2 == null) {
        break missingId;
      }

      id = R.id.imv_arrow_top1;
      ImageView imvArrowTop1 = rootView.findViewById(id);
      if (imvArrowTop1 == null) {
        break missingId;
      }

      id = R.id.imv_arrow_top2;
      ImageView imvArrowTop2 = rootView.findViewById(id);
      if (imvArrowTop2 == null) {
        break missingId;
      }

      id = R.id.imv_pc;
      ImageView imvPc = rootView.findViewById(id);
      if (imvPc == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      // The header here is bound as a ToolbarBinding rather than one of the title-header bindings,
      // so its children are reached through that type.
      ToolbarBinding binding_includeHeader = ToolbarBinding.bind(includeHeader);

      id = R.id.iv_biometric;
      ImageView ivBiometric = rootView.findViewById(id);
      if (ivBiometric == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // The view with id linearLayout must be a RelativeLayout; the declared type, not the id,
      // decides what is expected, and a different class fails with ClassCastException at this
      // assignment.
      RelativeLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_biometric;
      TextView tvBiometric = rootView.findViewById(id);
      if (tvBiometric == null) {
        break missingId;
      }

      id = R.id.tv_qrcode;
      TextView tvQrcode = rootView.findViewById(id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_btn_biometric;
      // The biometric and QR-code areas are exposed as whole ConstraintLayouts, while their icon
      // and label views found above are not kept, so changing those means searching getRoot().
      ConstraintLayout viewBtnBiometric = rootView.findViewById(id);
      if (viewBtnBiometric == null) {
        break missingId;
      }

      id = R.id.view_btn_qrcode;
      ConstraintLayout viewBtnQrcode = rootView.findViewById(id);
      if (viewBtnQrcode == null) {
        break missingId;
      }

      id = R.id.view_qrcode_view1;
      RelativeLayout viewQrcodeView1 = rootView.findViewById(id);
      if (viewQrcodeView1 == null) {
        break missingId;
      }

      // The cast runs only after all nineteen lookups succeed, so missing views are reported
      // first; a root that is not a ConstraintLayout then fails with ClassCastException.
      return new TopBinding((ConstraintLayout) rootView, btSettingPasscode, btUserInfo,
          constraintLayout, imageView, imvArrow, imvArrow2, imvArrowTop1, imvArrowTop2, imvPc,
          binding_includeHeader, ivBiometric, ivQrcode, linearLayout, tvBiometric, tvQrcode,
          tvVersion, viewBtnBiometric, viewBtnQrcode, viewQrcodeView1);
    }
    // Example: if the layout lacks only imv_pc, eight lookups succeed and id holds R.id.imv_pc.
    // The remaining ten ids are never checked, and the message names imv_pc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
