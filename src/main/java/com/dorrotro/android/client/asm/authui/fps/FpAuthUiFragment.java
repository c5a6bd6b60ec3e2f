/*
 * Shows a fingerprint dialog and turns its outcome into an IMatcher result for the hosting
 * FpActivity. The setters must be called before the view is built. With no crypto object, the
 * dialog only reports that no fingerprint is enrolled. Otherwise an FpStatusView listens for a
 * fingerprint and calls back here; each callback records a result, resets the activity's timeout
 * and dismisses the dialog. onPause stops listening and delivers the recorded result to the
 * activity.
 */
package com.dorrotro.android.client.asm.authui.fps;

import androidx.fragment.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.resources.R;

public class FpAuthUiFragment extends DialogFragment implements TextView.OnEditorActionListener, FpStatusView.FpStatusListener {

    private static final String TAG = FpAuthUiFragment.class.getSimpleName();

    private Button fallbackButton = null;
    private FpStatusView statusView = null;

    private FingerprintManager.CryptoObject cryptoObject = null;
    private String description = null;
    private String fallbackText = null;

    /**
     * Defaults to CANCEL, so a dismissal without any callback reports cancellation. authResult
     * stays null unless authentication succeeds.
     */
    private IMatcher.RESULT result = IMatcher.RESULT.CANCEL;
    private FingerprintManager.AuthenticationResult authResult = null;


    /**
     * These setters feed fields that onCreateView reads, so they only take effect when called
     * before the view is created.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject obj) {
        cryptoObject = obj;
    }

    public void setFallbackText(String text) {
        fallbackText = text;
    }

    public void setDescription(String txt) {
        description = txt;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);
        // Use the custom dialog theme above Lollipop
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.nnlNativeFpsDialogTheme);
        }
        // The fragment is retained across configuration changes, so the recorded result and crypto
        // object survive activity recreation.
        setRetainInstance(true);
    }

    @Override public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String title = getString(R.string.nnl_asm_native_fps_title);

        View v = inflater.inflate(R.layout.nnl_asm_native_fps_dialog_container, container, false);
        View fpContainer = v.findViewById(R.id.fingerprint_container);
        Button okCancelButton = (Button)v.findViewById(R.id.ok_cancel_button);

        okCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no crypto object, the USER_NOT_ENROLLED result set below is kept rather
                // than being overwritten with CANCEL.
                if (cryptoObject != null) {
                    result = IMatcher.RESULT.CANCEL;
                }
                dismiss();
            }
        });

        if (cryptoObject == null) {
            result = IMatcher.RESULT.USER_NOT_ENROLLED;
            ((TextView)fpContainer.findViewById(R.id.fingerprint_status)).setText(
                    R.string.nnl_asm_native_fps_no_fp_template);
            okCancelButton.setText(R.string.nnl_asm_native_fps_ok);
            description = getString(R.string.nnl_asm_native_fps_error_description);

        } else {
            // The fallback button is wired only for non-blank text. Otherwise fallbackButton stays
            // null and showFallback has nothing to reveal.
            if (fallbackText != null && !fallbackText.trim().isEmpty()) {
                fallbackButton = (Button)v.findViewById(R.id.fallback_button);
                fallbackButton.setText(fallbackText);
                fallbackButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        result = IMatcher.RESULT.FALLBACK;
                        dismiss();
                    }
                });
            }
            okCancelButton.setText(R.string.nnl_asm_native_fps_cancel);

            // A caller-supplied description switches the dialog to the transaction title and
            // transaction text colour. Without one, the generic fingerprint prompt is used.
            if (description == null) {
                description = getString(R.string.nnl_asm_native_fps_fingerprint_description);
            } else {
                title = getString(R.string.nnl_asm_native_fps_trans_title);
                ((TextView)fpContainer.findViewById(R.id.fingerprint_description)).setTextColor(
                        ContextCompat.getColor(getActivity(), R.color.nnl_transaction_text_color));
            }

            ImageView icon = (ImageView)v.findViewById(R.id.fingerprint_icon);
            TextView statusTxt = (TextView)v.findViewById(R.id.fingerprint_status);
            statusView = new FpStatusView(icon, statusTxt, this);
            // Listening starts as soon as the view is built; results arrive through the
            // FpStatusListener callbacks below.
            statusView.startListening(cryptoObject);
        }

        getDialog().setTitle(title);
        ((TextView)fpContainer.findViewById(R.id.fingerprint_description)).setText(description);

        return v;
    }

    @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Consumes only the GO editor action and leaves every other action to default handling.
        return i == EditorInfo.IME_ACTION_GO;
    }

    @Override
    public void showFallback() {
        // The host activity is cast to FpActivity, so hosting this fragment elsewhere throws
        // ClassCastException. The null check skips the reset while the fragment is detached.
        if (getActivity() != null) {
            ((FpActivity)getActivity()).resetTimeout();
        }

        if ((fallbackButton != null)) {
            fallbackButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAuthError(int errorCode) {
        if (getActivity() != null) {
            ((FpActivity)getActivity()).resetTimeout();
        }

        // Canceled maps to CANCEL, both lockout codes map to USER_LOCKOUT, and any other code maps
        // to ERRORAUTH.
        switch (errorCode)
        {
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
            {
                result = IMatcher.RESULT.CANCEL;
                break;
            }

            // Too many failed attempts
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT: {
                result = IMatcher.RESULT.USER_LOCKOUT;
                break;
            }
            default: {
                result = IMatcher.RESULT.ERRORAUTH;
            }

        }

        dismiss();
    }

    @Override
    public void onAuthSucceeded(FingerprintManager.AuthenticationResult result) {
        if (getActivity() != null) {
            ((FpActivity)getActivity()).resetTimeout();
        }

        // The field is qualified because the parameter of the same name holds the platform result,
        // which is kept in authResult.
        this.result = IMatcher.RESULT.SUCCESS;
        authResult = result;

        dismiss();
    }

    @Override public void onPause() {
        Logger.v(TAG, "onPause");
        super.onPause();

        // The result is sent only once the activity's window is attached; a pause before that
        // leaves listening running.
        if(!((FpActivity) getActivity()).attached) {
            return;
        }

        // statusView is null when the dialog was built without a crypto object, since no listening
        // was started then.
        if (statusView != null) {
            statusView.stopListening();
        }

        ((FpActivity)getActivity()).finishWithResult(result, authResult);
        dismiss();
    }
}
