package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.asm.authui.pin.PINActivity;
import com.dorrotro.android.client.asm.authui.pin.PINAuthenticatorTest;
import com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.repo.AccountRepository;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.security.util.AuthState;
import app.session2.SessionConfig;
import app.registration.ui.ConfirmTransactionFragment;
import app.registration.ui.OtpFragment;
import app.registration.ui.PinInputFragment;
import app.registration.ui.RequestOtpFragment;
import app.registration.ui.SelectMethodFragment;
import app.registration.ui.TopFragment;
import app.registration.ui.AuthCompleteFragment;
import app.registration.ui.PasscodeRegisterFragment;
import app.registration.ui.ScanFragment;
import app.registration.ui.SecurityCodeScreen;
import app.keypad.button.KeypadButton;
import com.dorrotro.android.client.asm.core.TransactionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import org.robolectric.shadows.ShadowBiometricPrompt;
import app.registration.ui.RegistrationCompleteFragment;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import jp.pellazo.jp_bank.fidoapp.UafRun;
import stubs.bank.FidoEndpoints;
import stubs.bank.RegistrationEndpoints;

/**
 * The app's authenticators from the launcher (jobs 6, 7, 8, 16): FIDO registration after the phone-call
 * OTP offers them, the PIN is created on PINActivity and a later launch signs in with it; with the
 * fingerprint, a QR transaction shows its text on TransactionActivity before the finger signs it. The
 * bank stand-in verifies each assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorRunTest {

    public static final String MORI = "2000000000004";

    /**
     * Replaced by each launch, so screen, current and the failure dumps see only the newest
     * activity.
     */
    public MainActivity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    /** A new process of the app: its singletons start again. */
    public MainActivity launch() {
        // Nulling these statics and resetting AuthState and the API services makes the next use
        // build fresh ones, as a new process would; without this, a second launch in one test
        // would keep the first launch's prefs, session, auth state and FIDO authenticator.
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        ApiClientFactory.clearServices();
        AppSDK2.authenticator = null;
        return main = AppRun.launch(null);
    }

    /**
     * Polls for up to 20 s until the fragment in fragment_container is of type, failing with a
     * dump of the screen, and returns it cast.
     */
    public <T extends Fragment> T screen(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + ", on screen:\n" + AppRun.describe(main),
                AppRun.runUntil(() -> type.isInstance(current()), 20000));
        return type.cast(current());
    }

    private Fragment current() {
        // Runs committed but pending transactions first, so a fragment just replaced is not
        // reported as still current.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void confirm(String message) {
        // Matches only a showing AlertDialog whose message equals message exactly; another dialog,
        // or one not yet shown, keeps the wait going.
        BooleanSupplier shown = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue("no dialog \"" + message + "\", on screen:\n" + AppRun.describe(main), AppRun.runUntil(shown, 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After the positive button, waits up to 2 s for the dialog to close so the next wait does
        // not find the old dialog; the wait's result is not checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.runUntil(() -> !dialog.isShowing(), 2000);
    }

    /** First launch to the FIDO registration: cash-card registration and the phone-call OTP. */
    public void registerAccount() {
        launch();
        ((SelectMethodFragment) AppRun.register(main)).firstOptionView.performClick();
        AppRun.accountInfo(main, "1084009012341", "モリミカ", 2000, 2, 29);

        PinInputFragment cashCard = screen(PinInputFragment.class);
        cashCard.pinInput.setText("1357");
        cashCard.nextButton.performClick();
        confirm("Your identity check is not complete. Please bring an identity document to a branch.");
        // Keeps the P011001 form sent so far, so that once the OTP screen is up AppRun.replied can
        // be asked about that same form.
        Map<String, String> opened = AppRun.server().lastForm("P011001");
        screen(RequestOtpFragment.class).requestOtpButton.performClick();
        confirm("Call 09000000007 now?");
        OtpFragment otp = screen(OtpFragment.class);
        assertTrue(AppRun.replied("P011001", opened));
        assertTrue(AppRun.runUntil(() -> RegistrationEndpoints.lastOtp(AppRun.server(), MORI) != null, 20000));
        otp.otpInput.setText(RegistrationEndpoints.lastOtp(AppRun.server(), MORI));
        otp.nextButton.performClick();
        confirm(main.getString(R.string.message_biometric_register));
    }

    /**
     * A done condition that never holds, so UafRun.screen waits only for a started activity (up to
     * 20 s) and never gives up early.
     */
    private static BooleanSupplier never() {
        return () -> false;
    }

    @Test
    public void registrationOffersTheAppsAuthenticatorsAndThePinSignsInLater() {
        registerAccount();
        SelectAuthenticatorActivity choice = UafRun.screen(SelectAuthenticatorActivity.class, never());
        List<String> titles = new ArrayList<>();
        for (SelectAuthenticatorActivity.Choice c : choice.choices) {
            titles.add(c.getTitle());
        }
        // The order matters: the PIN authenticator is listed first and the native fingerprint
        // second, so item 0 clicked below picks the PIN.
        assertEquals(List.of(main.getString(R.string.nnl_asm_pin_title), main.getString(R.string.nnl_asm_native_fps_title)), titles);
        ListView list = choice.findViewById(R.id.auth_list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        PINActivity pin = UafRun.screen(PINActivity.class, never());
        PINAuthenticatorTest.type(pin, "2580");
        // The PIN is typed twice, each time followed by the same keypad key, before the app's
        // transaction confirmation appears.
        pin.findViewById(app.pin.ui.NumericKeypad.buttonIds[11]).performClick();
        PINAuthenticatorTest.type(pin, "2580");
        pin.findViewById(app.pin.ui.NumericKeypad.buttonIds[11]).performClick();
        ConfirmTransactionFragment transactions = screen(ConfirmTransactionFragment.class);
        transactions.agreeGroup.check(R.id.btn_agree);
        transactions.nextButton.performClick();
        // the PIN authenticator's customers (auth method 2) set no app passcode
        screen(RegistrationCompleteFragment.class);
        assertEquals("4e4e#4015", AccountRepository.getInstance().getAllAccounts().get(0).aaid);
        assertEquals("4e4e#4015", FidoEndpoints.of(AppRun.server()).fido.registrations(MORI, null).get(0).aaid);

        // a later launch signs in with the PIN; a wrong one is refused first
        launch();
        TopFragment top = screen(TopFragment.class);
        top.biometricButton.performClick();
        pin = UafRun.screen(PINActivity.class, never());
        // The wrong PIN 1397 must leave PINActivity open; only the right one then sends the
        // P040201 form.
        PINAuthenticatorTest.type(pin, "1397");
        assertFalse(pin.isFinishing());
        PINAuthenticatorTest.type(pin, "2580");
        assertTrue(AppRun.runUntil(() -> AppRun.server().lastForm("P040201") != null, 10000));
        // the server took the assertion: the app asks for the account info and hands the sign-in to the browser
        assertTrue(AppRun.runUntil(() -> AppRun.server().lastForm("P050201") != null, 10000));
        Intent[] view = new Intent[1];
        assertTrue(AppRun.runUntil(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertTrue(view[0].getDataString().startsWith(AppRun.server().url()));
    }

    /** Types a passcode on the app's passcode screen. */
    private void passcode(String code) {
        SecurityCodeScreen screen = screen(SecurityCodeScreen.class);
        for (char digit : code.toCharArray()) {
            // digit - '0' indexes KeypadButton.values(), so this relies on its first ten constants
            // being the digits 0 to 9 in order, e.g. '3' gives values()[3].
            screen.onResponse(KeypadButton.values()[digit - '0']);
        }
        // Waits up to 2 s for the screen to unlock input, then runs the main looper 500 ms so the
        // screen's delayed work happens before the next step.
        AppRun.runUntil(() -> !screen.inputLocked, 2000);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A later launch opens the QR screen from Top and holds the code before the camera. */
    private void scan(String text) {
        launch();
        screen(TopFragment.class).qrcodeButton.performClick();
        // Hands the decoded QR result straight to the fragment's callback, in place of the camera,
        // with no raw bytes or points.
        screen(ScanFragment.class).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void qrTransactionShowsItsTextAndTheFingerprintSignsItOrTheUserCancels() {
        registerAccount();
        SelectAuthenticatorActivity choice = UafRun.screen(SelectAuthenticatorActivity.class, never());
        ListView list = choice.findViewById(R.id.auth_list_view);
        // Item 1 is the fingerprint, by the order the PIN test checks.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(AppRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 10000));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ConfirmTransactionFragment transactions = screen(ConfirmTransactionFragment.class);
        transactions.agreeGroup.check(R.id.btn_agree);
        transactions.nextButton.performClick();
        // Unlike the PIN customers, the fingerprint path offers an app passcode; agreeing leads to
        // entering 3917 twice, to set and then confirm it.
        PasscodeRegisterFragment passcodeChoice = screen(PasscodeRegisterFragment.class);
        passcodeChoice.optionGroup.check(R.id.btn_agree);
        passcodeChoice.nextButton.performClick();
        passcode("3917");
        passcode("3917");
        screen(RegistrationCompleteFragment.class);
        // The fingerprint registration is stored under a different AAID from the PIN's 4e4e#4015.
        assertEquals("4e4e#4014", FidoEndpoints.of(AppRun.server()).fido.registrations(MORI, null).get(0).aaid);

        FidoEndpoints web = FidoEndpoints.of(AppRun.server());
        String text = "Transfer 30,000 JPY to 1234-5678";
        scan(web.oobData(MORI, text, false));
        passcode("3917");
        TransactionActivity confirm = UafRun.screen(TransactionActivity.class, never());
        assertEquals(text, ((TextView) confirm.findViewById(R.id.transaction_text)).getText().toString());
        confirm.findViewById(R.id.id_confirm_btn).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null, 10000));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        screen(AuthCompleteFragment.class);
        // Keeps the last P040201 form after the signed transaction, to compare against after the
        // cancelled one.
        java.util.Map<String, String> signed = AppRun.server().lastForm("P040201");

        // cancelled: nothing is signed
        scan(web.oobData(MORI, text, false));
        passcode("3917");
        UafRun.screen(TransactionActivity.class, never()).onBackPressed();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Reference equality: any new P040201 form sent after the cancel would be a different map
        // and fail this check.
        assertTrue(signed == AppRun.server().lastForm("P040201"));
    }
}
