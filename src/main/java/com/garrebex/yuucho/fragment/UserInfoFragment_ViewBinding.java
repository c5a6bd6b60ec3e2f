/*
 * Connects UserInfoFragment's six annotated fields to views in its layout and wires the header
 * back button to the fragment's no-argument onClick. Each lookup is required, so a missing id
 * fails during construction. The back button view is kept so that unbind can remove its listener.
 * unbind nulls the fields and throws if called twice.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Kept only so that unbind can detach its listener, since the fragment holds no field for it.
   */
  private View viewHeaderBtnBack;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
    target.tvLastDateUsedAuth = Utils.findRequiredViewAsType(source, R.id.tv_lastdate_usedauth, "field 'tvLastDateUsedAuth'", TextView.class);
    target.tvMsg1 = Utils.findRequiredViewAsType(source, R.id.tv_biometric_registered, "field 'tvMsg1'", TextView.class);
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.tv_pincode_registered, "field 'tvMsg2'", TextView.class);
    // viewAuth is bound as a plain View with no type check, because only its visibility is used.
    target.viewAuth = Utils.findRequiredView(source, R.id.unAuth, "field 'viewAuth'");
    view = Utils.findRequiredView(source, R.id.header_btn_back, "method 'onClick'");
    viewHeaderBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because the fragment's handler takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAccountNumber = null;
    target.tvLastDateUsedAuth = null;
    target.tvMsg1 = null;
    target.tvMsg2 = null;
    target.viewAuth = null;

    viewHeaderBtnBack.setOnClickListener(null);
    viewHeaderBtnBack = null;
  }
}
