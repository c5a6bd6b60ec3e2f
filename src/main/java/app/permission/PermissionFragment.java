/*
 * Requests permissions through a headless fragment. requestPermissions builds one that carries the
 * permission names in its arguments, adds it under the "perms" tag and commits. On attach it asks
 * the system for those permissions with request code 0. The system's answer arrives at
 * onRequestPermissionsResult, which hands it to the listener. The listener is kept only in a field
 * and is not stored in the arguments.
 */
package app.permission;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment that requests the given permissions once attached and
 * passes the result on to its listener.
 */

@SuppressWarnings("UnusedDeclaration")
public class PermissionFragment extends Fragment {
    public PermissionResultListener listener;

    public static PermissionFragment newInstance(String[] requestPermissions, PermissionResultListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("perms", requestPermissions);
        fragment.setArguments(args);
        return fragment;
    }

    public String[] getPermissions() {
        return getArguments().getStringArray("perms");
    }

    public static void requestPermissions (FragmentActivity activity, String[] perms, PermissionResultListener listener) {
        PermissionFragment newFragment = newInstance(perms, listener);
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
        // Added with no container view, so the fragment shows nothing and exists only to receive
        // the result.
        t.add(newFragment, "perms");
        t.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so a fragment the system re-attaches asks again.
        requestPermissions(getPermissions(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded unchanged; a fragment the system recreated has no listener to
        // take them.
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
