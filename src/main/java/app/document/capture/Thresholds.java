package app.document.capture;

/**
 * Terms-of-use screen colors, in TermsOfUseFragment order; they are boxed, so any of them may be null, and unboxing a null one throws
 * NullPointerException. All are fixed at construction.
 */
public final class Thresholds {
    public final Integer headerFontColor;
    public final Integer screenBackgroundColor;
    public final Integer prefaceFontColor;
    public final Integer buttonInactiveBackgroundColor;
    public final Integer buttonActiveBackgroundColor;
    public final Integer buttonFontColor;

    public Thresholds(
            Integer headerFontColor,
            Integer screenBackgroundColor,
            Integer prefaceFontColor,
            Integer buttonInactiveBackgroundColor,
            Integer buttonActiveBackgroundColor,
            Integer buttonFontColor)
    {
        this.headerFontColor = headerFontColor;
        this.screenBackgroundColor = screenBackgroundColor;
        this.prefaceFontColor = prefaceFontColor;
        this.buttonInactiveBackgroundColor = buttonInactiveBackgroundColor;
        this.buttonActiveBackgroundColor = buttonActiveBackgroundColor;
        this.buttonFontColor = buttonFontColor;
    }
}
