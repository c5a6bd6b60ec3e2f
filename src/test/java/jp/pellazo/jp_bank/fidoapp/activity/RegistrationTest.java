/*
 * Drives the app's registration flow end to end under Robolectric, screen by screen. Each test
 * launches the app through AppRun and waits for the fragment in R.id.fragment_container to change
 * type. It fills views and clicks buttons directly, and answers AlertDialogs through ShadowDialog.
 * The server started once per class records the forms the app posts and issues the one-time
 * passwords, so tests read OTPs from it and check which session token a form carried. Process-wide
 * singletons are reset before every test, and newInstall also wipes the stored preferences so one
 * test can run several first launches.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.bank.fido.client.ui.AuthInfoScreen;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.registration.ui.AccountInfoFragment;
import app.registration.ui.AccountNumberFragment;
import app.registration.ui.ConfirmAccountFragment;
import app.registration.ui.OtpFragment;
import app.registration.ui.PinInputFragment;
import app.registration.ui.RegisterPasswordFragment;
import app.registration.ui.RequestOtpFragment;
import app.registration.ui.SelectMethodFragment;
import app.registration.ui.SelfConfirmFragment;
import app.registration.ui.TopFragment;
import app.security.util.AuthState;
import app.session2.SessionConfig;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import stubs.bank.RegistrationEndpoints;

/** Registration (job 4) and the phone-call OTP (job 5) from the launcher, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The activity of the current launch. It is set by selectMethod, so screen, current, dialog
     * and confirm only work after a launch.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        // Tests call AppRun.server() again later to read the forms the app sent and the OTPs it
        // was given.
        AppRun.server();
    }

    @Before
    public void freshProcess() {
        // Only the in-memory instances and the auth state are dropped here, as a new process would
        // see them. The stored preference file stays, and newInstall clears that.
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        ApiClientFactory.clearServices();
    }

    /** First launch: launcher → SplashActivity → MainActivity's intro pager → Register → terms → method choice. */
    private SelectMethodFragment selectMethod() {
        main = AppRun.launch(null);
        AppRun.register(main);
        return screen(SelectMethodFragment.class);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Polls for up to 10 seconds until the container holds the wanted fragment type. On
        // timeout it fails with AppRun's description of the screen, so the cast below only runs on
        // a matching fragment.
        assertTrue("expected " + type.getSimpleName() + ", on screen:\n" + AppRun.describe(main),
                AppRun.runUntil(() -> type.isInstance(current()), 10000));
        return type.cast(current());
    }

    private Fragment current() {
        // Runs committed but pending transactions first. Otherwise findFragmentById could still
        // return the previous screen right after a navigation.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits for a dialog with the given message (null: any message). */
    private AlertDialog dialog(String message) {
        // A dismissed dialog stays the latest one until another appears, hence the isShowing
        // check. A non-null message must match the dialog text exactly, and a dialog without a
        // message view never matches one.
        BooleanSupplier shown = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && (message == null || message.equals(message(ShadowDialog.getLatestDialog())));
        assertTrue("no dialog \"" + message + "\", on screen:\n" + AppRun.describe(main), AppRun.runUntil(shown, 10000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog with the given message (null: any message), and presses its OK. */
    private String confirm(String message) {
        AlertDialog dialog = dialog(message);
        String text = message(dialog);
        // Presses OK, then waits up to 2 seconds for the dialog to close. A following dialog or
        // confirm call then does not match this same dialog while it is still showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.runUntil(() -> !dialog.isShowing(), 2000);
        return text;
    }

    private static String message(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        // Null when the dialog has no standard message view, as a custom-layout dialog may lack
        // one.
        return view == null ? null : view.getText().toString();
    }

    /** A first launch again, as after a new install: no preferences. */
    private void newInstall() {
        // commit writes synchronously, so the store is empty before freshProcess drops AppPrefs
        // and the next instance loads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("yc_pref", Context.MODE_PRIVATE).edit().clear().commit();
        freshProcess();
    }

    private PinInputFragment cashCardPath(String number, String kana, int year, int month, int day) {
        SelectMethodFragment method = selectMethod();
        method.firstOptionView.performClick();
        AppRun.accountInfo(main, number, kana, year, month, day);
        return screen(PinInputFragment.class);
    }

    private void customerNumberPath(String customer, String loginPassword) {
        SelectMethodFragment method = selectMethod();
        method.secondOptionView.performClick();
        AccountNumberFragment number = screen(AccountNumberFragment.class);
        // Splits the number 4 + 4 + rest, so "2000000000001" is entered as "2000", "0000" and
        // "00001". A number shorter than 8 characters makes substring throw.
        number.firstPartInput.setText(customer.substring(0, 4));
        number.secondPartInput.setText(customer.substring(4, 8));
        number.thirdPartInput.setText(customer.substring(8));
        number.nextButton.performClick();

        AuthInfoScreen password = screen(AuthInfoScreen.class);
        password.passwordInput.setText(loginPassword);
        password.nextButton.performClick();
    }

    private void pin(PinInputFragment pin, String code) {
        pin.pinInput.setText(code);
        pin.nextButton.performClick();
    }

    @Test
    public void cashCardRegistrationThroughThePhoneCallOtpToTheBiometricRegistration() {
        SelectMethodFragment method = selectMethod();
        method.firstOptionView.performClick();
        // Differs from the accepted input only in the day of birth, 13 instead of 12. This checks
        // the mismatch dialog and that the app stays on AccountInfoFragment before the correct
        // entry.
        AppRun.accountInfo(main, "1054006789011", "タナカジロウ", 1985, 4, 13);
        assertEquals("The account number, name or date of birth does not match our records.", confirm(null));
        assertTrue(current() instanceof AccountInfoFragment);
        AppRun.accountInfo(main, "1054006789011", "タナカジロウ", 1985, 4, 12);

        PinInputFragment pin = screen(PinInputFragment.class);
        // A wrong PIN is tried first. After its dialog the same fragment takes the right one.
        pin(pin, "4321");
        assertEquals("The cash card PIN is not correct.", confirm(null));
        pin(pin, "1234");

        ConfirmAccountFragment confirmAccount = screen(ConfirmAccountFragment.class);
        confirmAccount.nextButton.performClick();

        RequestOtpFragment request = screen(RequestOtpFragment.class);
        assertEquals("09000000004", request.phoneText.getText().toString());
        // The form recorded before the press is kept so AppRun.replied can compare the server's
        // later state against it once the OTP screen shows.
        Map<String, String> opened = AppRun.server().lastForm("P011001");
        request.requestOtpButton.performClick();
        confirm("Call 09000000004 now?");
        OtpFragment otp = screen(OtpFragment.class);
        assertTrue(AppRun.replied("P011001", opened));
        // The OTP is read from what the server issued for this customer number, not from the app.
        String first = RegistrationEndpoints.lastOtp(AppRun.server(), "2000000000001");
        assertNotNull(first);

        // Recall goes through the same call confirmation, then a notice. It must issue a different
        // code, and the first code is then entered to check that it is rejected.
        otp.recallButton.performClick();
        confirm("Call 09000000004 now?");
        confirm("A new one-time password has been sent.");
        String code = RegistrationEndpoints.lastOtp(AppRun.server(), "2000000000001");
        assertNotEquals(first, code);

        otp.otpInput.setText(first);
        otp.nextButton.performClick();
        assertEquals("The one-time password is not correct.", confirm(null));
        otp.otpInput.setText(code);
        otp.nextButton.performClick();
        dialog(main.getString(R.string.message_biometric_register));
        // The token is read while the biometric prompt is showing, after the OTP was accepted and
        // before OK starts the FIDO registration. It is the value the P010901 form must carry.
        String token = SessionConfig.getInstance().getSessionToken();
        confirm(main.getString(R.string.message_biometric_register));

        // The FIDO registration starts with P010901 in this session.
        assertTrue(AppRun.runUntil(() -> AppRun.server().lastForm("P010901") != null
                && token.equals(AppRun.server().lastForm("P010901").get("org.apache.struts.taglib.html.TOKEN")), 10000));
    }

    @Test
    public void customerNumberAndPasswordLeadToTheOtpRequestWhoseStopLogsOut() {
        customerNumberPath("2000000000001", "tanaka01");
        RequestOtpFragment request = screen(RequestOtpFragment.class);
        String token = SessionConfig.getInstance().getSessionToken();

        // Stop lives in the fragment's own header view, so it is looked up in the fragment's view
        // rather than the activity's.
        request.getView().findViewById(R.id.header_btn_stop).performClick();
        confirm(main.getString(R.string.message_stop_register));
        screen(TopFragment.class);
        // The P011101 form must carry the token from before the stop, so the logout was sent
        // within that session.
        assertEquals(token, AppRun.server().lastForm("P011101").get("org.apache.struts.taglib.html.TOKEN"));
    }

    /** The P011601 / P010401 reply (ibRiyouUmu, ikouYouPasswordHakkouUmu, device check, status, eKYC) picks the next screen. */
    @Test
    public void theIdentificationReplyPicksTheIdentityCheckPath() {
        // A migration password was issued and the app is registered on another device: it is asked for.
        pin(cashCardPath("1064007890121", "イトウヨウコ", 1992, 7, 30), "5678");
        RegisterPasswordFragment migration = screen(RegisterPasswordFragment.class);
        migration.passwordInput.setText("mig999");
        migration.nextButton.performClick();
        // A wrong migration password only shows an error. The same fragment then takes the right
        // one.
        assertEquals("The migration password is not correct.", confirm(null));
        migration.passwordInput.setText("mig123");
        migration.nextButton.performClick();
        screen(RequestOtpFragment.class);

        // The same for an internet banking user, after the account confirmation, and after the
        // customer number and login password.
        newInstall();
        // Each case runs after newInstall, so it is a first launch again with a different
        // account's data.
        pin(cashCardPath("1094000123451", "ササキアキラ", 1965, 9, 18), "8642");
        screen(ConfirmAccountFragment.class).nextButton.performClick();
        screen(RegisterPasswordFragment.class);
        newInstall();
        customerNumberPath("2000000000002", "itoyoko2");
        screen(RegisterPasswordFragment.class);

        // Identity check still needed: eKYC where it is possible, else the bank's message, then the OTP request.
        newInstall();
        pin(cashCardPath("1074008901231", "カトウケンジ", 1978, 1, 5), "2468");
        screen(SelfConfirmFragment.class);
        newInstall();
        pin(cashCardPath("1084009012341", "モリミカ", 2000, 2, 29), "1357");
        // A dialog comes before the OTP request screen when the identity check is still open and
        // eKYC is not offered.
        confirm("Your identity check is not complete. Please bring an identity document to a branch.");
        screen(RequestOtpFragment.class);
    }

    @Test
    public void stopOnTheCashCardPinEndsTheSession() {
        PinInputFragment pin = cashCardPath("1054006789011", "タナカジロウ", 1985, 4, 12);
        String token = SessionConfig.getInstance().getSessionToken();
        pin.getView().findViewById(R.id.header_btn_stop).performClick();
        confirm(main.getString(R.string.message_stop_register));
        screen(TopFragment.class);
        // Here the session end is posted as P011201, from the PIN screen, and carries the token
        // read on that screen.
        assertEquals(token, AppRun.server().lastForm("P011201").get("org.apache.struts.taglib.html.TOKEN"));
    }
}
