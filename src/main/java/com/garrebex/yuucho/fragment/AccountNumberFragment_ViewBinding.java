/*
 * Connects AccountNumberFragment to its inflated layout. The constructor looks up each required
 * view and stores it in the fragment's package-private fields. It also routes clicks on the next,
 * back, stop and forgotten-account views to the fragment's onClick. The clickable views are kept
 * here so unbind can detach their listeners later, and once unbind has run the binding can't be
 * used again.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class AccountNumberFragment_ViewBinding implements Unbinder {
  private AccountNumberFragment target;

  private View nextButtonView;

  private View backButtonView;

  private View stopButtonView;

  private View forgetAccountView;

  public AccountNumberFragment_ViewBinding(final AccountNumberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout,
    // putting the quoted description in the message, so layout ids and fields must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    nextButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after the previous one, so a quick double tap on next reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtNumber1 = Utils.findRequiredViewAsType(source, R.id.edt_number1, "field 'edtNumber1'", EditText.class);
    target.edtNumber2 = Utils.findRequiredViewAsType(source, R.id.edt_number2, "field 'edtNumber2'", EditText.class);
    target.edtNumber3 = Utils.findRequiredViewAsType(source, R.id.edt_number3, "field 'edtNumber3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.header_btn_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_btn_stop, "method 'onClick'");
    stopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_forget_account, "method 'onClick'");
    forgetAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountNumberFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnNext = null;
    target.edtNumber1 = null;
    target.edtNumber2 = null;
    target.edtNumber3 = null;

    // Detaching listeners means the views no longer refer back to the fragment after its view is
    // destroyed.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
    forgetAccountView.setOnClickListener(null);
    forgetAccountView = null;
  }
}
