package com.dorrotro.android.client.asm.akselector.generic;

import com.dorrotro.android.client.asm.sdk.IAKSelector;

/**
 * Stand-in for the FIDO client SDK core's general authenticator-kernel selector (vendor code, not in
 * the first commit): the selector class descriptors name; no member of it is called in the tree.
 */
public class GenericAKSelector implements IAKSelector {
}
