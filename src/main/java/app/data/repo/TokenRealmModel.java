package app.data.repo;

import app.customer.realm.o1;
import app.customer.realm.z0;

public class TokenRealmModel extends z0 implements o1 {

    /**
     * Single stored string; it stays null until setValue, and w() returns it unchanged.
     */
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
