/*
 * Lets a fragment tell its host activity that it is done. On attach the activity is cast to
 * OnFinishedListener, and notifyFinished forwards to it until onDetach clears the reference.
 */
package com.veldenia.fragment;

import android.app.Activity;
import androidx.fragment.app.Fragment;

public class FinishableFragment extends Fragment {

    public interface OnFinishedListener {
        public void onFinished(FinishableFragment fragment);
    }

    OnFinishedListener listener;

    public void notifyFinished() {
        if (listener != null) {
            listener.onFinished(this);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnFinishedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + OnFinishedListener.class.getSimpleName());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Once the listener is cleared, a detached fragment stops calling back into the old
        // activity, and notifyFinished does nothing.
        listener = null;
    }


}
