package com.dorrotro.android.client.appsdk_plus;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the FIDO client SDK core's gateway request (vendor code, not in the first commit): the
 * JSON body sent to the FIDO gateway — the operation, the UAF message, and the request's id,
 * transaction, OOB status handle, options and session data where there are.
 */
public class GatewayJSON implements Cloneable {
    public String operation;
    public String id;
    public String message;
    public JsonObject optionsData;
    public Transaction transaction;
    public String oobStatusHandle;
    public Map<String, String> sessionData;

    public static class Transaction {
        public String id;
    }

    /** A copy whose members can be replaced without changing this one. */
    @Override
    public GatewayJSON clone() {
        try {
            return (GatewayJSON) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
