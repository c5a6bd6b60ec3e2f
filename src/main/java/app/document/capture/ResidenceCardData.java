/*
 * Holds one residence card read as final fields: five strings, a flag, two int codes and two byte
 * arrays, all set once by the constructor.
 */
package app.document.capture;

/**
 * Residence card chip contents as RecordParser reads them; ResultConverter.fromRaw maps the two
 * int fields to CertificateStatus and CardType.
 */
public class ResidenceCardData {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;
    public final boolean sixth;
    public final int certificateStatus;
    public final int cardType;
    public final byte[] ninth;
    public final byte[] tenth;

    /**
     * Stores both arrays as given, without copying, so a caller that later changes an array it
     * passed in also changes what this record holds.
     */
    public ResidenceCardData(String first, String second, String third, String fourth, String fifth, boolean sixth, int certificateStatus, int cardType, byte[] ninth, byte[] tenth) {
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
    }
}
