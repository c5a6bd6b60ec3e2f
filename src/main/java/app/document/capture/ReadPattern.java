package app.document.capture;

/**
 * Which reading pattern a chip type uses within its read step; text is the icRegistrationMode
 * value sent with the document init.
 */
public enum ReadPattern {
    PATTERN_1("1"),
    PATTERN_2("2"),
    PATTERN_3("3"),
    PATTERN_4("4");

    public final String text;

    ReadPattern(String text) {
        this.text = text;
    }
}
