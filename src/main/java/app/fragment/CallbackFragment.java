/*
 * A fragment that takes its host activity as its Callback when attached and drops it when
 * detached. notifyListener lets subclasses report readiness, and it does nothing while no listener
 * is set.
 */
package app.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class CallbackFragment extends Fragment {
    public Callback listener;

    public void notifyListener() {
        if (listener != null) {
            listener.onFragmentReady(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (Callback)activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so the crash says which host lacks the interface.
            throw new ClassCastException(activity.toString()
                    + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface Callback {
        void onFragmentReady(CallbackFragment fragment);
    }
}
