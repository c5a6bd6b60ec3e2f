/*
 * Realm record of biometric-authentication settings: enabled and available flags, a message, a
 * label and an authType kept as a BioAuthType ordinal. The one-letter methods return these fields
 * for the Realm proxy interface, and a new record starts as Unknown.
 */
package app.data.repo;

import io.realm.RealmObject;
import io.realm.app_data_repo_BioAuthSettingsRealmModelRealmProxyInterface;

public class BioAuthSettingsRealmModel extends RealmObject implements app_data_repo_BioAuthSettingsRealmModelRealmProxyInterface {

    public boolean bioAuthEnabled;
    public boolean bioAuthAvailable;
    public String bioAuthMessage;
    public String bioAuthLabel;
    /**
     * Holds BioAuthType.ordinal(), so reordering the enum changes what stored numbers mean.
     */
    public int authType;

    public BioAuthSettingsRealmModel() {
        setAuthType(BioAuthType.Unknown.ordinal());
    }

    @Override
    public boolean h() {
        return bioAuthEnabled;
    }

    @Override
    public String a() {
        return bioAuthLabel;
    }

    @Override
    public String f() {
        return bioAuthMessage;
    }

    @Override
    public int g() {
        return authType;
    }

    @Override
    public boolean e() {
        return bioAuthAvailable;
    }

    public boolean isBioAuthEnabled() {
        return h();
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public enum BioAuthType {
        FaceID,
        TouchID,
        Unknown
    }
}
