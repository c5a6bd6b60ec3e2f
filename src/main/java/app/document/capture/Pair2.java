package app.document.capture;

/**
 * Its only member is a constructor taking two strings, and it has no fields.
 */
public class Pair2 {
    public Pair2(String first, String second) {
    }
}
