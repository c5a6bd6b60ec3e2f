package app.registration.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.auth.fido.flow.EkycNameLoader;
import app.auth.fido.flow.EkycResultLoader;
import app.auth.fido.flow.EkycTokenLoader;
import app.auth.fido.flow.ThirdPartySupplyTask;
import app.bank.fido.client.ui.WebViewDialog;
import app.chip.ChipVerificationFragment;
import app.chip.MyNumberGuideStep;
import app.document.capture.ChipFatalDialogFragment;
import app.document.capture.ChipRestartDialogFragment;
import app.document.capture.ChipResultData;
import app.document.capture.ChipSession3;
import app.document.capture.DateValidator;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.security.util.AuthState;
import app.res.ViewIds;
import app.session2.SessionConfig;
import app.verify.Verifier;
import asia.liquidinc.ekyc.applicant.face.FaceVerificationActivity;
import face.verification.model.DocumentKind;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.FaceImages;
import jp.pellazo.jp_bank.fidoapp.activity.MainActivity;
import asia.liquidinc.ekyc.applicant.document.chip.he.ChipVerificationActivity;
import asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipMyNumberInputDataView;
import stubs.nfc.Cards;
import stubs.nfc.IsoDepCard;
import stubs.nfc.SmartCard;
import stubs.ekyc.EkycServer;
import stubs.ekyc.FaceEndpoints;

/** The eKYC entry (job 11) and the IC chip reading (job 14) from the launcher, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EkycTest {

    private MainActivity main;
    private ChipScreen chip;

    @BeforeClass
    public static void startServers() {
        AppRun.server();
    }

    @After
    public void closeChipScreen() {
        if (chip != null) {
            chip.controller.pause().stop().destroy();
        }
        run(() -> app.document.capture.WebViewDialog.instance == null, 2000);
    }

    @Before
    public void freshProcess() {
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        ApiClientFactory.clearServices();
    }

    /**
     * Launcher → registration → NextStep (agreement, P013301; P012601) → My Number card: a wrong
     * PIN once (the retry message), then the card is read, the eKYC stand-in reads the identity from
     * the upload and the result reaches the presenter, which starts the face check. A live user
     * passes it, its photos go to the eKYC stand-in and its result goes back through MainActivity to
     * the presenter: the applicant is confirmed, P012701 and P012801 follow and registration goes on
     * to the one-time password.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myNumberCardFromTheLauncherBackIntoRegistration() throws Exception {
        RenkeiParams select = documentChoice();
        select.binding.selfConfirmType1.root.performClick();
        ChipScreen chip = chipScreen();
        chip.fragment.myNumberCardView.nextButton.layoutView.performClick();
        chip.myNumberDetails("0000");
        SmartCard card = Cards.card("my_number_card");
        chip.tap(card);
        assertEquals("The PIN is wrong. Attempts left: 2.", chip.dialog(ChipRestartDialogFragment.class));
        chip.myNumberDetails("4821");
        chip.tap(card);
        chip.returnResult();
        assertTrue(run(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent faceIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("Kenji Kato", ((ChipResultData) Verifier.instance.services.chipResult).name);

        ActivityController<FaceVerificationActivity> face = AppRun.faceStep(faceIntent, FaceImages.live(Files.createTempDirectory("faces").toFile()));
        assertEquals(AppRun.describe(face.get()), Activity.RESULT_OK, shadowOf(face.get()).getResultCode());
        shadowOf(main).receiveResult(faceIntent, shadowOf(face.get()).getResultCode(), shadowOf(face.get()).getResultIntent());
        face.pause().stop().destroy();
        screen(RequestOtpFragment.class);
        EkycServer.Applicant applicant = EkycServer.applicant(select.requireArguments().getString("renkeiID"));
        assertTrue(applicant.confirmed);
        assertEquals(5, FaceEndpoints.PHOTOS_BY_APPLICANT.get(applicant.id).size());
        assertEquals("19780105", applicant.identity.get("birthDate"));
        assertEquals("12", AppRun.server().lastForm("P012701").get("honninKakuninShoruiCode"));
        assertTrue(AppRun.server().lastForm("P012801") != null);
    }

    /**
     * Launcher → document choice → driver's licence: the guide, both PINs (PIN 1 wrong once: the
     * retry message, then both again), the card is read, the eKYC stand-in reads the name from the
     * uploaded chip files and checks their signature, and the result reaches the presenter.
     */
    @Test
    public void driversLicenceFromTheLauncher() {
        RenkeiParams select = documentChoice();
        select.binding.selfConfirmType2.root.performClick();
        ChipScreen chip = chipScreen();
        SmartCard card = Cards.card("drivers_license");
        chip.licencePins("0000", "2468");
        chip.tap(card);
        assertEquals("The PIN is wrong. Attempts left: 2.", chip.dialog(ChipRestartDialogFragment.class));
        chip.licencePins("1357", "2468");
        chip.tap(card);
        chip.returnResult();
        assertTrue(run(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(FaceVerificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        EkycServer.Applicant applicant = EkycServer.applicant(select.requireArguments().getString("renkeiID"));
        assertEquals("加藤健二", applicant.identity.get("name"));
        assertEquals("drivers_license", applicant.document);
    }

    /**
     * Launcher → document choice → residence card: the card number (the chip's PIN), mutual
     * authentication and secure messaging with the card, the upload, and the eKYC stand-in's reading
     * of the identity from it; then the photo of the card's back: the camera sees the back held in
     * the guide, the photo is captured and uploaded, the screen ends and the result reaches the
     * presenter, which starts the face check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void residenceCardFromTheLauncher() throws java.io.IOException {
        RenkeiParams select = documentChoice();
        cameraHost();
        select.binding.selfConfirmType3.root.performClick();
        ChipScreen chip = chipScreen();
        chip.residenceCard(Cards.card("residence_card"), "AB", "12345678", "CD");
        assertTrue(AppRun.describe(chip.activity), run(() -> "CHIP_CAPTURE_GUIDELINE".equals(String.valueOf(chip.session().getStep())), 15000));
        EkycServer.Applicant applicant = EkycServer.applicant(select.requireArguments().getString("renkeiID"));
        assertTrue(AppRun.ekyc.requests().toString(), run(() -> applicant.identity != null, 10000));
        assertEquals("residence_card", applicant.document);
        assertEquals("NGUYEN VAN AN", applicant.identity.get("name"));
        assertEquals("20320712", applicant.identity.get("expireDate"));
        assertTrue(run(() -> !chip.session().isBusy() && chip.fragment.residenceCardView.currentStep == app.chip.ChipReadingStep.CHIP_CAPTURE_GUIDELINE, 5000));
        chip.fragment.residenceCardView.nextButton.layoutView.performClick();
        assertTrue(AppRun.describe(chip.activity), holdCardBack(chip.activity));
        assertTrue(AppRun.ekyc.requests().toString(), AppRun.ekyc.requests().contains("POST /id_doc_photos/image 201"));
        chip.returnResult();
        assertTrue(run(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        assertEquals(FaceVerificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The residence card's rule: a card number that isn't the card's fails the mutual authentication; nothing is read or sent. */
    @Test
    public void aWrongResidenceCardNumberFailsTheAuthentication() {
        documentChoice().binding.selfConfirmType3.root.performClick();
        ChipScreen chip = chipScreen();
        long uploads = uploads();
        SmartCard card = Cards.card("residence_card");
        chip.residenceCard(card, "AB", "12345678", "CE");
        assertEquals("The card number is wrong. Please check it and enter it again.", chip.dialog(ChipRestartDialogFragment.class));
        assertEquals(uploads, uploads());
    }

    /** The eKYC server's rules: licence data that doesn't match the issuer's signature is refused (5020). */
    @Test
    public void aForgedLicenceIsRefusedByTheServer() {
        documentChoice().binding.selfConfirmType2.root.performClick();
        ChipScreen chip = chipScreen();
        chip.licencePins("1357", "2468");
        chip.tap(Cards.card("drivers_license", Map.of("forgedName", "佐藤花子")));
        assertEquals("The chip data could not be verified. Please contact us.", chip.fatal());
        chip.returnResult();
        assertEquals(main.getString(R.string.ekyc_chip_error, "IC_CHIP_VERIFICATION_FAILURE"), dialogMessage());
        assertTrue(AppRun.ekyc.requests().contains("POST /id_doc_photos/drivers_license_ic 400"));
    }

    /**
     * The card's PIN rule: a PIN that is wrong as often as the card allows locks the chip; the read
     * ends with the lock's message and the presenter hears of the lock.
     */
    @Test
    public void aCardLockedByWrongPinsEndsTheRead() {
        ChipScreen chip = myNumberCardScreen();
        chip.myNumberDetails("0000");
        long uploads = uploads();
        chip.tap(Cards.card("my_number_card", Map.of("pinTries", "1")));
        assertEquals("The card chip is locked after too many wrong PINs. Ask your city office to unlock it.",
                chip.fatal());
        chip.returnResult();
        assertEquals(main.getString(R.string.ekyc_chip_error, "IC_CHIP_LOCKED"), dialogMessage());
        assertEquals(uploads, uploads());
    }

    /** The eKYC server's rules: a card past its expiry date is refused (5015) and the presenter hears why. */
    @Test
    public void anExpiredCardIsRefusedByTheServer() {
        ChipScreen chip = myNumberCardScreen();
        chip.myNumberDetails("4821", 2024);
        chip.tap(Cards.card("my_number_card", Map.of("expireDate", "20240105")));
        assertEquals("This card has expired. Please use a valid card.", chip.fatal());
        chip.returnResult();
        assertEquals(main.getString(R.string.ekyc_chip_error, "IC_CHIP_EXPIRED"), dialogMessage());
        assertTrue(AppRun.ekyc.requests().contains("POST /id_doc_photos/my_number_card_ic 400"));
    }

    /** The eKYC server's error answers reach the presenter as their status (5020: the data's signature). */
    @Test
    public void theServersErrorCodesReachThePresenter() {
        ChipScreen chip = myNumberCardScreen();
        chip.myNumberDetails("4821");
        AppRun.ekyc.failNext("POST /id_doc_photos/my_number_card_ic", 400, "5020", "Signature is not valid");
        chip.tap(Cards.card("my_number_card"));
        assertEquals("The chip data could not be verified. Please contact us.", chip.fatal());
        chip.returnResult();
        assertEquals(main.getString(R.string.ekyc_chip_error, "IC_CHIP_VERIFICATION_FAILURE"), dialogMessage());
    }

    /**
     * A process started again at the eKYC steps has no session host, so no service: each step of
     * the eKYC entry and of the way back into registration reports that to the host as an error.
     */
    @Test
    public void theEkycStepsReportAMissingService() {
        main = AppRun.launch(null);
        Runnable[] steps = {
                () -> new ThirdPartySupplyTask(main, main).fetchThirdPartySupplyAgreement(),
                () -> new EkycTokenLoader(main, main).requestToken(),
                () -> new EkycResultLoader(main, main).requestResult(DocumentKind.MY_NUMBER_CARD.getValue(), false),
                () -> new EkycNameLoader(main, main).requestName(false)};
        for (Runnable step : steps) {
            ShadowDialog.reset();
            step.run();
            assertEquals(main.getString(R.string.message_error), dialogMessage());
        }
    }

    private static long uploads() {
        return AppRun.ekyc.requests().stream().filter(r -> r.contains("_ic ")).count();
    }

    /** The message of the dialog on MainActivity. */
    private String dialogMessage() {
        assertTrue(run(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Launcher → document choice → My Number card → the chip screen at its PIN input. */
    private ChipScreen myNumberCardScreen() {
        RenkeiParams select = documentChoice();
        select.binding.selfConfirmType1.root.performClick();
        ChipScreen chip = chipScreen();
        chip.fragment.myNumberCardView.nextButton.layoutView.performClick();
        return chip;
    }

    /** The chip reading screen the presenter started, run by the host. */
    private ChipScreen chipScreen() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChipVerificationActivity.class.getName(), intent.getComponent().getClassName());
        chip = new ChipScreen(intent, Robolectric.buildActivity(ChipVerificationActivity.class, intent).setup());
        return chip;
    }

    final class ChipScreen {
        final Intent intent;
        final ActivityController<ChipVerificationActivity> controller;
        final ChipVerificationActivity activity;
        final ChipVerificationFragment fragment;

        ChipScreen(Intent intent, ActivityController<ChipVerificationActivity> controller) {
            this.intent = intent;
            this.controller = controller;
            this.activity = controller.get();
            assertTrue(run(() -> fragment() != null && session().getStep() != null, 10000));
            this.fragment = fragment();
        }

        ChipVerificationFragment fragment() {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChipVerificationFragment) {
                    return (ChipVerificationFragment) f;
                }
            }
            return null;
        }

        ChipSession3 session() {
            return fragment().presenter.container.eventSink.getSession();
        }

        /** Types the My Number card's details: birth date, expiry year and security code; then Next. */
        void myNumberDetails(String securityCode) {
            myNumberDetails(securityCode, 2033);
        }

        void myNumberDetails(String securityCode, int expireYear) {
            assertTrue(run(() -> fragment.myNumberCardView.currentStep == MyNumberGuideStep.CHIP_PIN_INPUT, 5000) || fail(fragment.myNumberCardView.currentStep + " " + session().stage + " " + session().getStep() + " " + session().pin + AppRun.describe(activity)));
            ChipMyNumberInputDataView input = fragment.myNumberCardView.inputView;
            input.setBirthday(new DateValidator(null, 0, 1978, 1, 5, false));
            input.setExpireYear(expireYear);
            input.setSecurityCode(securityCode);
            input.refresh();
            fragment.myNumberCardView.nextButton.layoutView.performClick();
            assertTrue(run(() -> session().getStep() != null && session().getStep().isFirstExplanation(), 5000));
        }

        /** Goes through the licence guide with Next until the PIN dialogs, and gives both PINs. */
        void licencePins(String pin1, String pin2) {
            for (int i = 0; i < 5 && pinDialog() == null; i++) {
                fragment.driverLicenseView.nextButton.layoutView.performClick();
                run(() -> pinDialog() != null, 1000);
            }
            for (String pin : new String[] {pin1, pin2}) {
                assertTrue(AppRun.describe(activity), run(() -> pinDialog() != null, 5000));
                androidx.appcompat.app.AlertDialog d = pinDialog();
                editText(d.getWindow().getDecorView()).setText(pin);
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                run(() -> !d.isShowing(), 2000);
            }
        }

        /** Goes through the residence card guide: types the card number, holds the card to the phone, starts the read. */
        void residenceCard(SmartCard card, String prefix, String number, String suffix) {
            asia.liquidinc.ekyc.applicant.document.chip.he.ui.ChipResidenceCardView view = fragment.residenceCardView;
            for (int i = 0; i < 5 && view.inputView.getVisibility() != android.view.View.VISIBLE; i++) {
                view.nextButton.layoutView.performClick();
                run(() -> view.inputView.getVisibility() == android.view.View.VISIBLE, 1000);
            }
            assertTrue(AppRun.describe(activity) + session().getStep(), view.inputView.getVisibility() == android.view.View.VISIBLE);
            view.inputView.prefixText.setText(prefix);
            view.inputView.numberText.setText(number);
            view.inputView.suffixText.setText(suffix);
            view.inputView.stateListener.onInputStateChanged(true);
            view.nextButton.layoutView.performClick();
            assertTrue(AppRun.describe(activity) + session().getStep(), run(() -> session().getStep() != null && session().getStep().isFirstExplanation(), 5000));
            tap(card);
            for (int i = 0; i < 4 && beforeReading(); i++) {
                view.nextButton.layoutView.performClick();
                run(() -> !beforeReading(), 1000);
            }
        }

        /** The residence card's explanation steps before the read (the first one, the alert before reading). */
        boolean beforeReading() {
            return session().getStep().isFirstExplanation() || "CHIP_READING_BEFORE_ALERT_DIALOG".equals(session().getStep().toString());
        }

        /** The shown PIN dialog of the card session (an AlertDialog around one text field). */
        androidx.appcompat.app.AlertDialog pinDialog() {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing() && editText(d.getWindow().getDecorView()) != null
                    ? (androidx.appcompat.app.AlertDialog) d : null;
        }

        /** Holds the card to the phone: the system hands the activity the card's tag. */
        void tap(SmartCard card) {
            controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, IsoDepCard.tag(card)));
        }

        /** The message of the shown dialog fragment of type, after pressing its button. */
        String dialog(Class<? extends androidx.fragment.app.DialogFragment> type) {
            assertTrue(AppRun.describe(activity), run(() -> dialogOf(type) != null && dialogOf(type).getDialog() != null, 10000));
            Dialog d = dialogOf(type).getDialog();
            String message = ((TextView) d.findViewById(ViewIds.liquid_two_button_dialog_message_view)).getText().toString();
            d.findViewById(ViewIds.liquid_two_button_dialog_ok_button).performClick();
            run(() -> dialogOf(type) == null, 5000);
            return message;
        }

        androidx.fragment.app.DialogFragment dialogOf(Class<? extends androidx.fragment.app.DialogFragment> type) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return (androidx.fragment.app.DialogFragment) f;
                }
            }
            return null;
        }

        /** The message of the chip screen's error dialog that ends the read, after pressing its OK. */
        String fatal() {
            assertTrue(AppRun.describe(activity), run(() -> dialogOf(ChipFatalDialogFragment.class) != null
                    && dialogOf(ChipFatalDialogFragment.class).getDialog() != null, 10000));
            Dialog d = dialogOf(ChipFatalDialogFragment.class).getDialog();
            String message = ((TextView) d.findViewById(ViewIds.liquid_one_button_error_dialog_message_view)).getText().toString();
            d.findViewById(ViewIds.liquid_one_button_error_dialog_ok_button).performClick();
            return message;
        }

        /** Hands the finished screen's result back to MainActivity, as the host does. */
        void returnResult() {
            assertTrue(run(activity::isFinishing, 15000));
            shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            controller.pause().stop().destroy();
            chip = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> asClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launcher → registration of a customer whose identity check may be done online → the document choice. */
    private RenkeiParams documentChoice() {
        main = AppRun.launch(null);
        ((SelectMethodFragment) AppRun.register(main)).firstOptionView.performClick();
        AppRun.accountInfo(main, "1074008901231", "カトウケンジ", 1978, 1, 5);
        PinInputFragment pin = screen(PinInputFragment.class);
        pin.pinInput.setText("2468");
        pin.nextButton.performClick();
        screen(SelfConfirmFragment.class).getView().findViewById(R.id.btn_next).performClick();
        NextStepFragment next = screen(NextStepFragment.class);
        next.getView().findViewById(R.id.third_party_supply_agree_link).performClick();
        assertTrue(run(() -> main.getSupportFragmentManager().findFragmentByTag("") instanceof WebViewDialog, 10000));
        WebViewDialog agreement = (WebViewDialog) main.getSupportFragmentManager().findFragmentByTag("");
        agreement.binding.includeFooter.root.performClick();
        run(() -> !agreement.isAdded(), 2000);
        next.getView().findViewById(R.id.btn_agree).performClick();
        next.getView().findViewById(R.id.btn_next).performClick();
        return screen(RenkeiParams.class);
    }

    private static android.widget.EditText editText(android.view.View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = editText(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean fail(String message) {
        throw new AssertionError(message);
    }

    /** Runs the main looper with its clock moving as time passes, until the condition holds. */
    private static boolean run(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    private <T extends Fragment> T screen(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + ", on screen:\n" + AppRun.describe(main),
                run(() -> type.isInstance(current()), 10000));
        return type.cast(current());
    }

    private Fragment current() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The host's camera, as the document-photo step finds it: a back camera (the stand-in) the app may use. */
    private static void cameraHost() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        stubs.camera.FrameFeed.installCamera(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * The camera sees the card's back (CardPictures) held in the capture screen's guide, following
     * the guide as it moves, until the chip screen ends; false if it doesn't within 30 s.
     */
    private static boolean holdCardBack(Activity activity) throws java.io.IOException {
        java.io.File dir = new java.io.File("target/test-frames/residence");
        stubs.camera.FrameFeed.play(java.util.List.of(jp.pellazo.jp_bank.fidoapp.CardPictures.empty(dir)), 1);
        java.awt.Rectangle[] held = {null};
        return AppRun.runUntil(() -> {
            AppRun.cameraStep(activity);
            android.view.View preview = activity.findViewById(app.res.ViewIds.liquid_preview_view);
            if (preview != null && preview.getWidth() > 0) {
                java.awt.Rectangle guide = jp.pellazo.jp_bank.fidoapp.CardPictures.guide(activity);
                if (!guide.equals(held[0])) {
                    held[0] = guide;
                    try {
                        stubs.camera.FrameFeed.play(java.util.List.of(jp.pellazo.jp_bank.fidoapp.CardPictures.back(dir, "residence-", guide)), 1);
                    } catch (java.io.IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                }
            }
            return activity.isFinishing();
        }, 30000);
    }
}
