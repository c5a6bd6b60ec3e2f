/*
 * Base class for a full-screen, non-cancelable dialog with a title, a message, an optional icon,
 * and cancel and ok buttons. The texts and icon come from resource id fields that must be set
 * before the dialog is created. onCreateDialog inflates the layout, fills in the views, and wires
 * each button to call its subclass hook and then dismiss. Subclasses supply onPositive, onNegative
 * and onDismissed.
 */
package app.document.capture;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.Objects;

public abstract class TwoButtonDialogFragment extends DialogFragment {
    public int titleRes;
    public int messageRes;
    public int cancelRes;
    public int okRes;
    public int iconRes;

    /**
     * Runs the subclass hook before the framework's own cancel handling. Button dismissals do not
     * pass through here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        onDismissed();
        super.onCancel(dialogInterface);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Marks the fragment non-cancelable so back presses do not close it; onCreateDialog sets
        // the same flag on the dialog itself.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(requireActivity());
        // requestFeature must come before setContentView or the window throws. The null check
        // fails fast if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialog_two_button);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        // An icon id of 0 means no icon, leaving the image view at its layout visibility.
        if (this.iconRes != 0) {
            ImageView imageView = (ImageView) dialog.findViewById(ViewIds.liquid_two_button_dialog_icon);
            imageView.setImageResource(this.iconRes);
            imageView.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.findViewById(ViewIds.liquid_two_button_dialog_title_view)).setText(this.titleRes);
        ((TextView) dialog.findViewById(ViewIds.liquid_two_button_dialog_message_view)).setText(this.messageRes);
        Button button = (Button) dialog.findViewById(ViewIds.liquid_two_button_dialog_cancel_button);
        int i = this.cancelRes;
        // A cancel id of 0 keeps the button's layout text.
        if (i != 0) {
            button.setText(i);
        }
        // Each button runs its hook while the dialog is still showing, then dismisses it.
        // Dismissing this way does not go through onCancel, so onDismissed is not called.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialogFragment.this.onNegative();
                TwoButtonDialogFragment.this.dismiss();
            }
        });
        Button button2 = (Button) dialog.findViewById(ViewIds.liquid_two_button_dialog_ok_button);
        // okRes has no 0 fallback. Like titleRes and messageRes, it is passed straight to setText,
        // so each must be a valid string resource id.
        button2.setText(this.okRes);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialogFragment.this.onPositive();
                TwoButtonDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Called only from onCancel, not after either button's click.
     */
    public abstract void onDismissed();

    public abstract void onNegative();

    public abstract void onPositive();
}
