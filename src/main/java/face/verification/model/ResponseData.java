/*
 * Holds a response's text fields (issuing country, document number, nationality, names and dates),
 * a portrait as bytes and four nullable Blob arrays. The getters return each field as stored, with
 * no parsing or copying.
 */
package face.verification.model;

import androidx.annotation.Nullable;

public final class ResponseData extends BaseModel{
    public String issuingCountry;
    public String documentNumber;
    public String nationality;
    /**
     * Both dates are kept as strings exactly as set; nothing here checks or parses their format.
     */
    public String expiryDate;
    public String birthDate;
    public String familyName;
    public String givenName;

    public byte[] portrait;

    /**
     * A null array and an empty array are different values here, so callers must check for null
     * before reading a length.
     */
    @Nullable
    public Blob[] images;

    @Nullable
    public Blob[] fields;

    @Nullable
    public Blob[] signatures;

    @Nullable
    public Blob[] faces;

    @Nullable
    public String getIssuingCountry() {
        return this.issuingCountry;
    }

    @Nullable
    public String getDocumentNumber() {
        return this.documentNumber;
    }

    @Nullable
    public String getNationality() {
        return this.nationality;
    }

    @Nullable
    public String getBirthDate() {
        return this.birthDate;
    }

    @Nullable
    public String getExpiryDate() {
        return this.expiryDate;
    }

    @Nullable
    public String getFamilyName() {
        return this.familyName;
    }

    @Nullable
    public String getGivenName() {
        return this.givenName;
    }

    @Nullable
    public byte[] getPortrait() {
        return this.portrait;
    }

    @Nullable
    public Blob[] getImages() {
        return this.images;
    }

    @Nullable
    public Blob[] getFields() {
        return this.fields;
    }

    @Nullable
    public Blob[] getFaces() {
        return this.faces;
    }

    @Nullable
    public Blob[] getSignatures() {
        return this.signatures;
    }

}
