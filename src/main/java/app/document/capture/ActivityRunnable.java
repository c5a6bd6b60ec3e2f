/*
 * Adapts a ChipStepAction to Runnable: run() hands the stored activity and fragment manager to the
 * action's perform, so the pair can be posted as one task.
 */
package app.document.capture;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class ActivityRunnable implements Runnable {
    public final ChipStepAction action;
    public final AppCompatActivity activity;
    public final FragmentManager manager;

    public ActivityRunnable(ChipStepAction action, AppCompatActivity activity, FragmentManager manager) {
        this.action = action;
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void run() {
        this.action.perform(this.activity, this.manager);
    }
}
