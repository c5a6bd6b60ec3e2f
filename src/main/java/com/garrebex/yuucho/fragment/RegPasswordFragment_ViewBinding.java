/*
 * Links a RegPasswordFragment to its layout. The constructor assigns the title, account number,
 * password and next-button fields and wires the next, back, stop and forget-password clicks
 * through debouncing listeners into onClick(View). unbind nulls the four fields, then removes the
 * four listeners.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegPasswordFragment_ViewBinding implements Unbinder {
  private RegPasswordFragment target;

  /**
   * Held only for unbind, which needs each clicked view to clear its listener; the next button is
   * also stored on the target as btnNext.
   */
  private View viewBtnNext;

  private View viewHeaderBtnBack;

  private View viewHeaderBtnStop;

  private View viewForgetPassword;

  public RegPasswordFragment_ViewBinding(final RegPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when source lacks the id, with the quoted description in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    viewBtnNext = view;
    // The debouncing listener ignores clicks that come in quick succession, guarding next against
    // double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_btn_back, "method 'onClick'");
    viewHeaderBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onClick tell the four sources apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_btn_stop, "method 'onClick'");
    viewHeaderBtnStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_forget_password, "method 'onClick'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegPasswordFragment target = this.target;
    // Stops a second unbind from running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAccountNumber = null;
    target.edtPassword = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewHeaderBtnBack.setOnClickListener(null);
    viewHeaderBtnBack = null;
    viewHeaderBtnStop.setOnClickListener(null);
    viewHeaderBtnStop = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
