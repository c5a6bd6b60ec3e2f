package face.verification.result.chip;

import android.graphics.Bitmap;

import face.verification.model.DocumentKind;

import java.util.List;

public class ChipCardInfo {
    /**
     * Final fields are set once in the constructor and never reassigned, though the lists
     * themselves stay mutable.
     */
    public final List<Bitmap> faceImages;
    public final List<Bitmap> photoImages;
    public final CertificateState ageCategory;
    public ChipCardInfo(DocumentKind documentKind, Bitmap facePhotoImg, String faceKind, String faceDetect, List<Bitmap> faceImages,
                             String photoKind, String photoDetect, List<Bitmap> photoImages, String issuingCountry, String documentNumber,
                             GenderType gender, String expiryDate, String birthDate, String nationality, boolean isPortrait,
                             CertificateState ageCategory, ResidenceCardKind documentType) {
        // The lists are stored by reference, not copied, so later changes by the caller show
        // through here.
        this.faceImages = faceImages;
        this.photoImages = photoImages;
        this.ageCategory = ageCategory;
    }

    public CertificateState getAgeCategory() {
        return this.ageCategory;
    }
}
