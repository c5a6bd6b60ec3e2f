package com.garrebex.yuucho.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garrebex.yuucho.a.DebugSettings;
import com.garrebex.yuucho.b.ApiConfig;
import com.garrebex.yuucho.b.ApiError;
import com.garrebex.yuucho.b.ApiResponse;
import com.garrebex.yuucho.b.AuthCallback;
import com.garrebex.yuucho.b.b.AuthPrefs;
import com.garrebex.yuucho.b.c.DebugVersionRequest;
import com.garrebex.yuucho.b.c.MinVersionRequest;
import com.garrebex.yuucho.d.AccountNumberFormatter;
import com.garrebex.yuucho.d.AppLogger;
import com.garrebex.yuucho.d.RootDetector;
import com.garrebex.yuucho.d.VersionUtils;
import com.garrebex.yuucho.dialog.AppDialogFragment;

import jp.pellazo.jp_bank.FIDOapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private final String tag = SplashActivity.class.getName();
    private final int delayMillis = 1000; //1 sec

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.debug(tag, Integer.toHexString(getIntent().getFlags()));
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new StartDelayRunnable(), delayMillis);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
            createMinVersionRequest(createDebugVersionRequest()).start();
        } else {
            AppLogger.error("check api", "getSplashAPI: error API-------");
        }
    }

    private MinVersionRequest createMinVersionRequest(DebugVersionRequest next) {
        return new MinVersionRequest(this, new AuthCallback() {
            @Override
            public void onPageResult(ApiResponse data) {
                if (data.getBody().isEmpty()) {
                    next.start();
                } else {
                    checkMinVersion(data, next);
                }
            }

            @Override
            public void onError(ApiError e) {
                next.start();
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onReturnToTop() {

            }

            @Override
            public void onBack() {

            }
        });
    }

    private DebugVersionRequest createDebugVersionRequest() {
        return new DebugVersionRequest(this, new AuthCallback() {
            @Override
            public void onPageResult(ApiResponse data) {
                if (data.getBody().isEmpty()) {
                    launchMain();
                } else {
                    checkDebugVersion(data);
                }
            }

            @Override
            public void onError(ApiError e) {
                launchMain();
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onReturnToTop() {

            }

            @Override
            public void onBack() {

            }
        });
    }

    private void checkMinVersion(ApiResponse data, DebugVersionRequest next) {
        try {
            JSONObject json = new JSONObject(data.getBody());
            int min_version = json.getInt("min_version");

            int app_version = VersionUtils.normalize(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            if (VersionUtils.isVersionBelow(app_version, min_version)) {
                final FragmentManager fm = getSupportFragmentManager();
                AppDialogFragment appDialogFragment = AppDialogFragment.newInstance("",
                        getString(R.string.message_update_version),
                        false,
                        new AppDialogFragment.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                SplashActivity.this.closeApp();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                appDialogFragment.show(fm, "");
            } else {
                next.start();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            next.start();
        }
    }

    private void checkDebugVersion(ApiResponse data) {
        try {
            JSONObject json = new JSONObject(data.getBody());
            String debug_check_version = json.getString("debug_check_version");

            String app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (VersionUtils.isSameVersion(app_version, debug_check_version)) {
                ApiConfig.setDebugUrl(json.getString("dc_url"));

                DebugSettings.setEnabled(true);
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        launchMain();
    }

    private void launchMain() {
        String message = null;

        if (RootDetector.isRooted()) {
            message = getString(R.string.message_device_rooted);
        }

        if (AccountNumberFormatter.isDebugModeOn(this)) {
            message = getString(R.string.message_debug_mode_ON);
        }

        if (message != null) {
            FragmentManager fm = getSupportFragmentManager();
            AppDialogFragment appDialogFragment = AppDialogFragment.newInstance("",
                    message,
                    false,
                    new AppDialogFragment.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            SplashActivity.this.closeApp();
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
                if (intent.getStringExtra("modoriSakiUrl") != null) {
                    AppLogger.debug(tag, "LOGIN_URL_MODORISAKI: ======  " + intent.getStringExtra("modoriSakiUrl"));
                    AppLogger.debug(tag, "LOGIN_URL_FURIWAKEKUBUN: ======  " + intent.getStringExtra("loginFuriwakeKubun"));
                    AppLogger.debug(tag, "RAW_DATA: ======  " + intent.getStringExtra("rawData"));

                    AuthPrefs.getInstance().setModoriSakiUrl(intent.getStringExtra("modoriSakiUrl"));
                    AuthPrefs.getInstance().setFuriwakeKubun(intent.getStringExtra("loginFuriwakeKubun"));
                    if (intent.hasExtra("rawData")) {
                        AuthPrefs.getInstance().setRawData(intent.getStringExtra("rawData"));
                        AuthPrefs.getInstance().setRawDataPresent(true);
                    } else {
                        AuthPrefs.getInstance().setRawData("");
                        AuthPrefs.getInstance().setRawDataPresent(false);
                    }
                    AuthPrefs.getInstance().setLoggedIn(true);
                }
            }

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(i);
            finish();
        }
    }
}
