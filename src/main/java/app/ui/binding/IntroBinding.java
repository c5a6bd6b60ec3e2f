/*
 * Binds the intro screen: a pager, previous and next image buttons, a row of dots, a register
 * area, a text view and an included header with stop and title views. inflate creates the tree and
 * passes its root to bind. bind checks ten IDs in a fixed order, builds the header binding from
 * its include, and either returns a complete instance or throws a NullPointerException naming the
 * first ID it could not find. Every field is final and fixed at construction.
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

public final class IntroBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is typed as a ConstraintLayout, not a Button, so the cast in bind only holds while
   * btn_register is declared with that element type.
   */
  @NonNull
  public final ConstraintLayout btnRegister;

  @NonNull
  public final AppCompatImageButton btnNext;

  @NonNull
  public final AppCompatImageButton btnPrev;

  /**
   * Built by HeaderStopTitleBinding.bind from the include view, so this binding gets that header's
   * stop button and title.
   */
  @NonNull
  public final HeaderStopTitleBinding header;

  @NonNull
  public final LinearLayout layoutDots;

  /**
   * This is typed as a plain View, so bind needs no cast and accepts any element type that carries
   * register_view.
   */
  @NonNull
  public final View registerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout viewController;

  @NonNull
  public final ViewPager viewPager;

  /**
   * bottomArea is part of the signature because bind requires bottom_area to exist; it is not
   * assigned to any field.
   */
  public IntroBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomArea,
      @NonNull AppCompatImageButton btnNext, @NonNull AppCompatImageButton btnPrev,
      @NonNull ConstraintLayout btnRegister, @NonNull HeaderStopTitleBinding header,
      @NonNull LinearLayout layoutDots, @NonNull View registerView, @NonNull TextView textView,
      @NonNull RelativeLayout viewController, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.header = header;
    this.layoutDots = layoutDots;
    this.registerView = registerView;
    this.textView = textView;
    this.viewController = viewController;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout's own root. The addView afterwards needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    int id;
    // bottom_area is checked first, so a layout missing several views reports bottom_area before
    // any of the others.
    missingId: {
      id = R.id.bottom_area;
      LinearLayout bottomArea = (LinearLayout) rootView.findViewById(id);
      if (bottomArea == null) {
        break missingId;
      }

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
      // The header binding is built before layoutDots is checked, so any error raised inside it
      // comes before the later lookups.
      HeaderStopTitleBinding binding_header = HeaderStopTitleBinding.bind(include_header);

      id = R.id.layoutDots;
      LinearLayout layoutDots = (LinearLayout) rootView.findViewById(id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.register_view;
      View registerView = rootView.findViewById(id);
      if (registerView == null) {
        break missingId;
      }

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

      // The root is cast to ConstraintLayout, so a layout whose root is another type throws
      // ClassCastException.
      return new IntroBinding((ConstraintLayout) rootView, bottomArea, btnNext, btnPrev, btnRegister,
          binding_header, layoutDots, registerView, textView, viewController, viewPager);
    }
    // Example: if register_view alone is absent, the first six steps pass, id ends as
    // R.id.register_view, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
