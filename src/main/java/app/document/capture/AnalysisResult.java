/*
 * Holds the outcome of one capture analysis: device and flag info, a status and message, and the
 * document fields read from it, such as type, gender, address, dates, license number, issuer and
 * name.
 */
package app.document.capture;

import face.verification.result.code.CaptureStatus;
import face.verification.result.info.DeviceInfo;
import face.verification.result.info.FlagInfo;

public class AnalysisResult implements Decoder {
    /**
     * The defaults are an ERROR status, a FlagInfo built from false, and a DeviceInfo whose six
     * parts are all null.
     */
    public static final CaptureStatus DEFAULT_STATUS = CaptureStatus.ERROR;
    public static final FlagInfo DEFAULT_FLAGS = new FlagInfo(false);
    public static final DeviceInfo DEFAULT_DEVICE_INFO = new DeviceInfo(null, null, null, null, null, null);
    public DeviceInfo deviceInfo;
    public FlagInfo flagInfo;
    public String message;
    public CaptureStatus status;
    public DocumentType2 documentType;
    public Gender gender;
    public String address;
    public String birthDate;
    public String expiryDate;
    public String licenseNumber;
    public String issuer;
    public String name;
}
