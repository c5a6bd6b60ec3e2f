package com.dorrotro.android.client.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the FIDO client SDK core's charset holder (vendor code, not in the first commit): the
 * charset the vendor code turns text to bytes and back with.
 */
public final class Charsets {
    public static final Charset utf8Charset = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
