package face.verification.model;

import java.io.Serializable;

/**
 * Serializable so that ResponseData, which holds Blob arrays, can serialize too.
 */
public final class Blob implements Serializable {
    // Always throws a NullPointerException.
    public byte[] getBytes() {
        throw null;
    }
}
