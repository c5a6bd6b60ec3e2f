package com.dorrotro.android.client.appsdk_plus;

import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's gateway-aware client (vendor code, not in the first
 * commit): the part the server proxy reads, the names of the session values to keep (all when null or
 * empty).
 */
public class IAppSDKPlus {
    public List<String> mSessionKeys;
}
