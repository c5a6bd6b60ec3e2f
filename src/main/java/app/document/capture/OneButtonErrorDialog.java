package app.document.capture;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.Objects;

/**
 * Abstract, non-cancelable dialog fragment with one OK button; subclasses supply onConfirm. Title
 * and message come from the string fields when set, otherwise from the resource IDs.
 */
public abstract class OneButtonErrorDialog extends androidx.fragment.app.DialogFragment {

    public int titleResId;
    public int messageResId;
    public String title;
    public String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment non-cancelable, so back press and outside taps do not dismiss it; the
        // Dialog itself is also set non-cancelable below.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        Window window = dialog.getWindow();
        // Fails with NullPointerException right away if the dialog has no window, before any
        // window call.
        Objects.requireNonNull(window);
        // requestFeature has to come before setContentView; Android rejects feature requests once
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialog_one_button_error);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView titleView = dialog.findViewById(ViewIds.liquid_one_button_error_dialog_title_view);
        // A non-null title string wins; otherwise titleResId must name a valid string resource,
        // since setText looks it up. The message below follows the same rule.
        if (title == null) {
            titleView.setText(titleResId);
        } else {
            titleView.setText(title);
        }
        TextView messageView = dialog.findViewById(ViewIds.liquid_one_button_error_dialog_message_view);
        if (message == null) {
            messageView.setText(messageResId);
        } else {
            messageView.setText(message);
        }
        Button ok = dialog.findViewById(ViewIds.liquid_one_button_error_dialog_ok_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so the subclass acts while the dialog is still
                // showing.
                onConfirm();
                dismiss();
            }
        });
        return dialog;
    }

    public abstract void onConfirm();
}
