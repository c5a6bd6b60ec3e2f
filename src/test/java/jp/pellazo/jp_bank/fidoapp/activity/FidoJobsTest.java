package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.SoftUafAuthenticator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.repo.AccountRepository;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.helper.HmacUtil;
import app.model.account.CustomerAccount;
import app.keypad.button.KeypadButton;
import app.registration.ui.AccountNumberConfirmFragment;
import app.registration.ui.AuthCompleteFragment;
import app.registration.ui.ScanFragment;
import app.registration.ui.AccountListFragment;
import app.registration.ui.SelectAccountFragment;
import app.registration.ui.ConfirmAccountFragment;
import app.registration.ui.ConfirmTransactionFragment;
import app.registration.ui.IntroPagerFragment;
import app.registration.ui.OtpFragment;
import app.registration.ui.PasscodeRegisterFragment;
import app.registration.ui.PasscodeSettingFragment;
import app.registration.ui.ProvidePasswordFragment;
import app.registration.ui.PinInputFragment;
import app.registration.ui.RegisterTermsFragment;
import app.registration.ui.RegistrationCompleteFragment;
import app.registration.ui.RequestOtpFragment;
import app.registration.ui.SecurityCodeScreen;
import app.registration.ui.SelectMethodFragment;
import app.registration.ui.TopFragment;
import app.security.util.AuthState;
import app.session2.SessionConfig;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;
import stubs.bank.FidoEndpoints;
import stubs.bank.RegistrationEndpoints;

/** FIDO registration, sign-in, QR, passcode and account management (jobs 6-10) from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FidoJobsTest {

    static final String TANAKA = "2000000000001", YAMAMOTO = "2000000000006";

    public MainActivity main;

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void freshApp() {
        freshProcess();
    }

    void freshProcess() {
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        AuthState.getInstance().pendingAuth = false;
        AuthState.getInstance().verified = false;
        ApiClientFactory.clearServices();
        // The FIDO client runs its software authenticator: no user verification screens in these runs.
        AppSDK2.authenticator = new SoftUafAuthenticator();
    }

    //region Running the app

    MainActivity launch(Intent extras) {
        return main = AppRun.launch(extras);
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

    /** Types a passcode on the passcode screen's keypad. */
    void passcode(String code) {
        SecurityCodeScreen screen = screen(SecurityCodeScreen.class);
        for (char digit : code.toCharArray()) screen.onResponse(KeypadButton.values()[digit - '0']);
        AppRun.runUntil(() -> !screen.inputLocked, 2000);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Presses the row's view with this id in the list. */
    static void click(RecyclerView list, int row, int id) {
        row(list, row).findViewById(id).performClick();
    }

    /** The list's row, laid out. */
    static View row(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    //endregion

    //region Job 6: registration through the OTP to the FIDO registration

    /**
     * A first launch registers Tanaka (cash card, phone-call OTP), then FIDO: transactions confirmed
     * in the app or not, and a passcode when one is given.
     */
    void register(boolean transactions, String passcode) {
        launch(null);
        register(TANAKA_DATA, transactions, passcode);
    }

    static final String[] TANAKA_DATA = {TANAKA, "1054006789011", "タナカジロウ", "1985", "4", "12", "1234"};
    static final String[] YAMAMOTO_DATA = {YAMAMOTO, "1104001234561", "ヤマモトサブロウ", "1990", "1", "15", "9753"};

    /** From the intro pager: registers the customer {number, account, kana, y, m, d, cash-card PIN}. */
    void registerUntilFido(String[] c) {
        // The terms are asked once; a later registration goes on to the method choice, and one
        // again for a listed account straight to its account details.
        if (AppRun.register(main) instanceof SelectMethodFragment) ((SelectMethodFragment) current()).firstOptionView.performClick();
        AppRun.accountInfo(main, c[1], c[2], Integer.parseInt(c[3]), Integer.parseInt(c[4]), Integer.parseInt(c[5]));
        PinInputFragment pin = screen(PinInputFragment.class);
        pin.pinInput.setText(c[6]);
        pin.nextButton.performClick();
        screen(ConfirmAccountFragment.class).nextButton.performClick();
        String earlier = RegistrationEndpoints.lastOtp(AppRun.server(), c[0]);
        Map<String, String> opened = AppRun.server().lastForm("P011001");
        screen(RequestOtpFragment.class).requestOtpButton.performClick();
        confirm(null);
        OtpFragment otp = screen(OtpFragment.class);
        assertTrue(AppRun.replied("P011001", opened));
        assertTrue(AppRun.runUntil(() -> !String.valueOf(RegistrationEndpoints.lastOtp(AppRun.server(), c[0])).equals(String.valueOf(earlier)), 10000));
        otp.otpInput.setText(RegistrationEndpoints.lastOtp(AppRun.server(), c[0]));
        otp.nextButton.performClick();
        confirm(main.getString(R.string.message_biometric_register));
    }

    void register(String[] c, boolean transactions, String passcode) {
        registerUntilFido(c);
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

    /** A registration whose attestation signature does not verify. */
    @Test
    public void aRegistrationWithABadAttestationIsRefusedAndNoKeyIsKept() {
        AppSDK2.authenticator = new SoftUafAuthenticator() {
            @Override
            public byte[] register(android.content.Context caller, String appId, String username, byte[] finalChallengeHash)
                    throws java.security.GeneralSecurityException, org.json.JSONException {
                byte[] assertion = super.register(caller, appId, username, finalChallengeHash);
                assertion[assertion.length - 1] ^= 1;
                return assertion;
            }
        };
        launch(null);
        registerUntilFido(TANAKA_DATA);
        confirm("The FIDO authentication data was refused (Attestation signature does not verify).");
        assertTrue(FidoEndpoints.of(AppRun.server()).fido.registrations(TANAKA, null).isEmpty());
        assertFalse(current() instanceof ConfirmTransactionFragment);
    }

    //endregion

    //region Job 7: biometric sign-in

    /** A later start of the app (a new process): the stored data stays, the session state goes. */
    MainActivity restart(Intent extras) {
        main.finish();
        freshProcess();
        return launch(extras);
    }

    /** The return URL the app opened after a sign-in. */
    String opened() {
        assertTrue("no URL opened, on screen:\n" + AppRun.describe(main),
                AppRun.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 15000));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void job7BiometricSignInOpensTheReturnUrlForOneAccountTheChosenOneAndTheHandOff() {
        register(false, null);
        assertEquals("0", AppRun.server().lastForm("P011801").get("torihikiNinshouRiyouUmu"));

        restart(null);
        screen(TopFragment.class).biometricButton.performClick();
        String url = opened();
        assertEquals(TANAKA, AppRun.server().lastForm("P040201").get("okyakusamaBangou"));
        assertTrue(url, url.startsWith(ApiClientFactory.getBaseUrl() + "sp/U011401BLC.do?loginFuriwakeKubun=1&okyakusamaBangou=" + TANAKA + "&oobStatusHandle="));

        // Hand-off from the bank's web site without rawData: P020101 with its loginFuriwakeKubun.
        Intent handOff = new Intent().putExtra("modoriSakiUrl", "https://web.example/back").putExtra("loginFuriwakeKubun", "2");
        restart(handOff);
        url = opened();
        assertEquals("2", AppRun.server().lastForm("P020101").get("loginFuriwakeKubun"));
        assertTrue(url, url.startsWith("https://web.example/back?loginFuriwakeKubun=2&okyakusamaBangou=" + TANAKA));

        // With rawData: the web site's sign-in request names the account; P040101 carries it.
        String rawData = FidoEndpoints.of(AppRun.server()).oobData(TANAKA, null, false);
        restart(handOff.putExtra("rawData", rawData));
        url = opened();
        assertTrue(url, url.startsWith("https://web.example/back?loginFuriwakeKubun=2&okyakusamaBangou=" + TANAKA));

        // A second account is added from the account list; sign-in then asks which account.
        restart(null);
        screen(TopFragment.class).getView().findViewById(R.id.bt_user_info).performClick();
        AccountListFragment list = screen(AccountListFragment.class);
        AppRun.runUntil(() -> AppRun.server().lastForm("P050201") != null, 5000);
        click(list.recyclerView, 1, R.id.btn_add_account);
        register(YAMAMOTO_DATA, false, null);
        restart(null);
        screen(TopFragment.class).biometricButton.performClick();
        SelectAccountFragment select = screen(SelectAccountFragment.class);
        click(select.accountList, 1, R.id.view_item);
        url = opened();
        assertTrue(url, url.contains("okyakusamaBangou=" + YAMAMOTO));
    }

    //endregion

    /** A FIDO response whose signature lost a bit on the way. */
    @Test
    public void aTamperedFidoResponseIsRefusedByTheServerAndTheAppShowsTheError() {
        register(false, null);
        restart(null);
        SoftUafAuthenticator authenticator = new SoftUafAuthenticator() {
            @Override
            public byte[] sign(android.content.Context caller, String appId, java.util.List<String> keyIds,
                               byte[] finalChallengeHash, org.json.JSONObject transaction) throws java.security.GeneralSecurityException, org.json.JSONException {
                byte[] assertion = super.sign(caller, appId, keyIds, finalChallengeHash, transaction);
                assertion[assertion.length - 1] ^= 1;
                return assertion;
            }
        };
        AppSDK2.authenticator = authenticator;
        screen(TopFragment.class).biometricButton.performClick();
        confirm("The FIDO authentication data was refused (Signature does not verify).");
        assertTrue(current() instanceof TopFragment);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    //region Job 8: QR sign-in and transactions

    /** Opens the QR screen from Top and holds the code before the camera: its decoder hands over the text. */
    ScanFragment scan(String text) {
        restart(null);
        screen(TopFragment.class).qrcodeButton.performClick();
        ScanFragment scan = screen(ScanFragment.class);
        scan.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return scan;
    }

    @Test
    public void job8QrSignInWithAndWithoutConfirmationATransactionAfterThePasscodeAndAnInvalidCode() {
        register(true, "3917");
        FidoEndpoints web = FidoEndpoints.of(AppRun.server());

        scan("FIDO|login||0a1b-" + web.oobData("2000000000002", null, false).replaceFirst(".*-", ""));
        confirm(main.getString(R.string.message_invalidate_qrcode));
        assertTrue(current() instanceof ScanFragment);

        scan(web.oobData(TANAKA, null, false));
        screen(AuthCompleteFragment.class);

        scan(web.oobData(TANAKA, null, true));
        screen(AccountNumberConfirmFragment.class).nextButton.performClick();
        screen(AuthCompleteFragment.class);

        // A transaction: the passcode first, then FIDO signs the transaction text the server sent.
        scan(web.oobData(TANAKA, "Transfer 30,000 JPY to 1234-5678", false));
        passcode("3917");
        screen(AuthCompleteFragment.class);
        assertTrue(AppRun.server().lastForm("P040201").get("fidoMessage").length() > 0);

        // Ten wrong entries stored before a restart keep the passcode locked: the right one is refused.
        AppPrefs.getInstance().setErrorCountPin(10);
        scan(web.oobData(TANAKA, "Transfer 10,000 JPY to 1234-5678", false));
        passcode("3917");
        confirm(main.getString(R.string.message_input_pass_wrong_warning));
        // Confirming starts over: the accounts are fetched again (P070101), kept, and the top screen shows.
        screen(TopFragment.class);
    }

    //endregion

    //region Job 9: app passcode

    @Test
    public void job9PasscodeRegisterChangeOffAndTheLockoutAfterTenWrongEntries() {
        register(true, null);
        restart(null);
        screen(TopFragment.class).passcodeButton.performClick();
        PasscodeSettingFragment setting = screen(PasscodeSettingFragment.class);
        setting.binding.btNewEditPass.performClick();
        passcode("3917");
        passcode("3917");
        setting = screen(PasscodeSettingFragment.class);
        assertEquals(HmacUtil.signSha512("3917"), AccountRepository.getInstance().getStoredPinHash());

        setting.binding.btNewEditPass.performClick();
        passcode("3917");
        passcode("8264");
        passcode("8264");
        setting = screen(PasscodeSettingFragment.class);
        assertEquals(HmacUtil.signSha512("8264"), AccountRepository.getInstance().getStoredPinHash());

        setting.getView().findViewById(R.id.btn_non_agree).performClick();
        passcode("8264");
        setting = screen(PasscodeSettingFragment.class);
        assertEquals("", AccountRepository.getInstance().getStoredPinHash());

        // Ten wrong entries lock the passcode out; the app then reports its customers (P070101) and starts over.
        setting.getView().findViewById(R.id.btn_agree).performClick();
        passcode("3917");
        passcode("3917");
        screen(PasscodeSettingFragment.class).binding.btNewEditPass.performClick();
        for (int i = 0; i < 10; i++) passcode("1111");
        confirm(main.getString(R.string.message_input_pass_wrong_warning));
        screen(TopFragment.class);
        assertEquals(TANAKA, AppRun.server().lastForm("P070101").get("okyakusamaBangouJouhouGun"));
        assertEquals(0, AppPrefs.getInstance().getErrorCountPin());
    }

    //endregion

    //region Job 10: registered accounts

    @Test
    public void job10AccountListAddDeleteOneRegisterAgainWithAndWithoutAPasswordAndDeleteAll() {
        register(false, null);
        restart(null);
        screen(TopFragment.class).getView().findViewById(R.id.bt_user_info).performClick();
        AccountListFragment list = screen(AccountListFragment.class);
        assertTrue(AppRun.runUntil(() -> AppRun.server().lastForm("P050201") != null, 10000));
        assertEquals(TANAKA, AppRun.server().lastForm("P050201").get("okyakusamaBangouJouhouGun"));
        // the row shows the account's number, masked
        AccountListFragment shown = list;
        assertTrue(AppRun.runUntil(() -> {
            TextView number = row(shown.recyclerView, 0).findViewById(R.id.tv_kigou_bangou);
            return number.isShown() && number.getText().toString().startsWith("10540-");
        }, 10000));

        // Add an account, then delete it again.
        click(list.recyclerView, 1, R.id.btn_add_account);
        register(YAMAMOTO_DATA, false, null);
        restart(null);
        screen(TopFragment.class).getView().findViewById(R.id.bt_user_info).performClick();
        list = screen(AccountListFragment.class);
        assertEquals(2, AccountRepository.getInstance().getAccounts().size());
        click(list.recyclerView, 1, R.id.btnDelete);
        confirm(main.getString(R.string.message_confirm_delete_account));
        assertTrue(AppRun.runUntil(() -> AccountRepository.getInstance().getAccounts().size() == 1, 10000));
        assertEquals(TANAKA, AccountRepository.getInstance().getAccounts().get(0).decryptCustomerNumber());

        // Register again: the listed account's registration runs anew and replaces its key.
        String oldKey = FidoEndpoints.of(AppRun.server()).fido.registrations(TANAKA, null).get(0).keyId;
        click(list.recyclerView, 0, R.id.btnReRegister);
        register(TANAKA_DATA, false, null);
        assertEquals("1054006789011", AppRun.server().lastForm("P011501").get("kigouBangou"));
        assertFalse(oldKey.equals(FidoEndpoints.of(AppRun.server()).fido.registrations(TANAKA, null).get(0).keyId));
        restart(null);
        screen(TopFragment.class).getView().findViewById(R.id.bt_user_info).performClick();
        list = screen(AccountListFragment.class);

        // Register again with a password: FIDO sign-in (P040301 furiwakeKubun 2), then P060201's password.
        click(list.recyclerView, 0, R.id.btnReRegisterPass);
        ProvidePasswordFragment password = screen(ProvidePasswordFragment.class);
        assertEquals("2", AppRun.server().lastForm("P040301").get("furiwakeKubun"));
        assertEquals(8, password.passwordText.getText().length());
        password.getView().findViewById(R.id.btn_next).performClick();

        // Delete all: the accounts and the FIDO client's local keys go.
        list = screen(AccountListFragment.class);
        click(list.recyclerView, 1, R.id.btn_delete_all);
        confirm(main.getString(R.string.message_confirm_delete_all_account));
        assertTrue(AppRun.runUntil(() -> AccountRepository.getInstance().getAccounts().isEmpty(), 10000));
        assertTrue(main.getSharedPreferences("uaf_soft_authenticator", 0).getAll().isEmpty());
    }

    //endregion

    //region The locked branch of the sign-in

    /**
     * Accounts stored by an earlier version, with no identity check status nor auth method, lock the
     * app: its intro asks for the terms again. A sign-in the bank's web site hands over before Top
     * shows again takes the locked branch: P040301 furiwakeKubun 1, then P050201 userKubun 1 with the handle.
     */
    @Test
    public void aLockedDeviceAgreesToTheTermsThenTheWebSitesSignInTakesTheLockedBranch() {
        register(false, null);
        CustomerAccount earlier = AccountRepository.getInstance().getAccounts().get(0);
        earlier.identityCheckStatus = "";
        earlier.authMethod = "";
        AccountRepository.getInstance().saveAccount(earlier);
        restart(null);
        screen(IntroPagerFragment.class).getView().findViewById(R.id.btn_register).performClick();
        View terms = screen(RegisterTermsFragment.class).getView();
        terms.findViewById(R.id.term_check).performClick();
        terms.findViewById(R.id.privacy_check).performClick();
        terms.findViewById(R.id.btn_next).performClick();
        screen(RegistrationCompleteFragment.class);

        launch(new Intent().putExtra("modoriSakiUrl", "https://web.example/back").putExtra("loginFuriwakeKubun", "1"));
        String url = opened();
        assertEquals("1", AppRun.server().lastForm("P040301").get("furiwakeKubun"));
        Map<String, String> accountInfo = AppRun.server().lastForm("P050201");
        assertEquals("1", accountInfo.get("userKubun"));
        assertTrue(url, url.endsWith("&oobStatusHandle=" + accountInfo.get("oobStatusHandle")));
    }

    //endregion
}
