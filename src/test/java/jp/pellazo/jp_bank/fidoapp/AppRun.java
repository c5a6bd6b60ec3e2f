package jp.pellazo.jp_bank.fidoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.session2.SessionConfig;
import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;
import stubs.bank.BankServer;
import stubs.camera.FrameFeed;
import stubs.ekyc.EkycServer;

/**
 * Runs the app the way its host would, for the start command and the tests: the stand-in bank server
 * on this machine first, then the app pointed at it by its one setting (fidoapp.server).
 */
public final class AppRun {

    public static BankServer server;
    public static EkycServer ekyc;

    public static synchronized BankServer server() {
        if (server == null) {
            device();
            server = BankServer.start(0);
            System.setProperty("fidoapp.server", server.url());
            ekyc = EkycServer.start(0);
            System.setProperty("fidoapp.ekyc.server", ekyc.url());
            System.setProperty("fidoapp.signature.server", stubs.signature.SignatureServer.start(0).url());
        }
        return server;
    }

    /**
     * Makes Retrofit see the Android platform, as on a device, so that its callbacks run on the main
     * looper: Retrofit picks its platform from java.vm.name once, when it loads. Other libraries
     * (OkHttp) load later and still see the JVM.
     */
    static void device() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppRun.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The manifest's launcher activity, found as the host finds it, on a device that is online and has NFC on. */
    public static Intent launcher() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        return launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * The host side of the eKYC SDK's own start (its activities are started by intent): the device
     * has a camera (the stand-in, stubs.camera.FrameFeed) and the app may use it, and the SDK has the
     * API key of an applicant the stand-in eKYC server knows, as the app's eKYC entry gives it.
     */
    public static void ekycHost(String apiKey, String applicantId) {
        server();
        launcher();
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.CAMERA);
        stubs.camera.FrameFeed.installCamera(application);
        EkycServer.register(apiKey, applicantId);
        app.verify.Verifier.initialize(application);
        app.verify.Verifier.getInstance(application).startVerifyRetention(apiKey, applicantId, "", ekyc.url());
    }

    /**
     * Waits until the app has had the reply to its next request to a session endpoint after the form
     * given (the endpoint's last form before the step), as a user waits for a screen to load: the
     * app then holds a newer Struts token than the one it sent.
     */
    public static boolean replied(String endpoint, Map<String, String> before) {
        return runUntil(() -> {
            Map<String, String> sent = server().lastForm(endpoint);
            return sent != null && sent != before && !String.valueOf(sent.get("org.apache.struts.taglib.html.TOKEN"))
                    .equals(SessionConfig.getInstance().getSessionToken());
        }, 10000);
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * One step of a camera screen's run: a device's window is laid out again as the display goes
     * on (the preview's frames, insets); Robolectric's only when a view asks for it. The screen's
     * layout listeners (the card frame's new height) report after it, as on a device.
     */
    public static void cameraStep(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The activity, its fragments and every visible text on screen, dialogs included. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("fragment: ").append(f.getClass().getName()).append('\n');
                if (f instanceof androidx.fragment.app.DialogFragment
                        && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    texts(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The face step the eKYC presenter started (its intent), run by the host on a device whose
     * camera (the stand-in) faces the user and may be used. The user reads the screen: asked to
     * open the mouth, the next picture; in the flash step, the last one. Runs until the screen
     * finishes or shows that time is up.
     */
    public static ActivityController<FaceVerificationActivity> faceStep(Intent intent, List<File> pictures) throws Exception {
        org.junit.Assert.assertEquals(FaceVerificationActivity.class.getName(), intent.getComponent().getClassName());
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.CAMERA);
        CameraManager cameras = application.getSystemService(CameraManager.class);
        if (cameras.getCameraIdList().length == 0) {
            FrameFeed.installCamera(application);
        }
        ((ShadowCameraCharacteristics) Shadow.extract(cameras.getCameraCharacteristics("0")))
                .set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        FrameFeed.play(pictures.subList(0, 1), 1);
        ActivityController<FaceVerificationActivity> controller = Robolectric.buildActivity(FaceVerificationActivity.class, intent).setup();
        Activity face = controller.get();
        int shown = 0;
        boolean prompted = false;
        for (int i = 0; i < 120 && !face.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            runUntil(face::isFinishing, 100);
            String screen = describe(face);
            prompted |= screen.contains("Smile at the camera.");
            if (shown == 0 && pictures.size() > 1 && prompted && !screen.contains("Smile at the camera.")) {
                FrameFeed.play(pictures.subList(++shown, shown + 1), 1);
            } else if (shown == 1 && screen.contains("Keep still while the screen flashes.")) {
                FrameFeed.play(pictures.subList(++shown, shown + 1), 1);
            }
            if (screen.contains("Time is up")) {
                break;
            }
        }
        return controller;
    }
}
