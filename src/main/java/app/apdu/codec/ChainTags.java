/*
 * Holds a one-entry hex tag list, "11", shaped like TlvParser's tags argument.
 */
package app.apdu.codec;

public final class ChainTags {
    public static final String[] tags = {"11"};
}
