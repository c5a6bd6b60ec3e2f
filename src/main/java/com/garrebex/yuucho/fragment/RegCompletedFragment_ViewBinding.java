/*
 * Binds a RegCompletedFragment's title, next button and next label, with next-button clicks going
 * through a debouncing listener to onClick. unbind clears all three fields and the listener.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegCompletedFragment_ViewBinding implements Unbinder {
  private RegCompletedFragment target;

  private View viewBtnNext;

  public RegCompletedFragment_ViewBinding(final RegCompletedFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    // The next button is both a field and a click source, so it is stored in target.btnNext and in
    // viewBtnNext.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    RegCompletedFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnNext = null;
    target.tvNext = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
