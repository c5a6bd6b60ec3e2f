/*
 * Two-button dialog about camera permission that forwards its positive and negative buttons to a
 * Listener found at attach time. The listener is the host context if that implements Listener,
 * otherwise the first fragment in the fragment manager. onCreate fills in the inherited resource
 * fields for the title, message, button labels and icon.
 */
package app.document.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.res.DrawableIds;
import app.res.StringIds;

import java.util.List;

public class CameraPermissionDialogFragment extends TwoButtonDialogFragment {

    public interface Listener {
        void onCancel();

        void onConfirm2();
    }

    public Listener listener;


    @Override
    public void onPositive() {
        // The positive button maps to onConfirm2, and the listener is only set in onAttach, so the
        // fragment must be attached before any button press.
        listener.onConfirm2();
    }

    @Override
    public void onNegative() {
        listener.onCancel();
    }

    /**
     * A dismissal without a button press reports nothing to the listener.
     */
    @Override
    public void onDismissed() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            List list = null;
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                list = manager.getFragments();
            }
            Fragment parentFragment = null;
            if (list != null) {
                // Only index 0 is checked, and an empty fragment list makes get(0) throw.
                parentFragment = (Fragment) list.get(0);
            }
            if (parentFragment instanceof Listener) {
                listener = (Listener) parentFragment;
            } else {
                // If neither the context nor that first fragment implements Listener, attaching
                // fails at once.
                throw new IllegalArgumentException("not implementation: common.ui.camera.CameraPermissionDialogFragment");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleRes = StringIds.camera_permission_dialog_title;
        messageRes = StringIds.camera_permission_dialog_message;
        cancelRes = StringIds.camera_permission_dialog_cancel_button_label;
        okRes = StringIds.camera_permission_dialog_ok_button_label;
        iconRes = DrawableIds.ic_information;
    }
}
