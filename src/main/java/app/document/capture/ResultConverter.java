/*
 * Converts the two chip read payload types into a common DocumentData. Driver license payloads
 * pass their fields through unchanged, with their two chunk lists copied into arrays. Residence
 * card payloads pass most fields through, but their integer certificate status and card type codes
 * are mapped to enums. Any unknown code falls back to a default constant.
 */
package app.document.capture;

public class ResultConverter {
    public static DocumentData fromPayload(DriverLicenseData payload) {
        // Only the outer array is new; each element is the same byte array reference held in the
        // list. An empty list yields a zero-length array.
        byte[][] chipsFirst = new byte[payload.firstChunks.size()][];
        for (int i = 0; i < chipsFirst.length; i++) {
            chipsFirst[i] = payload.firstChunks.get(i);
        }

        byte[][] chipsSecond = new byte[payload.secondChunks.size()][];
        for (int i = 0; i < chipsSecond.length; i++) {
            chipsSecond[i] = payload.secondChunks.get(i);
        }

        return new DocumentData(
            payload.first,
            payload.second,
            payload.third,
            payload.fourth,
            payload.fifth,
            payload.sixth,
            payload.certificateStatus,
            payload.cardType,
            payload.ninth,
            chipsFirst,
            chipsSecond,
            payload.tenth
        );
    }

    /**
     * Unlike fromPayload, this builds DocumentData without chunk arrays and converts the two
     * integer codes through the helpers below.
     */
    public static DocumentData fromRaw(ResidenceCardData payload) {
        return new DocumentData(
            payload.first,
            payload.second,
            payload.third,
            payload.fourth,
            payload.fifth,
            payload.sixth,
            mapCertificateStatus(payload.certificateStatus),
            mapCardType(payload.cardType),
            payload.ninth,
            payload.tenth
        );
    }

    /**
     * For example, 0 gives NORMAL and 1 gives UNDER_SIXTEEN. Any other value, negatives included,
     * gives NO_CERTIFICATE.
     */
    private static CertificateStatus mapCertificateStatus(int status) {
        switch (status) {
            case 0:
                return CertificateStatus.NORMAL;
            case 1:
                return CertificateStatus.UNDER_SIXTEEN;
            default:
                return CertificateStatus.NO_CERTIFICATE;
        }
    }

    /**
     * Code 1 maps to RESIDENCE_CARD and code 2 to SPECIAL_PERMANENT_RESIDENT_CERTIFICATE; 0 and
     * every other code map to UNDETECTED.
     */
    private static CardType mapCardType(int type) {
        switch (type) {
            case 1:
                return CardType.RESIDENCE_CARD;
            case 2:
                return CardType.SPECIAL_PERMANENT_RESIDENT_CERTIFICATE;
            default:
                return CardType.UNDETECTED;
        }
    }
}
