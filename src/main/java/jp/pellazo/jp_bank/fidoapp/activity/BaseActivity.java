/*
 * Base for the app's activities. It hides the soft keyboard when a touch lands outside the focused
 * text field, warns when touches arrive through a window covered by another one, and pins the font
 * scale to 1.0. It also applies SecurityHelper's window setup and ignores the back key.
 * dispatchTouchEvent does all the touch handling before passing each event on, and onCreate must
 * run before the loading dialog methods have a dialog to act on.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog2;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.mobile.client.core.util.SecurityHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and null before then, which showLoadingDialog and hideLoadingDialog
     * tolerate.
     */
    public ProgressDialog2 loadingDialog;

   // true while touches arrive through a window obscured by another one
   public boolean windowObscured;

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends the whole task and removes it from recents, not only this activity.
     */
    public void finishTask() {
        finishAndRemoveTask();
    }

    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View viewFocus = getCurrentFocus();

        // Input views from android.webkit are excluded, so only native text fields get this
        // keyboard handling.
        boolean hide = viewFocus instanceof EditText
                && !(viewFocus.getClass().getName().startsWith("android.webkit."));

        if (hide && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE)) {
            final int[] l = {0, 0};
            viewFocus.getLocationOnScreen(l);
            // Converts the touch's screen position into the parent's coordinates. Example: with
            // the view at screen x 300 and left 40, a raw x of 100 gives 100 + 40 - 300 = -160.
            // That is left of 40, so the touch counts as outside.
            float x = ev.getRawX() + viewFocus.getLeft() - l[0];
            float y = ev.getRawY() + viewFocus.getTop() - l[1];
            if (x < viewFocus.getLeft() || x > viewFocus.getRight() || y < viewFocus.getTop() || y > viewFocus.getBottom()) {
                SecurityHelper.hideKeyboard(this);
                // Focus moves to the parent so the field gives it up; the parent is made focusable
                // first, because requestFocus does not take on a non-focusable view.
                View view = ((View) viewFocus.getParent());
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();

            }
        }

         int mFlags = ev.getFlags();
        // Recomputed for each event, so the flag reflects only the latest touch.
        if ((mFlags & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
            windowObscured = true;
        } else {
            windowObscured = false;
        }

        // Warn about the overlay and let the user close the app
        if (windowObscured && !(this instanceof SplashActivity)
                && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN raises the dialog, so each new gesture on an obscured window shows
            // one, and the splash screen is exempt. Confirming ends the task; cancelling leaves
            // the app running.
            FragmentManager fragmentManager = getSupportFragmentManager();
            ConfirmDialog dialog = ConfirmDialog.newInstance(
                    "",
                    this.getString(R.string.message_view_overlay),
                    false,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                          finishTask();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            dialog.show(fragmentManager, "");

            //Detected Window Overlay
            Analytics.getInstance().logItemEvent(AnalyticsEvent.A0008, "F026");
        }

        // The event is always passed on, obscured or not; the dialog only warns.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Keep the font scale fixed at 1.0.
        final Resources res = super.getResources();
        // Any other scale is replaced. For example, a system font scale of 1.3 yields resources
        // built with 1.0, so text sizes ignore the user's font setting.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0F;
            return createConfigurationContext(newConfig).getResources();
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs inside super.onCreate, so a subclass that calls super first gets it before setting
        // its content.
        SecurityHelper.setupSecureWindow(this);
        loadingDialog = new ProgressDialog2(this);

        windowObscured = false;

    }

    @Override
    public void onBackPressed() {
        // do nothing

    }

}
