package app.data.repo;

import app.customer.realm.u1;
import app.customer.realm.z0;

public class ValueRealmModel extends z0 implements u1 {

    /**
     * Single stored string; it stays null until setValue, and j() returns it unchanged.
     */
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
