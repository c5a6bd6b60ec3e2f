/*
 * Shows a full-screen dialog that the user cannot cancel, displaying one ChipReadingState's title,
 * message, icon and cancel-button visibility. The state arrives through bindViewModel, through the
 * "viewModel" argument string, or from saved instance state, where it is kept by enum name.
 * onCreateDialog finds the views and then binds whatever state is held at that point. Pressing
 * cancel dismisses the dialog and reports the current state to a listener. onAttach takes that
 * listener from the host context, or else from the fragment manager's first fragment.
 */
package app.chip.reading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;
import java.util.Objects;

public class ChipReadingDialogFragment extends DialogFragment {
  public static final int NO_FLAGS = 0;

  /**
   * Set in onAttach; the cancel click handler calls it without a null check.
   */
  public ChipReadingListener listener;
  private static final String VIEW_MODEL_KEY = "viewModel";
  /**
   * The current state. bindViewModel and both restore paths replace it, and onSaveInstanceState
   * reads its name, so it must be non-null by the time state is saved.
   */
  public ChipReadingState viewModel;
  public TextView mainText;
  public TextView subText;
  public Button cancelButton;
  public ImageView iconImage;

  /**
   * Receives the state that was on screen when the cancel button was pressed.
   */
  public interface ChipReadingListener {
    void onReadingStateSelected(ChipReadingState state);
  }

  /**
   * Binds the views found in onCreateDialog. A null viewModel throws on the first field read.
   */
  public void bindViewModel(ChipReadingState viewModel) {
    this.viewModel = viewModel;
    // A state that comes before the dialog made its views is bound in onCreateDialog.
    if (mainText == null) return;
    // setText, setImageResource and setVisibility all take ints, so each state field holds a
    // resource id or a View constant rather than text.
    this.mainText.setText(viewModel.titleRes);
    this.subText.setText(viewModel.messageRes);
    this.iconImage.setImageResource(viewModel.iconRes);
    this.cancelButton.setVisibility(viewModel.buttonVisibility);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof ChipReadingListener) {
      listener = (ChipReadingListener) context;
    } else {
      // When the host context is not a listener, this falls back to the first fragment the
      // fragment manager lists; if that one is not a listener either, attaching fails with
      // IllegalArgumentException.
      FragmentManager fragmentManager = getFragmentManager();
      List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
      Fragment parentFragment = fragments != null ? fragments.get(0) : null;
      if (parentFragment instanceof ChipReadingListener) {
        listener = (ChipReadingListener) parentFragment;
      } else {
        throw new IllegalArgumentException("not implementation: document.chip.wa.ui.ChipReadingDialogFragment");
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    // A state already set through bindViewModel before onCreate wins over the argument; valueOf
    // throws if the stored string is missing or is not a constant name.
    if (arguments != null && this.viewModel == null) {
      ChipReadingState viewModel = ChipReadingState.valueOf(arguments.getString(VIEW_MODEL_KEY));
      this.viewModel = viewModel;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(requireActivity());
    // requestFeature must run before setContentView, and requireNonNull turns a missing window
    // into an immediate NullPointerException.
    Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(LayoutIds.fragment_chip_reading_dialog);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Both the Dialog and the DialogFragment are made non-cancelable, so back presses and outside
    // touches leave it open and only the cancel button dismisses it.
    dialog.setCancelable(false);
    setCancelable(false);
    mainText = dialog.findViewById(ViewIds.liquid_chip_reading_dialog_main_text);
    subText = dialog.findViewById(ViewIds.liquid_chip_reading_dialog_sub_text);
    iconImage= dialog.findViewById(ViewIds.liquid_chip_reading_icon_image);
    cancelButton = dialog.findViewById(ViewIds.liquid_chip_reading_cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and the listener gets the state held
        // at click time.
        dismiss();
        listener.onReadingStateSelected(viewModel);
      }
    });
    // The views now exist, so this bind applies the state taken from the arguments or from an
    // earlier bindViewModel call.
    bindViewModel(viewModel);
    return dialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The state is saved by enum name so valueOf can rebuild it; for example, READ_WAITING is
    // stored as "READ_WAITING".
    outState.putString(VIEW_MODEL_KEY, viewModel.name());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    // This runs only on recreation; the restored state overrides the argument and rebinds the
    // views made in onCreateDialog.
    if (savedInstanceState != null) {
      ChipReadingState viewModel = ChipReadingState.valueOf(savedInstanceState.getString(VIEW_MODEL_KEY));
      this.viewModel = viewModel;
      bindViewModel(this.viewModel);
    }
    super.onViewStateRestored(savedInstanceState);
  }

}
