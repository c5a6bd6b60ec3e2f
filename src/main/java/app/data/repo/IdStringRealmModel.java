/*
 * Realm record holding one string, written with setValue and read through n().
 */
package app.data.repo;

import io.realm.RealmObject;
import io.realm.app_data_repo_IdStringRealmModelRealmProxyInterface;

public class IdStringRealmModel extends RealmObject implements app_data_repo_IdStringRealmModelRealmProxyInterface {

    public String value;

    public IdStringRealmModel() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String n() {
        return value;
    }
}
