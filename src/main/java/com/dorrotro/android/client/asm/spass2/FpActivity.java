/*
 * Shows the "no fingerprint enrolled" dialog and reports its outcome to whoever launched this
 * activity through ActivityStarter. onCreate binds the activity to its launching intent, then adds
 * a NotEnrolledDialog. That dialog calls back into onCompleted, which stores the result against
 * the same intent and finishes. ActivityStarter.setActivity must therefore run before onCompleted,
 * or onCompleted throws.
 */
package com.dorrotro.android.client.asm.spass2;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

/**
 * Shown when no fingerprint is enrolled in SPass.
 * <p/>
 * This activity is launched from within the matcher itself (FpSamsung) and then
 * returns the answer back to matcher.
 */
public class FpActivity extends FragmentActivity {
    public final static String TAG = FpActivity.class.getSimpleName();

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nnl_asm_spass2_activity_main);
        // Binds this activity to the launching intent so ActivityStarter moves out of its New
        // state; onCompleted relies on that state to deliver a result.
        ActivityStarter.setActivity(this, getIntent());
        DialogFragment newFragment;
        final FragmentManager fm = getSupportFragmentManager();
        newFragment = new NotEnrolledDialog();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added with a tag and no container, so it is shown as a dialog window
        // rather than placed in the layout.
        ft.add(newFragment, "FPSFragment");
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * A result is stored only in the Started state and the New state throws. In any other state
     * the activity finishes without storing anything, so a result cannot be set twice through this
     * path.
     */
    public void onCompleted(IMatcher.RESULT authSuccess) {
        Logger.d(TAG, "onCompleted , authSuccess= " + authSuccess);
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            ActivityStarter.setResult(getIntent(), authSuccess);
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal ActivityStarter state, should call ActivityStarter.setActivity first");
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.v(TAG, "onConfigurationChanged");
    }
}
