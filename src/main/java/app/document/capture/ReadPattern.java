package app.document.capture;

/**
 * Which reading pattern a chip type uses within its read step.
 */
public enum ReadPattern {
    PATTERN_1,
    PATTERN_2,
    PATTERN_3,
    PATTERN_4
}
