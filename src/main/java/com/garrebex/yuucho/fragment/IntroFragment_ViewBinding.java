/*
 * Binds IntroFragment's title, pager and dot container, plus its previous, next and register
 * views, routing clicks on the last three to the fragment's onClick. The previous and next views
 * are cast to ImageButton to match their fields, while the register view stays a plain View.
 * unbind nulls every bound field, detaches the three click listeners and throws if called again.
 */
package com.garrebex.yuucho.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.pellazo.jp_bank.FIDOapp.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  private View nextButtonView;

  private View prevButtonView;

  private View registerButtonView;

  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_tv_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'dotsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    // castView checks the found view against ImageButton and throws with the quoted description if
    // the layout uses another type.
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageButton.class);
    nextButtonView = view;
    // Debouncing means a rapid double tap on next moves the pager by one page, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "field 'btnPrev' and method 'onClick'");
    target.btnPrev = Utils.castView(view, R.id.btn_prev, "field 'btnPrev'", ImageButton.class);
    prevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = view;
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    // Target is cleared first so that a repeated unbind fails at once instead of reaching the view
    // references nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.viewPager = null;
    target.dotsLayout = null;
    target.btnNext = null;
    target.btnPrev = null;
    target.btnRegister = null;

    // Detaches listeners so the views no longer refer back to the fragment once its view is
    // destroyed.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
