package jp.pellazo.jp_bank.fidoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.data.repo.AccountRepository;
import jp.pellazo.jp_bank.fidoapp.activity.AuthenticatorRunTest;
import app.helper.AppPrefs;
import app.model.account.CustomerAccount;
import jp.pellazo.jp_bank.fidoapp.activity.FidoJobsTest;
import stubs.camera.FrameFeed;

/**
 * The start command (README): starts the stand-ins, builds the manifest's launcher activity in
 * Robolectric, runs the main looper and follows the activities it starts, then prints what is on
 * screen and saves it as target/screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // -Dstart.minVersion=2 makes the stand-in's version check ask for a newer app
        AppRun.server().setMinVersion(Integer.getInteger("start.minVersion"));
        // -Dstart.customer=1000000001 starts as a later launch on a device where that customer of
        // the stand-in is registered
        String customer = System.getProperty("start.customer");
        if (customer != null) {
            AppPrefs.getInstance().setFirstTimeLaunch(false);
            AppPrefs.getInstance().setAppUpdateFromV9(false);
            CustomerAccount account = new CustomerAccount();
            account.encryptCustomerNumber(customer);
            account.aaid = "0000#0001";
            account.identityCheckStatus = "2";
            account.authMethod = "1";
            AccountRepository.getInstance().saveAccount(account);
        }
        // -Dstart.job=6 .. 10 runs that job from the launcher as FidoJobsTest scripts it (the QR
        // job hands the QR screen the decoded text of codes the stand-in's web side made)
        String job = System.getProperty("start.job");
        // -Dstart.job=16 runs the app's own authenticators as AuthenticatorRunTest scripts it
        if ("16".equals(job)) {
            AuthenticatorRunTest run = new AuthenticatorRunTest();
            run.registrationOffersTheAppsAuthenticatorsAndThePinSignsInLater();
            show(run.main);
            return;
        }
        if (job != null) {
            FidoJobsTest run = new FidoJobsTest();
            run.freshApp();
            for (Method m : FidoJobsTest.class.getMethods()) {
                if (m.getName().matches("job" + job + "[A-Z].*")) {
                    System.out.println("running " + m.getName());
                    m.invoke(run);
                }
            }
            show(run.main);
            return;
        }
        Activity activity;
        // -Dstart.activity=asia.liquidinc.ekyc.applicant.document.common.DocumentVerificationActivity
        // -Dstart.extras=liquid_document_type=0 starts an eKYC SDK activity by its own intent, as the
        // SDK documents it; the camera sees -Dstart.frames=a.png,b.png (each for -Dstart.framesEach
        // frames) or, without them, a made card held in each side's guide (CardPictures.holdCard), or
        // for the passport (liquid_document_type=4) its page, the shutter pressed for each page
        String sdkActivity = System.getProperty("start.activity");
        String sdk = System.getProperty("start.sdk");
        if (sdkActivity != null) {
            AppRun.ekycHost("renkei-start", "applicant-start");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), sdkActivity);
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), Integer.parseInt(extra.substring(extra.indexOf('=') + 1)));
                }
            }
            List<File> frames = new ArrayList<>();
            for (String name : System.getProperty("start.frames", "").split(",")) {
                if (!name.isEmpty()) {
                    frames.add(new File(name));
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(sdkActivity);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (frames.isEmpty() && intent.getIntExtra("liquid_document_type", 0) == 4) {
                CardPictures.holdPassport(activity, new File("target/start-frames"));
            } else if (frames.isEmpty()) {
                CardPictures.holdCard(activity, new File("target/start-frames"));
            } else {
                FrameFeed.play(frames, Integer.getInteger("start.framesEach", 60));
            }
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
            while (System.currentTimeMillis() < end && !activity.isFinishing()) {
                AppRun.cameraStep(activity);
                Thread.sleep(20);
            }
            System.out.println("frames seen by the camera: " + FrameFeed.shown() + (activity.isFinishing()
                    ? ", result " + shadowOf(activity).getResultCode() : ""));
        } else if (sdk != null) {
            // -Dstart.sdk=termsOfUse starts that eKYC SDK screen with its settings extra (SdkStart);
            // -Dstart.sdk=jpki the JPKI signature screen, where the run types the made My Number card's
            // signing PIN and holds the card to the phone
            activity = open(SdkStart.intent(sdk));
            if (sdk.equals("jpki")) {
                SdkStart.jpkiStep(activity, app.chip.MyNumberGuideStep.CHIP_READING_GUIDELINE);
                ((asia.liquidinc.ekyc.applicant.document.chip.wa.ui.ChipMyNumberCardView) activity.findViewById(
                        app.res.ViewIds.liquid_chip_my_number_card_view)).nextButton.layoutView.performClick();
                SdkStart.signJpki((asia.liquidinc.ekyc.applicant.document.chip.wa.ChipIdentificationActivity) activity,
                        stubs.nfc.Cards.card("my_number_card"), stubs.nfc.Cards.data("jpki").getProperty("signingPin"));
                System.out.println("JPKI signature: " + (SdkStart.finished(activity, 20000) ? "result "
                        + shadowOf(activity).getResultCode() : "no result") + ", eKYC stand-in: " + AppRun.ekyc.requests());
            }
        } else {
            activity = open(AppRun.launcher());
        }
        for (int hop = 0; sdkActivity == null && sdk == null && hop < 10; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            try {
                Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("hands over to " + next.getComponent().getClassName() + ", not in this build");
                break;
            }
            activity = open(next);
        }
        if (sdk != null) {
            SdkStart.showPages(activity.getWindow().getDecorView());
            AppRun.runUntil(() -> false, 500);
        }
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("=== on screen ===");
        System.out.print(AppRun.describe(activity));
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        save(activity, ShadowDialog.getLatestDialog(), png);
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("starting " + type.getName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppRun.runUntil(() -> false, 50);
        }
        return activity;
    }

    private static void save(Activity activity, Dialog dialog, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
