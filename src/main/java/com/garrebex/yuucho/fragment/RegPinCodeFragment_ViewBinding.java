/*
 * Finds the four views RegPinCodeFragment needs in the inflated layout, assigns them to its fields
 * and routes taps on the next button to its onClick; unbind reverses this. Each lookup is
 * required, so a layout lacking one of these ids throws during binding.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegPinCodeFragment_ViewBinding implements Unbinder {
  private RegPinCodeFragment target;

  private View viewBtnNext;

  public RegPinCodeFragment_ViewBinding(final RegPinCodeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    viewBtnNext = view;
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rdgGroupChoose = Utils.findRequiredViewAsType(source, R.id.rdg_group_choose, "field 'rdgGroupChoose'", RadioGroup.class);
    target.rdbAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'rdbAgree'", RadioButton.class);
  }

  @Override
  public void unbind() {
    RegPinCodeFragment target = this.target;
    this.target = null;

    target.tvTitle = null;
    target.btnNext = null;
    target.rdgGroupChoose = null;
    target.rdbAgree = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
