package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * Stand-in for the FIDO client SDK core's UAF ASM AuthenticatorInfo (vendor code, not in the first
 * commit; the FIDO UAF ASM API's dictionary of that name): the members the authenticator choice
 * screen shows.
 */
public class AuthenticatorInfo {
    public String aaid;
    public String title;
    public String description;
    /** The icon as a data: URL (UAF's form). */
    public String icon;
}
