/*
 * Runs a runtime permission request through a fragment with no view. startRequest stores the
 * permission names in the arguments and adds the fragment under the tag "perms". Once attached,
 * the fragment asks for those permissions. The system's answer arrives in
 * onRequestPermissionsResult and is passed to the listener given at creation.
 */
package com.veldenia.perms;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PermissionsFragment extends Fragment {


    public interface PermissionResultListener {
        void onPermissionsResult(int requestCode, String[] perms, int[] results);
    }

    PermissionResultListener listener;

    public static PermissionsFragment newInstance(String[] perms, PermissionResultListener listener) {
        PermissionsFragment f = new PermissionsFragment();
        // The listener is held only in this field, not in the arguments bundle.
        f.listener = listener;

        Bundle args = new Bundle();
        args.putStringArray("perms", perms);
        f.setArguments(args);

        return f;
    }

    public static void startRequest(FragmentActivity activity, String[] perms, PermissionResultListener listener) {
        PermissionsFragment permissionsFragment = PermissionsFragment.newInstance(perms, listener);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(permissionsFragment, "perms")
                .commit();
    }


    public String[] getPermissions() {
        return getArguments().getStringArray("perms");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The request code is fixed at 0, so listeners always receive 0 as requestCode.
        requestPermissions(getPermissions(), 0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null) {
            listener.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
