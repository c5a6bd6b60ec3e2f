/*
 * Lazily creates one SegmentSelection on the first getInstance call and returns the stored one
 * afterwards.
 */
package app.document.capture;

public class ChipManagerHolder {

    public static SegmentSelection instance;

    public static SegmentSelection getInstance() {
        if (instance == null) {
            instance = new SegmentSelection();
        }

        return instance;
    }

}
