/*
 * Binds AuthCompleteFragment's title, next button and next label, and forwards next-button clicks
 * to the fragment's parameterless onClick. unbind clears those fields and the listener, and throws
 * if it is called a second time.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class AuthCompleteFragment_ViewBinding implements Unbinder {
  private AuthCompleteFragment target;

  private View nextButtonView;

  public AuthCompleteFragment_ViewBinding(final AuthCompleteFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    nextButtonView = view;
    // The debouncing listener lets a fast double tap reach onClick once, so onFinish isn't
    // triggered twice.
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
    AuthCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnNext = null;
    target.tvNext = null;

    // The listener is removed through the kept view reference because the fragment's btnNext field
    // has already been cleared above.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
