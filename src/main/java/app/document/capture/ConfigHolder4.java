/*
 * Holds one static Decoder reference, shared process-wide, which starts null.
 */
package app.document.capture;

public class ConfigHolder4 {
    public static Decoder instance;
}
