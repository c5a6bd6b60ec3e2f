/*
 * Robolectric tests that the account store outlives a process restart. Each test writes accounts
 * or a passcode hash through the AccountRepository singleton. It then starts a new MyApplication
 * over the same base context with restartApp and reads back what that start sees. The second test
 * first sets the default Realm configuration to schema version 1, so the restart reopens a file
 * written under that version.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import app.model.account.CustomerAccount;
import jp.pellazo.jp_bank.fidoapp.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {

    /** A new Application over the same files, started as the host starts it. */
    private static void restartApp() {
        MyApplication app = new MyApplication();
        // attachBaseContext is protected, so it is called by reflection. It hands the new app the
        // running application's base context, and with it the same files, before onCreate runs as
        // the host would run it.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    /**
     * The customer number goes in through encryptCustomerNumber, so the tests compare it by way of
     * decryptCustomerNumber.
     */
    private static CustomerAccount account(String customerNumber, String aaid) {
        CustomerAccount account = new CustomerAccount();
        account.encryptCustomerNumber(customerNumber);
        account.aaid = aaid;
        account.bodyInfoRegistered = true;
        account.identityCheckStatus = "2";
        account.authMethod = "1";
        return account;
    }

    @Test
    public void storedAccountsAndPasscodeSurviveARestart() {
        AccountRepository.getInstance().saveAccount(account("1000000001", "0016#0011"));
        // The two accounts differ only in customer number and aaid, and getLocalAccounts below
        // expects one of them.
        AccountRepository.getInstance().saveAccount(account("1000000002", ""));
        AccountRepository.getInstance().setStoredPinHash("5e884898");

        restartApp();

        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        assertEquals(2, accounts.size());
        assertEquals("1000000001", accounts.get(0).decryptCustomerNumber());
        assertEquals(1, AccountRepository.getInstance().getLocalAccounts().size());
        assertEquals("5e884898", AccountRepository.getInstance().getStoredPinHash());
        assertTrue(AccountRepository.getInstance().isPasscodeAvailable());
    }

    @Test
    public void aStoreWrittenAtAnOlderSchemaVersionIsMigratedOnOpen() {
        // The default configuration keeps the file name and the AppKeyProvider key but sets schema
        // version 1. The save below therefore writes under that version before restartApp opens
        // the file again.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("fidoapp.realm").schemaVersion(1L)
                .encryptionKey(AppKeyProvider.getInstance().getKey()).allowWritesOnUiThread(true).build());
        AccountRepository.getInstance().saveAccount(account("1000000003", "0016#0011"));

        restartApp();

        List<CustomerAccount> accounts = AccountRepository.getInstance().getAccounts();
        assertEquals(1, accounts.size());
        assertEquals("1000000003", accounts.get(0).decryptCustomerNumber());
    }
}
