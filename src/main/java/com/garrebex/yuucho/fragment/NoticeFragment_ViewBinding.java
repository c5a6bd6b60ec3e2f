/*
 * Connects a NoticeFragment to its inflated layout. The constructor fills the title and web view
 * fields and routes back-button clicks to onClick. unbind undoes this once.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View viewHeaderBtnBack;

  public NoticeFragment_ViewBinding(final NoticeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_notice, "field 'webView'", WebView.class);
    // Required lookups throw when source lacks the id, and the quoted text names the field or
    // method in that error.
    view = Utils.findRequiredView(source, R.id.header_btn_back, "method 'onClick'");
    viewHeaderBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeFragment target = this.target;
    // A second unbind fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    viewHeaderBtnBack.setOnClickListener(null);
    viewHeaderBtnBack = null;
  }
}
