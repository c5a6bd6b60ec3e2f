package app.document.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import face.verification.ui.FatalErrorType;

import java.util.List;

/**
 * One-button dialog for a FatalErrorType. The enum name and the texts travel in the arguments
 * FaceFatalDialogLauncher writes.
 */
public class FaceFatalDialogFragment extends OneButtonErrorDialog {
    public FatalErrorType errorType;
    public Listener listener;

    @Override
    public void onConfirm() {
        this.listener.handleError(this.errorType);
    }

    /**
     * The listener is the host context if it implements Listener, otherwise the first fragment of
     * the manager. Anything else throws IllegalArgumentException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        } else {
            FragmentManager fragmentManager = this.getFragmentManager();
            List<Fragment> fragments = fragmentManager != null ? fragmentManager.getFragments() : null;
            Fragment fragment = fragments != null ? fragments.get(0) : null;
            if (!(fragment instanceof Listener)) {
                throw new IllegalArgumentException("not implementation: face.ui.FaceFatalDialogFragment");
            }
            this.listener = (Listener) fragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.errorType = FatalErrorType.valueOf(arguments.getString("name"));
            this.title = arguments.getString("additional_data_title");
            this.message = arguments.getString("additional_data_message");
            this.titleResId = this.errorType.titleRes;
            this.messageResId = this.errorType.messageRes;
        }
    }

    public interface Listener {
        void handleError(FatalErrorType error);
    }
}
