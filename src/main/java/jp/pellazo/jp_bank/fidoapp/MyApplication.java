/*
 * Sets up process-wide state when the app starts. It locks every activity to portrait, initialises
 * a startup SDK, and creates the UAF client SDK and an encrypted Realm database. It then wires the
 * out-of-band handler to the FIDO client and starts push registration. The instance and appSdk
 * statics give other code access to the application and the SDK, and both stay null until onCreate
 * has run.
 */
package jp.pellazo.jp_bank.fidoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.oobsdk.service.PushNotificationProcessor;
import com.dorrotro.android.client.oobsdk.ui.AppLinkHandlerActivity;
import com.dorrotro.android.client.utils.Logger;

import fido.client.FidoClient;
import jp.pellazo.jp_bank.FIDOapp.R;
import startup.sdk.core.StartupSdk;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import io.realm.exceptions.RealmException;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.data.repo.AppKeyProvider;
import app.data.repo.RealmSchemaMigration;

public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static IAppSDK appSdk;

    /**
     * Makes the default configuration an encrypted Realm named fidoapp.realm at schema version 3,
     * with RealmSchemaMigration upgrading older files. A RealmException while building is only
     * printed, and setDefaultConfiguration is then skipped.
     */
    public final void initRealm() {
        // Realm.init has to run before the configuration builder is used.
        Realm.init(this);
        try {
            RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder();
            realmConfigBuilder.name("fidoapp.realm");
            realmConfigBuilder.schemaVersion(3L);
            realmConfigBuilder.encryptionKey(AppKeyProvider.getInstance().getKey());
            realmConfigBuilder.migration(new RealmSchemaMigration());
            // Writes on the main thread are allowed, so UI code may write to this database
            // directly.
            realmConfigBuilder.allowWritesOnUiThread(true);
            RealmConfiguration realmConfig = realmConfigBuilder.build();
            Realm.setDefaultConfiguration(realmConfig);
        } catch (RealmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Runs for each new activity. If the portrait request throws, the activity takes
                // the orientation of the activity beneath it instead.
                try {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    );
                } catch (Exception e) {
                    activity.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_BEHIND
                    );
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        try {
            // A failure here is logged to analytics as a crash event plus the exception, and
            // start-up continues.
            StartupSdk.init(this);
            StartupSdk.configure(15);
        } catch (Exception e) {
            Analytics.getInstance().logCrashlyticsEvent(AnalyticsEvent.C0002);
            Analytics.getInstance().logException(e);
        }

        // appSdk speaks the UAF protocol; the SDK's logging is switched off right after it is
        // created.
        appSdk  = AppSDKFactory.createInstance(ProtocolType.UAF);
        Logger.setLogEnabled(false);

        // From here getInstance returns this application, before the database and FIDO client are
        // set up.
        instance = this;
        initRealm();

        // The OOB SDK (app links, push messages) runs on the app's FIDO client from the start, and
        // the device registers with the push service off the main thread.
        new FidoClient(null).initialize();
        OobReceiver.instance().setAppSDK2(FidoClient.sdk);
        OobReceiver.instance().useDefaultStartListener(this, AppLinkHandlerActivity.class);
        final String senderId = getString(R.string.gcm_defaultSenderId);
        // The sender ID is read on the main thread and captured by the new thread; nothing here
        // waits for registration to finish.
        new Thread(() -> new PushNotificationProcessor(this).getRegId(senderId)).start();
    }

}
