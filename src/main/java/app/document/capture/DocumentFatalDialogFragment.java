/*
 * One-button fatal error dialog. newInstance puts the FatalError's name, title and message into
 * arguments. onCreate restores them together with the error's resource ids. Confirming passes the
 * error to the FatalDialogListener found in onAttach.
 */
package app.document.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.document.scan.FatalError;

import java.util.List;

public class DocumentFatalDialogFragment extends OneButtonErrorDialog {
    public FatalError documentType;
    public FatalDialogListener listener;

    /**
     * The enum name is stored so that onCreate can rebuild it with valueOf. The title and message
     * texts travel alongside it.
     */
    public static DocumentFatalDialogFragment newInstance(final FatalError errStatus) {
        final Bundle arguments = new Bundle();
        arguments.putString("name", errStatus.name());
        arguments.putString("additional_data_title", errStatus.titleText);
        arguments.putString("additional_data_message", errStatus.messageText);
        final DocumentFatalDialogFragment documentFatalDialogFragment = new DocumentFatalDialogFragment();
        documentFatalDialogFragment.setArguments(arguments);
        return documentFatalDialogFragment;
    }

    @Override
    public void onConfirm() {
        // The listener is set in onAttach, which runs before the dialog's button can be pressed.
        this.listener.onFatalConfirmed(this.documentType);
    }

    @Override
    public void onAttach(final Context context) {
        // The listener is the host activity if that activity implements FatalDialogListener.
        // Otherwise it is the first fragment in this fragment manager. If neither implements it,
        // attaching throws IllegalArgumentException.
        super.onAttach(context);
        if (context instanceof FatalDialogListener) {
            this.listener = (FatalDialogListener)context;
        }
        else {
            final androidx.fragment.app.FragmentManager fragmentManager = this.getFragmentManager();
            final List<Fragment> fragments;
            if (fragmentManager != null) {
                fragments = fragmentManager.getFragments();
            }
            else {
                fragments = null;
            }
            Fragment fragment;
            if (fragments == null) {
                fragment = null;
            }
            else {
                fragment = fragments.get(0);
            }
            if (!(fragment instanceof FatalDialogListener)) {
                throw new IllegalArgumentException("not implementation: document.common.ui.DocumentFatalDialogFragment");
            }
            this.listener = (FatalDialogListener)fragment;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle arguments = this.getArguments();
        // Without arguments every field stays unset, and documentType stays null.
        if (arguments != null) {
            this.documentType = FatalError.valueOf(arguments.getString("name"));
            this.title = arguments.getString("additional_data_title");
            this.message = arguments.getString("additional_data_message");
            this.titleResId = this.documentType.titleRes;
            this.messageResId = this.documentType.messageRes;
        }
    }

    public interface FatalDialogListener
    {
        void onFatalConfirmed(final FatalError p0);
    }
}
