/*
 * Realm record holding one string, used as the element type of UserSettingsRealmModel's
 * pendingItems list; written with setValue and read through j().
 */
package app.data.repo;

import io.realm.RealmObject;
import io.realm.app_data_repo_ValueRealmModelRealmProxyInterface;

public class ValueRealmModel extends RealmObject implements app_data_repo_ValueRealmModelRealmProxyInterface {

    public String value;

    public ValueRealmModel() {

    }

    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public String j() {
        return this.value;
    }
}
