/*
 * Shows a one-button error dialog for a fatal condition and passes the confirm tap, with its error
 * type, to a listener. The listener is the host activity when that activity implements the
 * callback. Otherwise it is the first fragment that the fragment manager lists, and if neither
 * implements it, attaching throws IllegalArgumentException. The error type is looked up by enum
 * name from the arguments bundle and supplies the title and message resource ids. The free-text
 * title and message come from the same bundle.
 */
package app.termsofuse.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.document.capture.OneButtonErrorDialog;

import java.util.List;

public class FatalDialogFragment extends OneButtonErrorDialog {

    public static final int DEFAULT_VALUE = 0;

    public FatalErrorType errorType;
    public FatalDialogListener listener;

    public interface FatalDialogListener {
        void onFatalAction(FatalErrorType errorType);
    }

    @Override
    public void onConfirm() {
        listener.onFatalAction(errorType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FatalDialogListener) {
            listener = (FatalDialogListener) context;
        } else {
            androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = null;
            List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
            if (fragments != null) {
                // Index zero picks the first fragment registered with the manager, so an empty
                // list would throw IndexOutOfBoundsException here.
                fragment = fragments.get(DEFAULT_VALUE);
            }
            if (fragment instanceof FatalDialogListener) {
                listener = (FatalDialogListener) fragment;
            } else {
                throw new IllegalArgumentException("not implementation: termsofuse.ui.TermsOfUseFatalDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // valueOf needs an exact constant name, e.g. "TOKEN_EXPIRED"; a missing or unknown
            // name throws.
            errorType = FatalErrorType.valueOf(args.getString("name"));
            title = args.getString("additional_data_title");
            message = args.getString("additional_data_message");
            titleResId = errorType.titleRes;
            messageResId = errorType.messageRes;
        }
    }
}
