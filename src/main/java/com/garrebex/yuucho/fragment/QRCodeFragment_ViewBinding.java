/*
 * Links a QRCodeFragment to its layout. The constructor assigns the scanner and title fields and
 * sends debounced back-button clicks to onClick. unbind clears the fields and drops the listener.
 */
package com.garrebex.yuucho.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import jp.pellazo.jp_bank.FIDOapp.R;

public class QRCodeFragment_ViewBinding implements Unbinder {
  private QRCodeFragment target;

  /**
   * Held only so unbind can remove the click listener later.
   */
  private View viewHeaderBtnBack;

  public QRCodeFragment_ViewBinding(final QRCodeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id, and the quoted text names the field in
    // that error.
    target.barcodeView = Utils.findRequiredViewAsType(source, R.id.decode_bar, "field 'barcodeView'", DecoratedBarcodeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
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
    QRCodeFragment target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeView = null;
    target.tvTitle = null;

    viewHeaderBtnBack.setOnClickListener(null);
    viewHeaderBtnBack = null;
  }
}
