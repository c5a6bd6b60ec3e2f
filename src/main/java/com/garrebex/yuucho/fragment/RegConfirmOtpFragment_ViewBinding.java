/*
 * Links a RegConfirmOtpFragment to its layout. The constructor fills five view fields and wires
 * four click sources (next, stop, not-call and recall) through debouncing listeners into the
 * single onClick(View), which tells them apart by id. unbind clears the fields and detaches every
 * listener.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegConfirmOtpFragment_ViewBinding implements Unbinder {
  private RegConfirmOtpFragment target;

  /**
   * These four references exist so unbind can remove each click listener; of them, only the next
   * button is also stored on the target.
   */
  private View viewHeaderBtnStop;

  private View viewBtnNext;

  private View viewNotCall;

  private View viewBtnRecall;

  public RegConfirmOtpFragment_ViewBinding(final RegConfirmOtpFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    // btnBack is looked up as a plain View with no type cast, so any view type under that id fits.
    target.btnBack = Utils.findRequiredView(source, R.id.header_btn_back, "field 'btnBack'");
    target.edtOTP = Utils.findRequiredViewAsType(source, R.id.edt_input_otp, "field 'edtOTP'", EditText.class);
    // Lookups throw if source lacks an id, naming the field or method in the message, so the
    // layout and the fragment must agree.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onClick can switch on its id.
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
    view = Utils.findRequiredView(source, R.id.view_not_call, "method 'onClick'");
    viewNotCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recall, "method 'onClick'");
    viewBtnRecall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegConfirmOtpFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhoneNumber = null;
    target.btnBack = null;
    target.edtOTP = null;
    target.btnNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewHeaderBtnStop.setOnClickListener(null);
    viewHeaderBtnStop = null;
    viewNotCall.setOnClickListener(null);
    viewNotCall = null;
    viewBtnRecall.setOnClickListener(null);
    viewBtnRecall = null;
  }
}
