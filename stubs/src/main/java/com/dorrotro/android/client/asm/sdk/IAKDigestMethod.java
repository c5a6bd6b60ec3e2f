package com.dorrotro.android.client.asm.sdk;

/**
 * Stand-in for the FIDO client SDK core's digest contract of an authenticator kernel (vendor code,
 * not in the first commit): the hash the kernel signs over.
 */
public interface IAKDigestMethod {
    byte[] digest(byte[] data);
}
