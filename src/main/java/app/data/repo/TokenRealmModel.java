/*
 * Realm record holding one token string, written with setValue and read through w().
 */
package app.data.repo;

import io.realm.RealmObject;
import io.realm.app_data_repo_TokenRealmModelRealmProxyInterface;

public class TokenRealmModel extends RealmObject implements app_data_repo_TokenRealmModelRealmProxyInterface {

    public String value;

    public TokenRealmModel() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String w() {
        return value;
    }
}
