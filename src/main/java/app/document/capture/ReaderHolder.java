/*
 * Static slot holding an untyped reader object, null until assigned.
 */
package app.document.capture;

public class ReaderHolder {
    public static Object reader;
}
