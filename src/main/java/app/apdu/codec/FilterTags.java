package app.apdu.codec;

public final class FilterTags {
    /**
     * Two-byte FF tags; only parseTagsSkipping joins FF with its next byte to match these.
     */
    public static final String[] tags = {"FFF1", "FFF2", "FFF3", "FFF4", "FFF5", "FFF6", "FFF7", "FFFA"};
}
