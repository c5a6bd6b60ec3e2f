package app.apdu.codec;

public final class FilterTags {
    /**
     * Two-byte codes that stand for external characters (gaiji) in card text; ApduCodec compares
     * them with each 2-byte word of the text.
     */
    public static final String[] tags = {"FFF1", "FFF2", "FFF3", "FFF4", "FFF5", "FFF6", "FFF7", "FFFA"};
}
