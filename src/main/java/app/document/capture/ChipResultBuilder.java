/*
 * Gathers face verification outcome fields one at a time and turns them into a
 * FaceVerificationResult, and reset returns every field to its start value so the builder can be
 * reused.
 */
package app.document.capture;

import android.graphics.Bitmap;
import face.verification.result.FaceVerificationResult;
import face.verification.result.detail.Comparison;
import face.verification.result.photo.BitmapList;
import face.verification.result.face.FaceResultStatus;

import java.util.List;

/**
 * Mutable accumulator for an FaceVerificationResult. The initial field values are the same ones reset()
 * restores.
 */
public class ChipResultBuilder implements SessionObserver {
    public static final FaceResultStatus DEFAULT_STATUS = FaceResultStatus.ERROR;
    public FaceResultStatus status = ChipResultBuilder.DEFAULT_STATUS;
    public String message = "";
    public Comparison detail;
    public Bitmap image;
    public List<Bitmap> images;
    public String errorCode;
    public String traceId;

    public void reset() {
        this.status = ChipResultBuilder.DEFAULT_STATUS;
        this.message = "";
        this.detail = null;
        this.image = null;
        this.images = null;
        this.errorCode = null;
        this.traceId = null;
    }

    /**
     * Each call creates a new result and pairs the single image with the list in one BitmapList.
     * Fields are not cleared, so call reset between uses.
     */
    public FaceVerificationResult build() {
        return new FaceVerificationResult(
            this.status,
            this.message,
            this.detail,
            new BitmapList(this.image, this.images),
            this.errorCode,
            this.traceId
        );
    }
}
