package com.dorrotro.android.client.utils;

/**
 * Stand-in for the FIDO client SDK core's outcome of a confirmation screen (vendor code, not in the
 * first commit): what TransactionActivity hands back through ActivityStarter.
 */
public enum Outcome {
    SUCCESS,
    CANCELED,
    SYSTEM_CANCELED,
    UPDATE
}
