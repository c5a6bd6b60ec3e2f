/*
 * Carries one image as raw bytes with a format and a label, all public and returned unchanged by
 * the getters.
 */
package face.verification.model;

import androidx.annotation.Nullable;

public final class ImageData extends BaseModel {
    public String format;
    public String label;

    public byte[] data;

    @Nullable
    public String getFormat() {
        return this.format;
    }

    @Nullable
    public byte[] getData() {
        return this.data;
    }

    public String getLabel() {
        return label;
    }
}
