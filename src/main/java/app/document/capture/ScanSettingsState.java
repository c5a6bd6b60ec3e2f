package app.document.capture;

import android.graphics.Bitmap;

import face.verification.result.code.ChipStatus;
import face.verification.result.detail.Comparison;

/**
 * status starts as ERROR and stays there until a read sets it. label starts empty, and other
 * references start null.
 */
public class ScanSettingsState implements AppSettings {
    public static final ChipStatus DEFAULT_STATUS = ChipStatus.ERROR;

    public final DocumentFlowMarker documentFlow;

    public DocumentSelection documentType;
    public CardInfo cardInfo;
    public CardType cardType;
    public String cardSubtype;

    public ChipStatus status = DEFAULT_STATUS;
    public Comparison comparison;

    public String cardNumber;
    public String name;
    public String address;
    public String birthDate;
    public String issuer;
    public String cardName;
    public String issueDate;
    public String expiryDate;

    public CertificateStatus certificateStatus;

    public String label = "";
    public String sessionId;

    public String faceId;

    /**
     * Each side holds several byte arrays, one per page.
     */
    public byte[][] frontPages;
    public byte[][] backPages;

    public byte[] frontImage;
    public byte[] backImage;

    public boolean hasChip;

    public Bitmap preview;

    public ScanSettingsState(DocumentFlowMarker holder) {
        documentFlow = holder;
    }
}
