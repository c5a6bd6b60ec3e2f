/*
 * Robolectric tests that launch the app through AppRun against one stub server and check which
 * first screen MainActivity picks from the stored preferences and accounts. They also cover the
 * server forms Top sends, the pages its menu opens, the server error dialog and the activity
 * result path. Each test starts from cleared singletons; launchedBefore and registeredAccount set
 * up stored state before a launch, and every wait goes through AppRun.runUntil with a condition
 * and a time limit.
 */
package jp.pellazo.jp_bank.fidoapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.repo.AccountRepository;
import app.document.capture.SessionHolder;
import app.fido.request.ApiClientFactory;
import app.helper.AppPrefs;
import app.model.account.CustomerAccount;
import app.registration.ui.IntroPagerFragment;
import app.registration.ui.RegisterIntroFragment;
import app.registration.ui.RegisterTermsFragment;
import app.registration.ui.TopFragment;
import app.registration.ui.WebViewFragment;
import app.security.util.AuthState;
import app.session2.SessionConfig;
import app.verify.Verifier;
import jp.pellazo.jp_bank.FIDOapp.R;
import jp.pellazo.jp_bank.fidoapp.AppRun;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class; the tests read the forms the app sent to
        // it, by form code, through lastForm.
        AppRun.server();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox; a new start begins without them. */
    @Before
    public void freshProcess() {
        AppPrefs.instance = null;
        SessionConfig.instance = null;
        AuthState.getInstance().reset();
        AuthState.getInstance().pendingAuth = false;
        AuthState.getInstance().verified = false;
        ApiClientFactory.clearServices();
    }

    /** From the manifest's launcher through SplashActivity's checks to MainActivity. */
    private static MainActivity launch() {
        return AppRun.launch(null);
    }

    /** What the first launch leaves in the preferences. */
    private static void launchedBefore() {
        AppPrefs.getInstance().setFirstTimeLaunch(false);
        AppPrefs.getInstance().setAppUpdateFromV9(false);
    }

    /**
     * Reads the container's fragment without executing pending transactions, so right after a
     * click it may still be the previous screen; tests that move between screens wait for the new
     * one with runUntil.
     */
    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * An account with identityCheckStatus "2" and authMethod "1" opens Top in these tests; the
     * second test changes these fields to reach other first screens.
     */
    private static CustomerAccount registeredAccount() {
        CustomerAccount account = new CustomerAccount();
        account.encryptCustomerNumber("1000000001");
        account.aaid = "0000#0001";
        account.authHash = "a1f3c9e07b2d4e58";
        account.identityCheckStatus = "2";
        account.authMethod = "1";
        return account;
    }

    /**
     * Assumes the latest dialog has a message view; on a dialog without one, getText throws a
     * NullPointerException.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void firstLaunchShowsTheIntroPagerWhoseRegisterButtonLeadsToTheTerms() {
        MainActivity main = launch();
        IntroPagerFragment intro = (IntroPagerFragment) screen(main);
        // Waits until the server has received P010101 from the intro before paging through it.
        assertTrue(AppRun.runUntil(() -> AppRun.server().lastForm("P010101") != null, 10000));

        // Six presses of next, counted by page from 1 to 6, come before the register button is
        // pressed.
        for (int page = 1; page < 7; page++) {
            intro.getView().findViewById(R.id.btn_next).performClick();
        }
        intro.getView().findViewById(R.id.btn_register).performClick();
        assertTrue(AppRun.runUntil(() -> screen(main) instanceof RegisterTermsFragment, 10000));
    }

    @Test
    public void anAccountWithoutCredentialsOrAfterAnIdentityCheckErrorPicksItsFirstScreen() {
        launchedBefore();
        CustomerAccount pending = registeredAccount();
        pending.authMethod = "";
        AccountRepository.getInstance().saveAccount(pending);
        // An empty authMethod sends the launch to the intro pager and leaves AuthState locked.
        assertTrue(screen(launch()) instanceof IntroPagerFragment);
        assertTrue(AuthState.getInstance().locked);

        // With the method back but status "1", plus errorCode "2" on AuthState, the launch picks
        // RegisterIntroFragment instead; errorCode is still set here because freshProcess runs
        // only before each test.
        pending.authMethod = "1";
        pending.identityCheckStatus = "1";
        AccountRepository.getInstance().saveAccount(pending);
        AuthState.getInstance().errorCode = "2";
        assertTrue(screen(launch()) instanceof RegisterIntroFragment);
    }

    @Test
    public void aRegisteredAccountOpensTopWhichLoadsItsInfoAndTheNotices() {
        launchedBefore();
        CustomerAccount account = registeredAccount();
        account.serviceRetained = true;
        account.tradingAuthRemainingTime = 600L;
        AccountRepository.getInstance().saveAccount(account);

        MainActivity main = launch();
        assertTrue(screen(main) instanceof TopFragment);
        // the notices come after the account info; their dialog is the one this waits for
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && AccountRepository.getInstance().getNotices().size() == 2, 10000));

        // P050201 carries the stored customer number; lastAuthTimestamp is filled in on the stored
        // account from the stub server's reply.
        assertEquals("1000000001", AppRun.server().lastForm("P050201").get("okyakusamaBangouJouhouGun"));
        assertEquals("2024-05-01 09:30:00", AccountRepository.getInstance().getAccounts().get(0).lastAuthTimestamp);
        assertEquals(2, AccountRepository.getInstance().getNotices().size());
        // The stub server sends two notices; the latest dialog shows this one's message.
        assertEquals("The service stops on Sunday from 0:00 to 6:00 for maintenance.", dialogMessage());
    }

    @Test
    public void topsMenuShowsTheTermsPrivacyPolicyAndLicenceFromTheServer() {
        launchedBefore();
        AccountRepository.getInstance().saveAccount(registeredAccount());
        MainActivity main = launch();
        TopFragment top = (TopFragment) screen(main);
        ActionMenuView menu = top.getView().findViewById(R.id.menu_view);

        // Menu items 2, 3 and 4 map in order to the expected titles through item - 2, so item 3
        // checks "Privacy Policy".
        String[] expected = {"Terms of Use", "Privacy Policy", "Licences"};
        for (int item = 2; item < 5; item++) {
            top.onMenuItemClick(menu.getMenu().getItem(item));
            assertTrue(AppRun.runUntil(() -> screen(main) instanceof WebViewFragment
                    && shadowOf(((WebViewFragment) screen(main)).webView).getLastLoadData() != null, 10000));
            // The WebView's last loadData payload is Base64; decoded as UTF-8, it is the page the
            // server sent.
            String html = new String(Base64.decode(shadowOf(((WebViewFragment) screen(main)).webView)
                    .getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(expected[item - 2]));
            // Popping returns to Top, so the same top and menu serve the next item.
            main.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void anErrorReplyFromTheServerShowsTheErrorDialog() {
        launchedBefore();
        AccountRepository.getInstance().saveAccount(registeredAccount());
        // failNext makes the stub server's next P030101 reply fail with this code and message,
        // which the dialog is expected to show.
        AppRun.server().failNext("P030101", "E7001", "Notices are not available now.");

        launch();
        // the dialog with a message: another one may be the latest while the launch goes on
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null, 10000));
        assertEquals("Notices are not available now.", dialogMessage());
    }

    @Test
    public void anActivityResultGoesToTheVerifierWhichBuildsTheEkycGraph() {
        MainActivity main = launch();
        // Request code 1 with RESULT_CANCELED and no data is enough to make Verifier.instance and
        // SessionHolder.instance non-null, as the asserts check.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertNotNull(Verifier.instance);
        assertNotNull(SessionHolder.instance);
    }
}
