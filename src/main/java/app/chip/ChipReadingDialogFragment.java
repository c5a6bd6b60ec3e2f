/*
 * Shows a full-screen dialog that displays one ChipReadingState and reports a cancel press to a
 * host callback. onAttach resolves the callback, onCreate reads the starting state from the
 * arguments under "viewModel", and onCreateDialog builds the views and renders that state. The
 * state name is saved and restored under the same key, and render can be called again later to
 * switch the dialog to another state.
 */
package app.chip;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Objects;

import app.res.LayoutIds;
import app.res.ViewIds;

public class ChipReadingDialogFragment extends DialogFragment {

    public static final int DEFAULT_VALUE = 0;

    public interface ChipReadingCallback {
        void onReadingCancelled(ChipReadingState state);
    }

    public ChipReadingCallback callback;
    public ChipReadingState state;

    public TextView mainText;
    public TextView subText;
    public ImageView icon;
    public Button cancelButton;

    /**
     * Needs onCreateDialog to have bound the views first. It stores viewModel so that a later
     * cancel press and onSaveInstanceState both use the last rendered state.
     */
    public void render(ChipReadingState viewModel) {
        state = viewModel;
        mainText.setText(viewModel.titleResId);
        subText.setText(viewModel.messageResId);
        icon.setImageResource(viewModel.iconResId);
        cancelButton.setVisibility(viewModel.buttonVisibility);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that implements the callback takes precedence over any fragment.
        if (context instanceof ChipReadingCallback) {
            callback = (ChipReadingCallback)context;
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
            // Only the first fragment in the manager is checked, and an empty list makes get(0)
            // throw.
            Fragment fragment = fragments != null ? fragments.get(0) : null;
            if (fragment instanceof ChipReadingCallback) {
                callback = (ChipReadingCallback)fragment;
            } else {
                // Attaching without any callback fails at attach time rather than on the first
                // cancel press.
                throw new IllegalArgumentException("not implementation: document.chip.he.ui.ChipReadingDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // valueOf throws if the key is missing or holds a name that is not a ChipReadingState
            // constant.
            state = ChipReadingState.valueOf(arguments.getString("viewModel"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        // requestFeature must run before setContentView; Android throws if the feature is
        // requested after content is set.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.fragment_chip_reading_dialog);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both the dialog and the fragment are made non-cancelable, so back presses and outside
        // touches do not close it, leaving the cancel button as the user's way out.
        dialog.setCancelable(false);
        setCancelable(false);

        mainText = dialog.findViewById(ViewIds.liquid_chip_reading_dialog_main_text);
        subText = dialog.findViewById(ViewIds.liquid_chip_reading_dialog_sub_text);
        icon = dialog.findViewById(ViewIds.liquid_chip_reading_icon_image);
        cancelButton = dialog.findViewById(ViewIds.liquid_chip_reading_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, and the callback receives the
                // state that was showing when the button was pressed.
                dismiss();
                callback.onReadingCancelled(state);
            }
        });

        // Relies on state having been set from the arguments in onCreate; without them state is
        // null and render dereferences it.
        render(state);
        return dialog;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the enum name so that onCreate or onViewStateRestored can rebuild the constant
        // with valueOf.
        outState.putString("viewModel", state.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // A restored state is rendered over the views that onCreateDialog already filled from the
        // arguments.
        if (savedInstanceState != null) {
            state = ChipReadingState.valueOf(savedInstanceState.getString("viewModel"));
            render(state);
        }
        super.onViewStateRestored(savedInstanceState);
    }
}
