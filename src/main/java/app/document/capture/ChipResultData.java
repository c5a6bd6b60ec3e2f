package app.document.capture;

import android.graphics.Bitmap;

import face.verification.result.chip.ChipResultStatus;
import face.verification.result.detail.Comparison;

/**
 * status starts as ERROR and stays there until a read sets it. errorCode starts empty, and other
 * references start null.
 */
public class ChipResultData implements AppSettings {
    public static final ChipResultStatus DEFAULT_STATUS = ChipResultStatus.ERROR;

    public final DocumentFlowMarker decoder;

    public DocumentType2 documentType;
    public Gender gender;
    public CardType cardType;
    public String residenceStatus;

    public ChipResultStatus status = DEFAULT_STATUS;
    public Comparison detail;

    public String cardNumber;
    public String name;
    public String address;
    public String birthDate;
    public String nationality;
    public String permissionInfo;
    public String issueDate;
    public String expiryDate;

    public CertificateStatus certificateStatus;

    public String errorCode = "";
    public String message;

    public String description;

    /**
     * Each holds several byte arrays, one per image.
     */
    public byte[][] nameImages;
    public byte[][] addressImages;

    public byte[] portraitData;
    public byte[] photoData;

    public boolean verified;

    public Bitmap documentImage;

    public ChipResultData(DocumentFlowMarker holder) {
        decoder = holder;
    }
}
