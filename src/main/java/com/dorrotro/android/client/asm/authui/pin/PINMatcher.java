package com.dorrotro.android.client.asm.authui.pin;

/**
 * The PIN authenticator's matcher (missing from the first commit); for now only the steps it asks
 * PINActivity for, passed as the ordinal in the ACTION extra.
 */
public class PINMatcher {

    public enum Action {
        ENROLL, REGISTER, IDENTIFY, MANAGE, MAX
    }
}
