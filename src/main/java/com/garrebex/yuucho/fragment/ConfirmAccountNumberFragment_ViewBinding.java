/*
 * Binds ConfirmAccountNumberFragment's title, account number text, next label and next button.
 * Clicks on the next, header back and header stop views go to the fragment's onClick, which tells
 * them apart by view id. The three clickable views are remembered so unbind can remove their
 * listeners, and a second unbind throws IllegalStateException.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class ConfirmAccountNumberFragment_ViewBinding implements Unbinder {
  private ConfirmAccountNumberFragment target;

  private View nextButtonView;

  private View backButtonView;

  private View stopButtonView;

  public ConfirmAccountNumberFragment_ViewBinding(final ConfirmAccountNumberFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the inflated layout, naming the field in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number_confirm, "field 'tvAccountNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    nextButtonView = view;
    // Clicks pass through DebouncingOnClickListener, so a quick double tap on next starts the
    // registration task once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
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
  }

  @Override
  public void unbind() {
    ConfirmAccountNumberFragment target = this.target;
    // Reading and clearing target up front guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAccountNumber = null;
    target.btnNext = null;
    target.tvNext = null;

    // Listeners are cleared through the stored views, since the back and stop views have no field
    // on the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    stopButtonView.setOnClickListener(null);
    stopButtonView = null;
  }
}
