package app.document.capture;

import java.util.ArrayList;
import java.util.List;

/**
 * One multipart upload of face photos: the photo entries, then the one-time key and challenge code.
 */
public class FaceUploadRequest {
    public final String oneTimeKey;
    public final String challengeCode;
    public final List<PhotoEntry> entries = new ArrayList<>();

    public FaceUploadRequest(String oneTimeKey, String challengeCode) {
        this.oneTimeKey = oneTimeKey;
        this.challengeCode = challengeCode;
    }
}
