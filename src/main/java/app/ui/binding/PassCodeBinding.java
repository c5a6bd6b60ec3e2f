/*
 * Binds the pass code layout: a header include, a message text, the row of digit indicators and
 * the keypad, the last two being custom view classes. inflate creates the layout unattached and
 * may add it to the parent before bind looks up each child by id. bind returns only when all four
 * lookups succeed, and it wraps the header include in its own binding as soon as it is found. The
 * first missing id ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.fidoapp.pincode.view.KeyboardView;

import jp.pellazo.jp_bank.fidoapp.pincode.view.PinCodeRoundView;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_pass_code: a back-stop-title header, a message, the entered-digit dots and
     the keypad.
 */
public final class PassCodeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  /**
   * Held as the custom KeyboardView type. A view under this id that is of another class makes the
   * cast in bind throw.
   */
  @NonNull
  public final KeyboardView pinCodeKeyboardView;

  @NonNull
  public final PinCodeRoundView pinCodeRoundView;

  @NonNull
  public final TextView tvMessage;

  public PassCodeBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBackStopTitleBinding
      includeHeader, @NonNull KeyboardView pinCodeKeyboardView, @NonNull PinCodeRoundView
      pinCodeRoundView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.pinCodeKeyboardView = pinCodeKeyboardView;
    this.pinCodeRoundView = pinCodeRoundView;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
      parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's root and not the parent.
    // Asking to attach requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pass_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassCodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labelled block can report
    // which one failed.
    int id;
    missingId: {
      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader =
          HeaderBackStopTitleBinding.bind(includeHeader);

      id = R.id.pin_code_keyboard_view;
      // The cast checks the class. A view under this id that is not a KeyboardView raises
      // ClassCastException rather than the missing-view error.
      KeyboardView pinCodeKeyboardView = (KeyboardView) rootView.findViewById(id);
      if (pinCodeKeyboardView == null) {
        break missingId;
      }

      id = R.id.pin_code_round_view;
      PinCodeRoundView pinCodeRoundView = (PinCodeRoundView) rootView.findViewById(id);
      if (pinCodeRoundView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new PassCodeBinding((ConstraintLayout) rootView, binding_includeHeader,
          pinCodeKeyboardView, pinCodeRoundView, tvMessage);
    }
    // Reached only through a break. The message carries the entry name from the resources, so a
    // layout edit that drops or renames one of these views shows up here at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
