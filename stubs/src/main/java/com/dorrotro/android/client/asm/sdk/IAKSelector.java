package com.dorrotro.android.client.asm.sdk;

/**
 * Stand-in for the FIDO client SDK core's authenticator-kernel selector contract (vendor code, not in
 * the first commit): a descriptor names its selector class; no member of it is called in the tree.
 */
public interface IAKSelector {
}
