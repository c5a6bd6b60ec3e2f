/*
 * Connects TopFragment's annotated fields and its onClick handler to views in the inflated layout.
 * The constructor looks up each required view by id and assigns it to the matching fragment field,
 * casting btnInfo to Button. It gives the five clickable views a debouncing listener that calls
 * target.onClick(v), so the fragment can switch on the clicked view's id. It keeps its own
 * references to those views so that unbind can detach the listeners, and unbind may run only once.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class TopFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private TopFragment target;

  private View viewBtnBiometric;

  private View viewBtnQRCode;

  private View viewBtnUserInfo;

  private View viewHeaderNotification;

  private View viewBtnRetryRegisterPin;

  public TopFragment_ViewBinding(final TopFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.view_btn_biometric, "field 'btnBiometric' and method 'onClick'");
    target.btnBiometric = view;
    viewBtnBiometric = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_btn_qrcode, "field 'btnQRCode' and method 'onClick'");
    target.btnQRCode = view;
    viewBtnQRCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_user_info, "field 'btnInfo' and method 'onClick'");
    // castView checks that the found view is a Button before it is assigned, while the view's
    // listener is kept on the uncast reference.
    target.btnInfo = Utils.castView(view, R.id.bt_user_info, "field 'btnInfo'", Button.class);
    viewBtnUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.imgArrowUp1 = Utils.findRequiredViewAsType(source, R.id.imv_arrow_top1, "field 'imgArrowUp1'", ImageView.class);
    target.imgArrowUp2 = Utils.findRequiredViewAsType(source, R.id.imv_arrow_top2, "field 'imgArrowUp2'", ImageView.class);
    // The notification header and retry button have no field on the fragment, only a click
    // listener.
    view = Utils.findRequiredView(source, R.id.header_notification, "method 'onClick'");
    viewHeaderNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_retry_register_pin, "method 'onClick'");
    viewBtnRetryRegisterPin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBiometric = null;
    target.btnQRCode = null;
    target.btnInfo = null;
    target.tvVersion = null;
    target.imgArrowUp1 = null;
    target.imgArrowUp2 = null;

    // The listeners are detached before the references are dropped, so the old views no longer
    // call into the fragment.
    viewBtnBiometric.setOnClickListener(null);
    viewBtnBiometric = null;
    viewBtnQRCode.setOnClickListener(null);
    viewBtnQRCode = null;
    viewBtnUserInfo.setOnClickListener(null);
    viewBtnUserInfo = null;
    viewHeaderNotification.setOnClickListener(null);
    viewHeaderNotification = null;
    viewBtnRetryRegisterPin.setOnClickListener(null);
    viewBtnRetryRegisterPin = null;
  }
}
