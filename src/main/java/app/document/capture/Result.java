package app.document.capture;

/**
 * Holds a typed value with optional code, title and detail strings.
 */
public class Result<T> {
    public T value;
    public String code;
    public String title;
    public String detail;
}
