/*
 * An immutable title and subtitle pair, set once in the constructor, with no null checks on either
 * string.
 */
package app.document.capture;

public class ValuePair {
    public final String title;
    public final String subtitle;

    public ValuePair(String title, String subtitle)
    {
        this.title = title;
        this.subtitle = subtitle;
    }
}
