package com.dorrotro.android.client.asm.api;

/**
 * Stand-in for the FIDO client SDK core's ASM failure (vendor code, not in the first commit): an
 * authenticator-side step (such as the PIN store) that could not be done.
 */
public class AsmException extends Exception {
    public AsmException(String message) {
        super(message);
    }

    public AsmException(String message, Throwable cause) {
        super(message, cause);
    }
}
