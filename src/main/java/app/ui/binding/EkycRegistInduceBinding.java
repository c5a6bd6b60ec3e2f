/*
 * Binds a paged layout with previous and next image buttons, a row of dots, a register area and an
 * included header that has stop and title views. inflate creates the tree and calls bind. bind
 * looks up eight IDs in order and delegates the header include to HeaderStopTitleBinding.bind. If
 * any of the eight views is absent, bind throws a NullPointerException naming that ID instead of
 * returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class EkycRegistInduceBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnNext;

  @NonNull
  public final AppCompatImageButton btnPrev;

  /**
   * This is typed as a ConstraintLayout, not a Button, so the cast in bind only works while the
   * layout declares btn_register with that element type.
   */
  @NonNull
  public final ConstraintLayout btnRegister;

  /**
   * Built from the included header view. It exposes that header's stop button and title.
   */
  @NonNull
  public final HeaderStopTitleBinding header;

  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final ViewPager viewPager;

  public EkycRegistInduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnNext, @NonNull AppCompatImageButton btnPrev,
      @NonNull ConstraintLayout btnRegister, @NonNull HeaderStopTitleBinding header,
      @NonNull LinearLayout layoutDots, @NonNull TextView textView,
      @NonNull RelativeLayout viewController, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnRegister = btnRegister;
    this.header = header;
    this.layoutDots = layoutDots;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EkycRegistInduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added only on request. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_ekyc_regist_induce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EkycRegistInduceBinding bind(@NonNull View rootView) {
    int id;
    // The order of the steps below sets which ID gets reported when several views are missing:
    // only the first one found absent is named.
    missingId: {
      id = R.id.btn_next;
      AppCompatImageButton btnNext = (AppCompatImageButton) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      AppCompatImageButton btnPrev = (AppCompatImageButton) rootView.findViewById(id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_register;
      ConstraintLayout btnRegister = (ConstraintLayout) rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.include_header;
      View include_header = rootView.findViewById(id);
      if (include_header == null) {
        break missingId;
      }
      // The nested header bind runs before layoutDots is checked, so an error inside the header
      // surfaces first.
      HeaderStopTitleBinding binding_header = HeaderStopTitleBinding.bind(include_header);

      id = R.id.layoutDots;
      LinearLayout layoutDots = (LinearLayout) rootView.findViewById(id);
      if (layoutDots == null) {
        break missingId;
      }

      // textView and view_controller must both exist in the layout for bind to succeed, even
      // though this binding exposes neither of them as a field.
      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_controller;
      RelativeLayout viewController = (RelativeLayout) rootView.findViewById(id);
      if (viewController == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is of any other type throws
      // ClassCastException.
      return new EkycRegistInduceBinding((ConstraintLayout) rootView, btnNext, btnPrev,
          btnRegister, binding_header, layoutDots, textView, viewController, viewPager);
    }
    // Example: if view_pager is the only missing view, every earlier step passes, id ends as
    // R.id.view_pager, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
