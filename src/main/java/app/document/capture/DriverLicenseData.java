/*
 * Immutable holder of twelve final fields that the constructor assigns as given, with no checks or
 * copies. The byte array and both lists stay the caller's own objects, so later changes to them
 * show through here.
 */
package app.document.capture;

import java.util.List;

/**
 * Driver licence chip contents as RecordParser reads them; ResultConverter.fromPayload copies the
 * fields into DocumentData in this order.
 */
public class DriverLicenseData {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final String sixth;
    public final String certificateStatus;
    public final String cardType;
    public final String ninth;
    /**
     * Of all the fields, tenth is the only single byte array.
     */
    public final byte[] tenth;
    /**
     * Both lists are stored by reference, and a null list is kept as null.
     */
    public final List<byte[]> firstChunks;
    public final List<byte[]> secondChunks;

    /**
     * Arguments map to fields by position. Nine String parameters sit side by side, so two swapped
     * ones still compile; callers must keep the declared order.
     */
    public DriverLicenseData(String first, String second, String third, String fourth, String fifth, String sixth, String certificateStatus, String cardType, String ninth, byte[] tenth, List<byte[]> firstChunks, List<byte[]> secondChunks) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.certificateStatus = certificateStatus;
        this.cardType = cardType;
        this.ninth = ninth;
        this.tenth = tenth;
        this.firstChunks = firstChunks;
        this.secondChunks = secondChunks;
    }
}
