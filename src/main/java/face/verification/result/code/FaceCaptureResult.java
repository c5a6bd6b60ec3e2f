package face.verification.result.code;

import android.graphics.Bitmap;

import face.verification.model.DocumentKind;

import java.util.List;

public class FaceCaptureResult {
    /**
     * Final fields are set once in the constructor and never reassigned, though the lists
     * themselves stay mutable.
     */
    public final List<Bitmap> faceImages;
    public final List<Bitmap> photoImages;
    public final AgeCategory ageCategory;
    public FaceCaptureResult(DocumentKind documentKind, Bitmap facePhotoImg, String faceKind, String faceDetect, List<Bitmap> faceImages,
                             String photoKind, String photoDetect, List<Bitmap> photoImages, String issuingCountry, String documentNumber,
                             Gender gender, String expiryDate, String birthDate, String nationality, boolean isPortrait,
                             AgeCategory ageCategory, DocumentType documentType) {
        // The lists are stored by reference, not copied, so later changes by the caller show
        // through here.
        this.faceImages = faceImages;
        this.photoImages = photoImages;
        this.ageCategory = ageCategory;
    }

    public AgeCategory getAgeCategory() {
        return this.ageCategory;
    }
}
