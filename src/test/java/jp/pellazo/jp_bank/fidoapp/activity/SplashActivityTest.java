/*
 * Launches SplashActivity with the manifest's launcher intent and checks where its launch checks
 * lead. On success it starts MainActivity with the launch extras stored in SessionConfig. A
 * too-old app version, a rooted build or enabled ADB each stop it with a dialog. A debug-check
 * version switches ApiClientFactory's base URL. Tests set server options per test, and resetServer
 * clears them afterwards.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ConfirmDialog;
import app.fido.request.ApiClientFactory;
import app.session2.SessionConfig;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @After
    public void resetServer() {
        // Null for both returns the server to having no minimum version and no debug-check
        // version, so one test's setting does not stop the next launch.
        AppRun.server().setMinVersion(null);
        AppRun.server().setDebugCheckVersion(null);
    }

    /** Launches the manifest's launcher and runs it past the splash delay and both checks. */
    private static Activity launch(Intent extras) {
        // The given extras are merged into the launcher intent, so tests pass only the extras they
        // need.
        Intent intent = AppRun.launcher().putExtras(extras);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper one second past the splash delay, then polls up to 10 seconds
        // until an activity was started or a dialog shown. The result is not checked, and tests
        // assert the outcome themselves.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null, 10000);
        return activity;
    }

    private static String dialogMessage() {
        // Assumes a dialog was shown with a standard message view; with none this throws instead
        // of returning null.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void passesTheChecksAndHandsTheLaunchExtrasToMain() {
        Activity activity = launch(new Intent().putExtra("modoriSakiUrl", "https://shop.example/back")
                .putExtra("loginFuriwakeKubun", "2").putExtra("rawData", "S123"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after handing over, possibly after the start, hence the wait.
        assertTrue(AppRun.runUntil(activity::isFinishing, 5000));
        assertEquals("https://shop.example/back", SessionConfig.getInstance().getServiceUrl());
        assertEquals("2", SessionConfig.getInstance().getLoginFuriwakeKubun());
        assertEquals("S123", SessionConfig.getInstance().getStatusCode());
        assertTrue(SessionConfig.getInstance().isLoggedIn());
    }

    @Test
    public void anOlderAppThanTheMinimumVersionIsStoppedWithTheUpdateMessage() {
        AppRun.server().setMinVersion(2);
        Activity activity = launch(new Intent());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.message_update_version), dialogMessage());
        ((ConfirmDialog) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0))
                .listener.onConfirm();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRootedDeviceOrAdbIsStoppedBeforeMain() {
        // "test-keys" tags are what the rooted check sees here. The tags are set back to
        // "release-keys" before the ADB case so only ADB triggers it.
        ShadowBuild.setTags("test-keys");
        Activity rooted = launch(new Intent());
        assertNull(shadowOf(rooted).getNextStartedActivity());
        assertEquals(rooted.getString(R.string.message_device_rooted), dialogMessage());

        ShadowBuild.setTags("release-keys");
        // Clears the first launch's dialog so dialogMessage and the wait in launch see only the
        // second launch's dialog.
        ShadowDialog.reset();
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Activity adb = launch(new Intent());
        assertNull(shadowOf(adb).getNextStartedActivity());
        assertEquals(adb.getString(R.string.message_debug_mode_ON), dialogMessage());
    }

    @Test
    public void theDebugCheckForThisVersionSwitchesTheBankUrl() {
        AppRun.server().setDebugCheckVersion("1.0.0");
        launch(new Intent());
        // The effect is read from ApiClientFactory's static base URL, so the launched activity
        // itself is not needed.
        assertEquals(AppRun.server().url() + "dc/tp1web/", ApiClientFactory.getBaseUrl());
    }
}
