/*
 * Splash screen that runs a chained startup check before handing off to MainActivity. One second
 * after creation, the version task fetches data. If min_version is higher than the app's major
 * version, a blocking dialog stops the chain there. Otherwise the debug task runs; it may replace
 * the API base URL when debug_check_version matches the app's versionName. launchMain then refuses
 * to continue on a rooted device or with ADB enabled. Otherwise it copies login extras from the
 * current intent into SessionConfig and starts MainActivity in a new task. Empty responses, errors
 * and parse failures each skip to the next step.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import android.view.Window;

import app.auth.fido.flow.DebugCheckTask;
import app.auth.fido.flow.VersionCheckTask;
import app.dialog.ConfirmDialog;
import app.fido.request.ApiClientFactory;
import app.fido.request.ErrorState;
import app.fido.request.ResponseHolder;
import app.fido.request.ScreenListener;
import app.security.util.FormatUtil;
import app.security.util.Logger2;
import app.security.util.RootDetector;
import app.security.util.VersionUtil;
import app.session2.SessionConfig;

import jp.pellazo.jp_bank.FIDOapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private final String tag = SplashActivity.class.getName();
    private final int delayMillis = 1000; //1 sec

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.logDebug(tag, Integer.toHexString(getIntent().getFlags()));
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // The Handler binds to the main thread's looper, so the chain starts on the UI thread
        // after delayMillis.
        new Handler().postDelayed(new StartDelayRunnable(), delayMillis);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newer intent so that launchMain reads the extras of the latest launch.
        setIntent(intent);
    }

    // Starts the version check after the splash delay
    class StartDelayRunnable implements Runnable {
        @Override
        public void run() {
            startVersionCheck();
        }
    }

    private void startVersionCheck() {
        String url = "https://cache.app.example/";
        if (url.endsWith("/") || url.endsWith("/")) {
            // The debug task is built first and handed to the version task as its next step, so
            // the two requests run one after the other, never together.
            createMinVersionRequest(createDebugVersionRequest()).fetchVersion();
        } else {
            Logger2.logError("check api", "getSplashAPI: error API-------");
        }
    }

    /**
     * Every outcome except an update requirement continues with next.fetchDebugCheck.
     */
    private VersionCheckTask createMinVersionRequest(DebugCheckTask next) {
        return new VersionCheckTask(this, new ScreenListener() {
            @Override
            public void onResponseData(ResponseHolder data) {
                if (data.getJson().isEmpty()) {
                    next.fetchDebugCheck();
                } else {
                    checkMinVersion(data, next);
                }
            }

            @Override
            public void onErrorState(ErrorState e) {
                next.fetchDebugCheck();
            }
        });
    }

    /**
     * Every outcome of this task ends in launchMain.
     */
    private DebugCheckTask createDebugVersionRequest() {
        return new DebugCheckTask(this, new ScreenListener() {
            @Override
            public void onResponseData(ResponseHolder data) {
                if (data.getJson().isEmpty()) {
                    launchMain();
                } else {
                    checkDebugVersion(data);
                }
            }

            @Override
            public void onErrorState(ErrorState e) {
                launchMain();
            }
        });
    }

    private void checkMinVersion(ResponseHolder data, DebugCheckTask next) {
        try {
            JSONObject json = new JSONObject(data.getJson());
            // getInt throws JSONException if the key is missing, and that lands in the catch
            // below.
            int min_version = json.getInt("min_version");

            int app_version = VersionUtil.parseMajorVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            // When an update is required, neither the debug check nor launchMain runs; the
            // dialog's confirm button is the only way onward.
            if (VersionUtil.isLessThan(app_version, min_version)) {
                final FragmentManager fm = getSupportFragmentManager();
                ConfirmDialog appDialogFragment = ConfirmDialog.newInstance("",
                        getString(R.string.message_update_version),
                        false,
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                SplashActivity.this.finishTask();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                appDialogFragment.show(fm, "");
            } else {
                next.fetchDebugCheck();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A malformed response or unreadable package info counts as no version requirement.
            next.fetchDebugCheck();
        }
    }

    private void checkDebugVersion(ResponseHolder data) {
        try {
            JSONObject json = new JSONObject(data.getJson());
            String debug_check_version = json.getString("debug_check_version");

            String app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // Exact string match: debug_check_version "2.1.0" against versionName "2.1.0" switches
            // the base URL, while "2.1" does not. A missing dc_url throws after the match and
            // leaves the URL unchanged.
            if (app_version.equals(debug_check_version)) {
                ApiClientFactory.setBaseUrl(json.getString("dc_url"));
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after both success and failure, so the chain always continues.
        launchMain();
    }

    private void launchMain() {
        String message = null;

        if (RootDetector.isRooted()) {
            message = getString(R.string.message_device_rooted);
        }

        // Both checks run; when both are true the ADB message overwrites the root one, so only one
        // dialog appears.
        if (FormatUtil.isAdbEnabled(this)) {
            message = getString(R.string.message_debug_mode_ON);
        }

        // While the dialog is shown MainActivity is not started, and confirming calls finishTask.
        if (message != null) {
            FragmentManager fm = getSupportFragmentManager();
            ConfirmDialog appDialogFragment = ConfirmDialog.newInstance("",
                    message,
                    false,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SplashActivity.this.finishTask();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            appDialogFragment.show(fm, "");
        } else {
            // Get data from intent
            Intent intent = getIntent();

            Intent i = new Intent(this, MainActivity.class);
            if (intent.getExtras() != null) {
                // The login extras are read only when modoriSakiUrl is present; otherwise
                // SessionConfig is left untouched.
                if (intent.getStringExtra("modoriSakiUrl") != null) {
                    Logger2.logDebug(tag, "LOGIN_URL_MODORISAKI: ======  " + intent.getStringExtra("modoriSakiUrl"));
                    Logger2.logDebug(tag, "LOGIN_URL_FURIWAKEKUBUN: ======  " + intent.getStringExtra("loginFuriwakeKubun"));
                    Logger2.logDebug(tag, "RAW_DATA: ======  " + intent.getStringExtra("rawData"));

                    SessionConfig.getInstance().setServiceUrl(intent.getStringExtra("modoriSakiUrl"));
                    SessionConfig.getInstance().setLoginFuriwakeKubun(intent.getStringExtra("loginFuriwakeKubun"));
                    // An empty status code makes TopFragment start a new authentication.
                    if (intent.hasExtra("rawData")) {
                        SessionConfig.getInstance().setStatusCode(intent.getStringExtra("rawData"));
                    } else {
                        SessionConfig.getInstance().setStatusCode("");
                    }
                    // Set whenever modoriSakiUrl was passed, whether or not rawData came with it.
                    SessionConfig.getInstance().setLoggedIn(true);
                }
            }

            // NEW_TASK together with MULTIPLE_TASK starts MainActivity in a fresh task even if one
            // already exists; finish then removes the splash.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(i);
            finish();
        }
    }
}
