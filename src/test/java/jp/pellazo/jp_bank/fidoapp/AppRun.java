package jp.pellazo.jp_bank.fidoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNfcAdapter;

import app.registration.ui.AccountInfoFragment;
import app.registration.ui.IntroPagerFragment;
import app.registration.ui.RegisterTermsFragment;
import app.registration.ui.SelectMethodFragment;
import app.session2.SessionConfig;
import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;
import jp.pellazo.jp_bank.fidoapp.activity.SplashActivity;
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

    /** First launch: the launcher's SplashActivity, then the MainActivity it starts (extras: the launch's, or null). */
    public static MainActivity launch(Intent extras) {
        Intent intent = launcher();
        if (extras != null) intent.putExtras(extras);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** MainActivity's screen (its fragment container's fragment), once it is of this type. */
    public static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        org.junit.Assert.assertTrue("expected " + type.getSimpleName() + ", on screen:\n" + describe(main),
                runUntil(() -> type.isInstance(current(main)), 20000));
        return type.cast(current(main));
    }

    private static Fragment current(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * From the intro pager: Register, the terms when they are asked (once), then the screen that
     * follows: the method choice, or for an account registered before its account details.
     */
    public static Fragment register(MainActivity main) {
        IntroPagerFragment intro = screen(main, IntroPagerFragment.class);
        for (int page = 1; page < 7; page++) intro.getView().findViewById(R.id.btn_next).performClick();
        intro.getView().findViewById(R.id.btn_register).performClick();
        runUntil(() -> current(main) instanceof RegisterTermsFragment || current(main) instanceof SelectMethodFragment
                || current(main) instanceof AccountInfoFragment, 15000);
        if (current(main) instanceof RegisterTermsFragment) {
            View terms = current(main).getView();
            terms.findViewById(R.id.term_check).performClick();
            terms.findViewById(R.id.privacy_check).performClick();
            terms.findViewById(R.id.btn_next).performClick();
        }
        runUntil(() -> current(main) instanceof SelectMethodFragment || current(main) instanceof AccountInfoFragment, 15000);
        return current(main);
    }

    /** The account details: account number (5 + 8 digits), kana name, the birthday from the picker; then next. */
    public static void accountInfo(MainActivity main, String number, String kana, int year, int month, int day) {
        AccountInfoFragment info = screen(main, AccountInfoFragment.class);
        info.accountNumberPart1.setText(number.substring(0, 5));
        info.accountNumberPart2.setText(number.substring(5));
        info.katakanaNameInput.setText(kana);
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        info.birthDayText.performClick();
        org.junit.Assert.assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != shownBefore
                && ShadowDialog.getLatestDialog().findViewById(R.id.pickerYear) != null, 5000));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.pickerDay)).setValue(day);
        button(picker.getWindow().getDecorView(), main.getString(R.string.ok_label)).performClick();
        org.junit.Assert.assertTrue(runUntil(() -> !picker.isShowing(), 2000));
        org.junit.Assert.assertTrue(info.nextButton.isEnabled());
        info.nextButton.performClick();
    }

    private static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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

    /** The device's camera, which the app may use, faces the user, as the face step asks. */
    public static void frontCamera() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(android.Manifest.permission.CAMERA);
        CameraManager cameras = application.getSystemService(CameraManager.class);
        if (cameras.getCameraIdList().length == 0) {
            FrameFeed.installCamera(application);
        }
        ((ShadowCameraCharacteristics) Shadow.extract(cameras.getCameraCharacteristics("0")))
                .set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
    }

    /**
     * The face step the eKYC presenter started (its intent), run by the host on a device whose
     * camera (the stand-in) faces the user and may be used. The user reads the screen: asked to
     * open the mouth, the next picture; in the flash step, the last one. Runs until the screen
     * finishes or shows that time is up.
     */
    public static ActivityController<FaceVerificationActivity> faceStep(Intent intent, List<File> pictures) throws Exception {
        org.junit.Assert.assertEquals(FaceVerificationActivity.class.getName(), intent.getComponent().getClassName());
        frontCamera();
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
