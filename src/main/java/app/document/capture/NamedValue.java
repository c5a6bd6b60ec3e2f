package app.document.capture;

/**
 * Keeps only a name; the detail argument is not stored.
 */
public class NamedValue {

    public String name;

    public NamedValue(String name, String detail) {
        this.name = name;
    }
}
