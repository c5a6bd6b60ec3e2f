package app.document.capture;

import java.util.ArrayList;

/**
 * Multipart IC upload: the file and hash pairs, then the one-time key (the RSA-encrypted AES key)
 * and the challenge code (the IV); the list starts empty.
 */
public class ScanPairGroup {
    public String oneTimeKey;
    public String challengeCode;
    public final ArrayList<ScanPair> pairs = new ArrayList<>();
}
