package app.data.repo;

import app.customer.realm.q1;
import app.customer.realm.z0;

public class IdStringRealmModel extends z0 implements q1 {

    /**
     * Single stored string; it stays null until setValue, and n() returns it unchanged.
     */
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
