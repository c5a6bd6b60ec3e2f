package app.document.capture;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * A UI step that needs the activity and its fragment manager, such as showing a dialog.
 */
public interface ChipStepAction {
    void perform(Activity activity, FragmentManager fragmentManager);
}
