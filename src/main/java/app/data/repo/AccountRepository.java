package app.data.repo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.model.account.CustomerAccount;
import app.model.account.SymbolNumber;
import app.session2.SessionConfig;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * What the app keeps on the device, all in the default Realm: the accounts, the notices, the
 * passcode hash (TokenRealmModel) and the app identifier (IdStringRealmModel).
 *
 * Each account is a UserSettingsRealmModel, found by its encrypted customer number, with one
 * ValueRealmModel per symbol number. The model's field names do not say what they hold; the stored
 * schema does (CustomerNumberInfoRealmModel in RealmSchemaMigration), and toAccount and write
 * follow it. Accounts are handed out as new CustomerAccount objects, so the store changes only
 * through save, update, remove and clear.
 */
public class AccountRepository {

    public static AccountRepository instance;

    public Realm realm;

    public AccountRepository() {
        refresh();
    }

    /**
     * A repository whose Realm has been closed, as after the application set up Realm again, takes
     * up the current default Realm first.
     */
    public static AccountRepository getInstance() {
        if (instance == null) {
            instance = new AccountRepository();
        } else if (!instance.isEnabled()) {
            instance.refresh();
        }
        return instance;
    }

    /**
     * Takes up the current default Realm.
     */
    public void refresh() {
        Realm previous = realm;
        realm = Realm.getDefaultInstance();
        if (previous != null && !previous.isClosed()) {
            previous.close();
        }
    }

    public void reset() {
        refresh();
    }

    /**
     * True while the Realm in use is open, so that what is saved through it is stored.
     */
    public boolean isEnabled() {
        return !realm.isClosed();
    }

    public void clearSession() {
        SessionConfig.getInstance().reset();
    }

    public List<CustomerAccount> getAccounts() {
        List<CustomerAccount> accounts = new ArrayList<>();
        for (UserSettingsRealmModel model : realm.where(UserSettingsRealmModel.class).findAll()) {
            accounts.add(toAccount(model));
        }
        return accounts;
    }

    public List<CustomerAccount> getAllAccounts() {
        return getAccounts();
    }

    /**
     * Accounts with an authenticator on this device, that is a non-empty aaid.
     */
    public List<CustomerAccount> getLocalAccounts() {
        return select(account -> !TextUtils.isEmpty(account.aaid));
    }

    /**
     * Accounts whose biometric registration is recorded.
     */
    public List<CustomerAccount> getRegisteredAccounts() {
        return select(account -> account.bodyInfoRegistered);
    }

    /**
     * Registered accounts that have lost their authenticator (an empty aaid), which are to be
     * removed. getAccountsToDelete and getSelectedCount give the same accounts.
     */
    public List<CustomerAccount> getInvalidAccounts() {
        return select(account -> account.bodyInfoRegistered && TextUtils.isEmpty(account.aaid));
    }

    public int getInvalidAccountCount() {
        return getInvalidAccounts().size();
    }

    public boolean hasInvalidAccounts() {
        return getInvalidAccountCount() > 0;
    }

    public List<CustomerAccount> getAccountsToDelete() {
        return getInvalidAccounts();
    }

    public boolean hasAccountsToDelete() {
        return hasInvalidAccounts();
    }

    public int getSelectedCount() {
        return getInvalidAccountCount();
    }

    /**
     * Accounts still lacking an identity check status, an auth method or an aaid.
     */
    public List<CustomerAccount> getPendingAccounts() {
        return select(account -> TextUtils.isEmpty(account.identityCheckStatus)
                || TextUtils.isEmpty(account.authMethod) || TextUtils.isEmpty(account.aaid));
    }

    /**
     * Accounts whose service is retained, the ones that can carry a reservation.
     */
    public List<CustomerAccount> getCandidateAccounts() {
        return select(account -> account.serviceRetained);
    }

    public List<CustomerAccount> getAccountsByAaid(String aaid) {
        return select(account -> TextUtils.equals(account.aaid, aaid));
    }

    /**
     * Stores the account under its customer number, replacing what was stored under it.
     * updateAccount and saveCustomerAccount do the same.
     */
    public void saveAccount(final CustomerAccount account) {
        realm.executeTransaction(r -> {
            UserSettingsRealmModel model = find(r, account);
            if (model == null) {
                model = r.createObject(UserSettingsRealmModel.class);
            }
            write(model, account);
        });
    }

    public void updateAccount(CustomerAccount account) {
        saveAccount(account);
    }

    public void saveCustomerAccount(CustomerAccount account) {
        saveAccount(account);
    }

    public void removeAccount(final CustomerAccount account) {
        realm.executeTransaction(r -> {
            UserSettingsRealmModel model = find(r, account);
            if (model != null) {
                model.deleteFromRealm();
            }
        });
    }

    public void deleteAccount(CustomerAccount account) {
        removeAccount(account);
    }

    public void clearAccounts() {
        realm.executeTransaction(r -> r.delete(UserSettingsRealmModel.class));
    }

    /**
     * The identifier the server knows this installation by (apuriShikibetsushi): a random UUID,
     * made and stored on first use. getAppId and getUserId give the same.
     */
    public String getAppIdentifier() {
        IdStringRealmModel stored = realm.where(IdStringRealmModel.class).findFirst();
        if (stored == null) {
            realm.executeTransaction(r -> r.createObject(IdStringRealmModel.class).setValue(UUID.randomUUID().toString()));
            stored = realm.where(IdStringRealmModel.class).findFirst();
        }
        return stored.n();
    }

    public String getAppId() {
        return getAppIdentifier();
    }

    public String getUserId() {
        return getAppIdentifier();
    }

    /**
     * The stored passcode hash, "" when no passcode is set.
     */
    public String getStoredPinHash() {
        TokenRealmModel stored = realm.where(TokenRealmModel.class).findFirst();
        return stored == null || stored.w() == null ? "" : stored.w();
    }

    /**
     * Stores the passcode hash; "" clears the passcode. setCurrentId and setPendingId do the same.
     */
    public void setStoredPinHash(final String hash) {
        realm.executeTransaction(r -> {
            TokenRealmModel stored = r.where(TokenRealmModel.class).findFirst();
            if (stored == null) {
                stored = r.createObject(TokenRealmModel.class);
            }
            stored.setValue(hash);
        });
    }

    public void setCurrentId(String hash) {
        setStoredPinHash(hash);
    }

    public void setPendingId(String hash) {
        setStoredPinHash(hash);
    }

    /**
     * The passcode hashes that are set; empty when no passcode is registered.
     */
    public List<String> getPasscodes() {
        List<String> passcodes = new ArrayList<>();
        for (TokenRealmModel stored : realm.where(TokenRealmModel.class).findAll()) {
            if (!TextUtils.isEmpty(stored.w())) {
                passcodes.add(stored.w());
            }
        }
        return passcodes;
    }

    public boolean isPasscodeAvailable() {
        return !getPasscodes().isEmpty();
    }

    public boolean isBiometricAvailable() {
        return !getLocalAccounts().isEmpty();
    }

    public boolean isQrCodeAvailable() {
        return !getRegisteredAccounts().isEmpty();
    }

    /**
     * The stored notices by position, oldest first.
     */
    public RealmResults<NoticeRealmModel> getNotices() {
        return realm.where(NoticeRealmModel.class).sort("position").findAll();
    }

    public NoticeRealmModel findNotice(String id) {
        return realm.where(NoticeRealmModel.class).equalTo("id", id).findFirst();
    }

    /**
     * The first notice by position that has not been displayed yet, or null.
     */
    public NoticeRealmModel getPendingNotice() {
        return realm.where(NoticeRealmModel.class).equalTo("isDisplayed", false).sort("position").findFirst();
    }

    public void setNoticeDisplayed(final NoticeRealmModel notice) {
        realm.executeTransaction(r -> notice.setDisplayed(true));
    }

    private static UserSettingsRealmModel find(Realm realm, CustomerAccount account) {
        return realm.where(UserSettingsRealmModel.class).equalTo("customerNumber", account.customerNumber).findFirst();
    }

    private interface Filter {
        boolean accepts(CustomerAccount account);
    }

    private List<CustomerAccount> select(Filter filter) {
        List<CustomerAccount> selected = new ArrayList<>();
        for (CustomerAccount account : getAccounts()) {
            if (filter.accepts(account)) {
                selected.add(account);
            }
        }
        return selected;
    }

    private static CustomerAccount toAccount(UserSettingsRealmModel model) {
        CustomerAccount account = new CustomerAccount();
        account.customerNumber = model.a();
        account.contractStatus = model.b();
        account.lastAuthTimestamp = model.s();
        account.symbolNumberCount = model.p();
        account.tradingAuthRemainingTime = model.y();
        account.tradingAuthEnabled = model.v();
        account.serviceRetained = model.t();
        account.bodyInfoRegistered = model.q();
        account.aaid = model.l();
        account.authHash = model.x();
        account.identityCheckStatus = model.k();
        account.authMethod = model.i();
        for (ValueRealmModel item : model.pendingItems) {
            SymbolNumber number = new SymbolNumber();
            number.symbolNumber = item.j();
            account.symbolNumberInfos.add(number);
        }
        return account;
    }

    private static void write(UserSettingsRealmModel model, CustomerAccount account) {
        model.setCustomerNumber(account.customerNumber);
        model.setAuthMethodCode(account.contractStatus);
        model.setDeviceName(account.lastAuthTimestamp);
        model.setAuthCount(account.symbolNumberCount);
        model.setRegisteredAt(account.tradingAuthRemainingTime);
        model.setReviewed(account.tradingAuthEnabled);
        model.setLocked(account.serviceRetained);
        model.setRegistered(account.bodyInfoRegistered);
        model.setLoginName(account.aaid);
        model.setAaId(account.authHash);
        model.setAuthTime(account.identityCheckStatus);
        model.setPushToken(account.authMethod);
        RealmList<ValueRealmModel> items = new RealmList<>();
        if (account.symbolNumberInfos != null) {
            for (SymbolNumber number : account.symbolNumberInfos) {
                ValueRealmModel item = new ValueRealmModel();
                item.setValue(number.symbolNumber);
                items.add(item);
            }
        }
        model.setPendingItems(items);
    }
}
