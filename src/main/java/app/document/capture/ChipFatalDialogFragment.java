/*
 * Shows a one-button dialog for a ChipFatalError and reports confirmation to a Listener.
 * newInstance stores the error's name, title and message in the fragment arguments; onCreate
 * restores them, so the dialog survives recreation, and onAttach finds the listener in the host
 * context or in the first fragment of the fragment manager.
 */
package app.document.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.chip.error.ChipFatalError;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class ChipFatalDialogFragment extends OneButtonErrorDialog {

    public ChipFatalError cardType;
    public Listener listener;

    public static ChipFatalDialogFragment newInstance(ChipFatalError cardType) {
        Bundle args = new Bundle();
        // The name must match a ChipFatalError constant, since onCreate rebuilds the error with
        // valueOf.
        args.putString("name", cardType.name());
        args.putString("additional_data_title", cardType.title);
        args.putString("additional_data_message", cardType.message);
        ChipFatalDialogFragment fragment = new ChipFatalDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfirm() {
        listener.onFatalConfirmed(cardType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            FragmentManager activity_applicant2 = getFragmentManager();
            List<Fragment> fragments = activity_applicant2 != null ? activity_applicant2.getFragments() : null;
            // An empty fragment list makes get(0) throw IndexOutOfBoundsException before the
            // Listener check.
            Fragment parent = fragments != null ? fragments.get(0) : null;

            if (parent instanceof Listener) {
                listener = (Listener) parent;
            } else {
                throw new IllegalArgumentException("not implementation: document.chip.common.ui.ChipFatalDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArgument = getArguments();
        // Without arguments cardType stays null, and onConfirm then passes null to the listener.
        if (mArgument != null) {
            cardType = ChipFatalError.valueOf(mArgument.getString("name"));
            title = mArgument.getString("additional_data_title");
            message = mArgument.getString("additional_data_message");
            // Resource ids come from the enum constant, while title and message come from the
            // saved strings.
            titleResId = cardType.titleResId;
            messageResId = cardType.messageResId;
        }
    }

    public interface Listener {
        void onFatalConfirmed(ChipFatalError cardType);
    }
}
