/*
 * Binds RegRequestOtpFragment to its layout. Five views are assigned to fields, and three
 * clickable views (next, stop and edit-phone-number) get debounced listeners that all call the
 * same onClick(View), which switches on the id. The stop and edit views have no field in the
 * fragment, so this class keeps its own reference to every clickable view. unbind clears the
 * fields and then uses those references to detach the listeners. A missing id in the layout throws
 * during binding.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class RegRequestOtpFragment_ViewBinding implements Unbinder {
  private RegRequestOtpFragment target;

  private View viewBtnNext;

  private View viewHeaderBtnStop;

  private View viewEditPhoneNumber;

  public RegRequestOtpFragment_ViewBinding(final RegRequestOtpFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.btnBack = Utils.findRequiredView(source, R.id.header_btn_back, "field 'btnBack'");
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = view;
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so onClick can tell the three sources apart by id.
        target.onClick(p0);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_btn_stop, "method 'onClick'");
    viewHeaderBtnStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_edit_phonenumber, "method 'onClick'");
    viewEditPhoneNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegRequestOtpFragment target = this.target;
    // A second unbind is rejected here instead of failing on the null target further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhoneNumber = null;
    target.btnBack = null;
    target.btnNext = null;
    target.tvNext = null;

    // Removing each listener frees its hold on the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewHeaderBtnStop.setOnClickListener(null);
    viewHeaderBtnStop = null;
    viewEditPhoneNumber.setOnClickListener(null);
    viewEditPhoneNumber = null;
  }
}
