/*
 * Binds TermFragment to its layout. The scroll view, title, WebView and agree button go into
 * fields, and the agree, back and decline views get debounced listeners that all call
 * onClick(View), which switches on the id. The back and decline views have no field, so this class
 * holds its own references to all three clickable views for unbind to detach. Any missing id
 * throws during binding.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class TermFragment_ViewBinding implements Unbinder {
  private TermFragment target;

  private View viewBtnAgree;

  private View viewHeaderBtnBack;

  private View viewBtnNonAgree;

  public TermFragment_ViewBinding(final TermFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_web_view, "field 'scrollView'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.wvTerm = Utils.findRequiredViewAsType(source, R.id.wb_term, "field 'wvTerm'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onClick'");
    // The agree view is looked up once as a plain View for the listener and then cast-checked to
    // Button for the field; a different widget type throws here.
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    viewBtnAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_btn_back, "method 'onClick'");
    viewHeaderBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_non_agree, "method 'onClick'");
    viewBtnNonAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TermFragment target = this.target;
    // Rejects a second unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvTitle = null;
    target.wvTerm = null;
    target.btnAgree = null;

    // Listeners are detached after the fields are cleared, through the references kept in this
    // class.
    viewBtnAgree.setOnClickListener(null);
    viewBtnAgree = null;
    viewHeaderBtnBack.setOnClickListener(null);
    viewHeaderBtnBack = null;
    viewBtnNonAgree.setOnClickListener(null);
    viewBtnNonAgree = null;
  }
}
