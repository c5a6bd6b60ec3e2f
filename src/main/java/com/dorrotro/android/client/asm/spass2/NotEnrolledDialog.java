/*
 * Dialog fragment, hosted by FpActivity, telling the user that no fingerprint template is
 * enrolled. It inflates the dialog layout, sets the status text and title, and dismisses itself on
 * the OK button. Whenever it pauses, whether after OK or because the activity leaves the
 * foreground, it reports USER_NOT_ENROLLED to the host, which stores the result and finishes. The
 * host must be an FpActivity, since onPause casts to it.
 */
package com.dorrotro.android.client.asm.spass2;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;

public class NotEnrolledDialog extends DialogFragment {

    public NotEnrolledDialog() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use the Material light dialog theme where available
        if (Build.VERSION.SDK_INT >= 21) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        }
        // Retained across configuration changes so that rotation does not recreate the dialog.
        setRetainInstance(true);
    }

    public View onCreateView(@NonNull LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nnl_sm_spass2_dialog_container, container, false);

        View mileEffect = view.findViewById(R.id.fingerprint_container);
        TextView description = (TextView) mileEffect.findViewById(R.id.fingerprint_status);
        description.setText(R.string.nnl_asm_spass2_no_fp_template);

        // The fragment is added without a container, so it runs as a dialog and getDialog returns
        // the window that gets the title.
        Dialog dialog = getDialog();
        dialog.setTitle(getString(R.string.nnl_asm_spass2_fp_title));

        Button okButton = (Button) view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing removes the fragment, which passes through onPause, so the result is
                // reported there rather than here.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        // Reporting on pause means that leaving the screen in any way also ends the flow with
        // USER_NOT_ENROLLED.
        FpActivity activity = (FpActivity) getActivity();
        activity.onCompleted(IMatcher.RESULT.USER_NOT_ENROLLED);
        dismiss();
        super.onPause();
    }
}
