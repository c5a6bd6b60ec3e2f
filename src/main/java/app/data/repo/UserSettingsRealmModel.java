/*
 * Realm record of per-user settings: customer number, auth method code, registration and lock
 * flags, device name, registration time, review flag, AAID, auth count and time, push token, login
 * name and a list of pending values. The one-letter methods return these fields for the Realm
 * proxy interface, and plain setters write them.
 */
package app.data.repo;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_data_repo_UserSettingsRealmModelRealmProxyInterface;

public class UserSettingsRealmModel extends RealmObject implements app_data_repo_UserSettingsRealmModelRealmProxyInterface {

    public String customerNumber;
    public String authMethodCode;
    public boolean registered;
    public String deviceName;
    public boolean locked;
    /**
     * Boxed Long, so it can be null on records that never set it.
     */
    public Long registeredAt;
    public boolean reviewed;
    public String aaId;
    public int authCount;
    public String authTime;
    public String pushToken;
    public String loginName;

    /**
     * List of ValueRealmModel entries.
     */
    public RealmList<ValueRealmModel> pendingItems;

    /**
     * Customer number, auth method code and device name start as empty strings, and pendingItems
     * starts as an empty list, so a new record returns no null for them.
     */
    public UserSettingsRealmModel() {
        setCustomerNumber("");
        setAuthMethodCode("");
        setDeviceName("");
        setPendingItems(new RealmList<>());
    }

    @Override
    public boolean q() {
        return registered;
    }

    @Override
    public int p() {
        return authCount;
    }

    @Override
    public String b() {
        return authMethodCode;
    }

    @Override
    public RealmList m() {
        return pendingItems;
    }

    @Override
    public boolean t() {
        return locked;
    }

    @Override
    public boolean v() {
        return reviewed;
    }

    @Override
    public Long y() {
        return registeredAt;
    }

    @Override
    public String i() {
        return pushToken;
    }

    @Override
    public String s() {
        return deviceName;
    }

    @Override
    public String x() {
        return aaId;
    }

    @Override
    public String a() {
        return customerNumber;
    }

    @Override
    public String k() {
        return authTime;
    }

    @Override
    public String l() {
        return loginName;
    }

    /**
     * True only for method code "0" or "2". It needs a non-null code, which a new record has
     * through the constructor.
     */
    public boolean isAuthMethodAllowed() {
        return b().equals("0")
                || b().equals("2");
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setAuthMethodCode(String authMethodCode) {
        this.authMethodCode = authMethodCode;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setAuthCount(int authCount) {
        this.authCount = authCount;
    }

    public void setPendingItems(RealmList<ValueRealmModel> pendingItems) {
        this.pendingItems = pendingItems;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public void setRegisteredAt(Long registeredAt) {
        this.registeredAt = registeredAt;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
