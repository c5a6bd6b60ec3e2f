/*
 * Two-button dialog for a forgotten PIN. The positive button calls onForgotPinClick on a
 * ForgotListener, while the negative button and dismissal do nothing. onAttach picks the listener,
 * taking the host context first and falling back to the first fragment of the fragment manager.
 * onCreate fills in the resource fields inherited from TwoButtonDialogFragment.
 */
package app.document.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.res.DrawableIds;
import app.res.StringIds;

import java.util.List;

/**
 * 機能：PIN忘れ時のダイアログ画面
 */
@SuppressWarnings("unused")
public class ChipPinForgotDialogFragment extends TwoButtonDialogFragment {

  public ForgotListener listener;

  /**
   * Relies on onAttach having set listener before any button press.
   */
  @Override public void onPositive() {
    listener.onForgotPinClick();
  }

  @Override public void onNegative() {

  }

  @Override public void onDismissed() {

  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // A host context that implements ForgotListener wins, and the fragment manager is not checked.
    if (context instanceof ForgotListener) {
      listener = (ForgotListener) context;
      return;
    }
    // Only the first fragment of the list is tried. An empty list makes get(0) throw
    // IndexOutOfBoundsException, while a null manager or a fragment that is not a listener ends in
    // the IllegalArgumentException below.
    androidx.fragment.app.FragmentManager fm = getFragmentManager();
    final List<Fragment> fragments = fm == null ? null : fm.getFragments();
    final Fragment fragment = fragments == null ? null : fragments.get(0);
    if (!(fragment instanceof ForgotListener)) {
      throw new IllegalArgumentException(
          "not implementation: document.chip.common.ui.ChipPinForgotDialogFragment");
    }
    listener = (ForgotListener) fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All five resource IDs are set after super.onCreate, so they replace whatever the base class
    // set there.
    titleRes = StringIds.liquid_identify_forgot_dialog_title;
    messageRes = StringIds.liquid_identify_forgot_dialog_text;
    okRes = StringIds.liquid_identify_forgot_dialog_buttonlabel_positive;
    iconRes = DrawableIds.ic_information;
    cancelRes = StringIds.cancel_label;
  }

  public interface ForgotListener {

    void onForgotPinClick();
  }
}
