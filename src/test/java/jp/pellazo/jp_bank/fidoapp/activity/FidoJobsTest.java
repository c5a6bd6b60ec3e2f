package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.SoftUafAuthenticator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.repo.AccountRepository;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.model.account.CustomerAccount;
import app.keypad.button.KeypadButton;
import app.registration.ui.AccountInfoFragment;
import app.registration.ui.ConfirmAccountFragment;
import app.registration.ui.ConfirmTransactionFragment;
import app.registration.ui.IntroPagerFragment;
import app.registration.ui.OtpFragment;
import app.registration.ui.PasscodeRegisterFragment;
import app.registration.ui.PinInputFragment;
import app.registration.ui.RegisterTermsFragment;
import app.registration.ui.RegistrationCompleteFragment;
import app.registration.ui.RequestOtpFragment;
import app.registration.ui.SecurityCodeScreen;
import app.registration.ui.SelectMethodFragment;
import app.registration.ui.TopFragment;
import app.security.util.AuthState;
import app.session2.SessionConfig;
import fido.client.FidoClient;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import stubs.bank.FidoEndpoints;
import stubs.bank.RegistrationEndpoints;

/** FIDO registration, sign-in, QR, passcode and account management (jobs 6-10) from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FidoJobsTest {

    static final String TANAKA = "2000000000001";

    MainActivity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void freshProcess() {
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        AuthState.getInstance().pendingAuth = false;
        AuthState.getInstance().verified = false;
        ApiClientFactory.clearServices();
        FidoClient.sdk = null;
        // The FIDO client runs its software authenticator: no user verification screens in these runs.
        AppSDK2.authenticator = new SoftUafAuthenticator();
    }

    //region Running the app

    MainActivity launch(Intent extras) {
        Intent intent = AppRun.launcher();
        if (extras != null) intent.putExtras(extras);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        return main;
    }

    <T extends Fragment> T screen(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + ", on screen:\n" + AppRun.describe(main),
                AppRun.runUntil(() -> type.isInstance(current()), 15000));
        return type.cast(current());
    }

    Fragment current() {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits for a dialog (with this message, unless null), presses OK and gives its message. */
    String confirm(String message) {
        BooleanSupplier shown = () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && (message == null || message.equals(message(ShadowDialog.getLatestDialog())));
        assertTrue("no dialog \"" + message + "\", on screen:\n" + AppRun.describe(main), AppRun.runUntil(shown, 15000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = message(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.runUntil(() -> !dialog.isShowing(), 2000);
        return text;
    }

    static String message(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    static View button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Types a passcode on the passcode screen's keypad. */
    void passcode(String code) {
        SecurityCodeScreen screen = screen(SecurityCodeScreen.class);
        for (char digit : code.toCharArray()) screen.onResponse(KeypadButton.values()[digit - '0']);
        AppRun.runUntil(() -> !screen.inputLocked, 2000);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Presses the row's view with this id in the list. */
    static void click(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    //endregion

    //region Job 6: registration through the OTP to the FIDO registration

    /**
     * A first launch registers Tanaka (cash card, phone-call OTP), then FIDO: transactions confirmed
     * in the app or not, and a passcode when one is given.
     */
    void register(boolean transactions, String passcode) {
        launch(null);
        IntroPagerFragment intro = screen(IntroPagerFragment.class);
        for (int page = 1; page < 7; page++) intro.getView().findViewById(R.id.btn_next).performClick();
        intro.getView().findViewById(R.id.btn_register).performClick();
        RegisterTermsFragment terms = screen(RegisterTermsFragment.class);
        terms.getView().findViewById(R.id.term_check).performClick();
        terms.getView().findViewById(R.id.privacy_check).performClick();
        terms.getView().findViewById(R.id.btn_next).performClick();
        screen(SelectMethodFragment.class).firstOptionView.performClick();

        AccountInfoFragment info = screen(AccountInfoFragment.class);
        info.accountNumberPart1.setText("10540");
        info.accountNumberPart2.setText("06789011");
        info.katakanaNameInput.setText("タナカジロウ");
        info.birthDayText.performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pickerYear) != null, 5000));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerYear)).setValue(1985);
        ((NumberPicker) picker.findViewById(R.id.pickerMonth)).setValue(4);
        ((NumberPicker) picker.findViewById(R.id.pickerDay)).setValue(12);
        button(picker.getWindow().getDecorView(), main.getString(R.string.ok_label)).performClick();
        info.nextButton.performClick();
        PinInputFragment pin = screen(PinInputFragment.class);
        pin.pinInput.setText("1234");
        pin.nextButton.performClick();
        screen(ConfirmAccountFragment.class).nextButton.performClick();
        screen(RequestOtpFragment.class).requestOtpButton.performClick();
        confirm(null);
        OtpFragment otp = screen(OtpFragment.class);
        assertTrue(AppRun.runUntil(() -> RegistrationEndpoints.lastOtp(AppRun.server(), TANAKA) != null, 10000));
        otp.otpInput.setText(RegistrationEndpoints.lastOtp(AppRun.server(), TANAKA));
        otp.nextButton.performClick();
        confirm(main.getString(R.string.message_biometric_register));

        // P010901, P010701, the FIDO client's registration, P010801
        ConfirmTransactionFragment confirmTransaction = screen(ConfirmTransactionFragment.class);
        confirmTransaction.agreeGroup.check(transactions ? R.id.btn_agree : R.id.btn_non_agree);
        confirmTransaction.nextButton.performClick();
        if (!transactions) {
            confirm(main.getString(R.string.message_not_register_transaction));
        } else {
            PasscodeRegisterFragment choice = screen(PasscodeRegisterFragment.class);
            choice.optionGroup.check(passcode != null ? R.id.btn_agree : R.id.btn_non_agree);
            choice.nextButton.performClick();
            if (passcode != null) {
                passcode(passcode);
                passcode(passcode);
            }
        }
        screen(RegistrationCompleteFragment.class);
    }

    @Test
    public void job6RegistrationStoresTheKeyTheServerAcceptedThenTransactionsAndPasscode() {
        register(true, "3917");
        assertEquals("1", AppRun.server().lastForm("P011801").get("torihikiNinshouRiyouUmu"));
        CustomerAccount account = AccountRepository.getInstance().getAccounts().get(0);
        assertEquals(TANAKA, account.decryptCustomerNumber());
        assertEquals(SoftUafAuthenticator.AAID, account.aaid);
        assertEquals(account.aaid, FidoEndpoints.of(AppRun.server()).fido.registrations(TANAKA, null).get(0).aaid);
        assertFalse(AccountRepository.getInstance().getStoredPinHash().isEmpty());
    }

    //endregion
}
