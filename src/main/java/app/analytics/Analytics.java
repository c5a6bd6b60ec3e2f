/*
 * Sends app telemetry to Firebase. getInstance lazily binds the static Analytics and Crashlytics
 * clients to the application context, gives both the same hashed user id, and returns the one
 * shared instance whose methods build event names and log them. The client fields are shared by
 * every caller and set only inside getInstance, so each logging method works only after
 * getInstance has run with a non-null application context; until then both stay null.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.helper.HashingKt;
import app.security.util.Logger2;

import jp.pellazo.jp_bank.fidoapp.MyApplication;

public class Analytics {

    public static final String TAG = "a";

    public static final Analytics INSTANCE = new Analytics();

    public static FirebaseAnalytics firebaseAnalytics = null;

    public static FirebaseCrashlytics crashlytics = null;

    @SuppressLint("MissingPermission")
    public static Analytics getInstance() {
        // This block runs again while either client is null, so a call made before the application
        // context exists is retried on the next call.
        if (firebaseAnalytics == null || crashlytics == null) {
            Context context = MyApplication.getInstance();
            if (context != null) {
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                crashlytics = FirebaseCrashlytics.getInstance();
                String androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                );
                // The id is the SHA-256 hex of ANDROID_ID followed by a fixed suffix, so the raw
                // ANDROID_ID is not passed to Firebase, and one device keeps one id while
                // ANDROID_ID is unchanged.
                String firebaseId = HashingKt.sha256Hex(androidId + "ACME-FIDO-AUTH-APP");
                firebaseAnalytics.setUserId(firebaseId);
                crashlytics.setUserId(firebaseId);
            }
        }

        return INSTANCE;
    }

    public void logSelectContent(String screenName, String contentName) {
        Bundle bundle = new Bundle();
        // Joins with an underscore, e.g. screen RegisterPasswordFragment and content btn_next give
        // RegisterPasswordFragment_btn_next.
        StringBuilder contentId = new StringBuilder(screenName);
        contentId.append("_").append(contentName);

        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentId.toString());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logItemEvent(AnalyticsEvent event, String... parts) {
        String currentContent = TextUtils.join("_", parts);
        // For an event constant named X with parts a and b this yields DMGAX-I_a_b_android; with
        // no parts the join is empty, giving DMGAX-I__android.
        String eventName = String.format("%s%s-%s_%s_%s", "DMGA", event.name(), "I", currentContent, "android");
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);

        Logger2.logDebug(TAG, bundle.toString());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logScreenView(FragmentActivity fragmentActivity, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragmentActivity.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public void logCrashlyticsMessage(AnalyticsEvent event, String... parts) {
        String currentContent = TextUtils.join("_", parts);
        // This uses the same join with no prefix or suffix, e.g. X with parts a and b gives X_a_b.
        String eventName = event.name() + "_" + currentContent;

        crashlytics.log(eventName);
    }

    public void logException(Throwable e) {
        crashlytics.recordException(e);
    }

    public void logCrashlyticsEvent(AnalyticsEvent event) {
        crashlytics.log(event.name());
    }
}
