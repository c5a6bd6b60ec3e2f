/*
 * Shared base for the app's activities, set up in onCreate, which every subclass must call through
 * super. It applies the window flag from WindowUtils, creates a progress dialog that subclasses
 * drive with showProgress and hideProgress, and shows error dialogs. It also intercepts touches:
 * it hides the keyboard when a touch falls outside the focused text field, and it warns when a
 * touch arrives through an obscured window. The back key is swallowed, and getResources pins the
 * font scale to 1.0.
 */
package com.garrebex.yuucho.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garrebex.yuucho.b.ApiError;
import com.garrebex.yuucho.d.WindowUtils;
import com.garrebex.yuucho.dialog.AppDialogFragment;
import com.garrebex.yuucho.dialog.ProgressDialog2;
import com.garrebex.yuucho.fragment.TopFragment;

import jp.pellazo.jp_bank.FIDOapp.R;

public class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate; showProgress and hideProgress check for null, so calling them before
     * onCreate does nothing.
     */
    ProgressDialog2 progressDialog;
    /**
     * Reset in onCreate, then rewritten from each touch event's flags in dispatchTouchEvent.
     */
    boolean windowObscured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.applySecureFlag(this);

        progressDialog = new ProgressDialog2(this);
        windowObscured = false;
    }

    /**
     * The error and its message must be non-null, because isEmpty is called directly on the
     * message; an empty message falls back to the generic error string.
     */
    public void showError(final ApiError error) {

        String message = getString(R.string.message_error);

        if (!error.getMessage().isEmpty()) {
            message = error.getMessage();
        }

        FragmentManager fm = getSupportFragmentManager();
        AppDialogFragment.newInstance("",
                message,
                false,
                new AppDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Only the exact code "0" leads anywhere: TopFragment replaces the
                        // container and gets a back stack entry. A null code, "00" or any other
                        // code just closes the dialog.
                        if (error.getCode() != null && error.getCode().equalsIgnoreCase("0")) {
                            TopFragment fragment = new TopFragment();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_container, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show(fm, "");
    }

    /**
     * Calls no super, so the back key does nothing in any subclass that does not override this;
     * MainActivity navigates back only through onBack.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {

        View currentFocus = getCurrentFocus();
        // Skips EditText subclasses whose class name starts with android.webkit.
        if (currentFocus instanceof EditText && !currentFocus.getClass().getName().startsWith("android.webkit.")) {
            int action = motionEvent.getAction();
            // The outside check runs only on UP and MOVE, so a DOWN never hides the keyboard.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
                int[] location = new int[2];
                currentFocus.getLocationOnScreen(location);
                // Converts screen coordinates into the parent's coordinates used by getLeft and
                // getRight. For a view at screen x 100 with getLeft 20, a touch at raw x 90 gives
                // 90 + 20 - 100 = 10, which is below 20, so the touch is outside and the keyboard
                // is hidden.
                float x = motionEvent.getRawX() + currentFocus.getLeft() - location[0];
                float y = motionEvent.getRawY() + currentFocus.getTop() - location[1];
                if (x < currentFocus.getLeft() || x > currentFocus.getRight()
                        || y < currentFocus.getTop() || y > currentFocus.getBottom()) {
                    WindowUtils.hideKeyboard(BaseActivity.this);
                }
            }
        }

        this.windowObscured = (motionEvent.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0;
        // Matching only ACTION_DOWN raises one dialog per gesture rather than one per move event;
        // SplashActivity is exempt.
        if (windowObscured && !(this instanceof SplashActivity)
                && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            FragmentManager fm = getSupportFragmentManager();
            AppDialogFragment appDialogFragment = AppDialogFragment.newInstance("",
                    getString(R.string.message_view_overlay),
                    false,
                    new AppDialogFragment.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming the overlay warning closes the whole app through
                            // closeApp.
                            BaseActivity.this.closeApp();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            appDialogFragment.show(fm, "");
        }

        // The event is passed on even when the overlay dialog was shown, so the touch still
        // reaches the views.
        return super.dispatchTouchEvent(motionEvent);
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void closeApp() {
        // From API 21, finishAndRemoveTask also drops the task from recents; finish runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        finish();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Pins the font scale to 1.0 so the system font size setting cannot enlarge text. The
        // configuration is changed in place and updated only when the scale differs, so repeated
        // calls do no extra work.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
