/*
 * Mutable authentication state shared across the process through the single INSTANCE. reset
 * restores most fields to their starting values.
 */
package app.security.util;

import app.model.account.CustomerAccount;

public class AuthState {
    public CustomerAccount account;
    public boolean locked = false;
    public boolean confirmed = false;
    public boolean registered = false;
    public boolean expanded = false;
    public String lastStep = "1";
    public boolean pendingAuth = false;
    public boolean verified = false;
    public String errorCode = "0";

    public static final AuthState INSTANCE = new AuthState();

    /**
     * Clears the account and restores the other defaults. pendingAuth and verified are not
     * touched, so they keep their values across a reset.
     */
    public void reset() {
        account = null;
        locked = false;
        confirmed = false;
        registered = false;
        expanded = false;
        lastStep = "1";
        errorCode = "0";
    }

    public static AuthState getInstance() {
        return INSTANCE;
    }
}
