/*
 * Carries the data read from one identity document. Each of the three constructors fixes
 * documentType and fills only its own subset of fields: driver license, My Number card or
 * residence card. Fields a constructor does not set keep the Java defaults of null or false.
 */
package app.document.capture;

public class DocumentData {
    /**
     * It is final and set only by the constructors, so it tells which subset of fields holds data.
     */
    public final DocumentType2 documentType;
    public String text1;
    public String text10;
    public String text11;
    public String text12;
    public String text13;
    public String text14;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text7;
    public String text8;
    public String text9;
    public byte[] pipPhoto1;
    public byte[][] pipPhotoArr1;
    public byte[][] pipPhotoArr2;
    public byte[] pipPhoto2;
    public CertificateStatus certificateStatus;
    public CardType cardType;
    /**
     * Set only by the residence card constructor, and false for the other types.
     */
    public boolean flag;

    /**
     * Driver license form. text4, text5, text12–text14, pipPhoto2, certificateStatus and cardType
     * stay null.
     */
    public DocumentData(
            String text1,
            String text2,
            String text3,
            String text6,
            String text7,
            String text8,
            String text9,
            String text10,
            String text11,
            byte[][] pipPhotoArr1,
            byte[][] pipPhotoArr2,
            byte[] pipPhoto1)
    {
        this.documentType = DocumentType2.DRIVER_LICENSE;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.pipPhotoArr1 = pipPhotoArr1;
        this.pipPhotoArr2 = pipPhotoArr2;
        this.pipPhoto1 = pipPhoto1;
    }

    public DocumentType2 getDocumentType() {
        return this.documentType;
    }

    /**
     * My Number card form. Only four texts and pipPhoto1 are set, and both photo arrays stay null.
     */
    public DocumentData(
            String text4,
            String text6,
            String text7,
            String text12,
            byte[] pipPhoto1)
    {
        this.documentType = DocumentType2.MY_NUMBER_CARD;
        this.text4 = text4;
        this.text6 = text6;
        this.text7 = text7;
        this.text12 = text12;
        this.pipPhoto1 = pipPhoto1;
    }

    /**
     * Residence card form. It is the only constructor that sets pipPhoto2, flag, certificateStatus
     * and cardType.
     */
    public DocumentData(
            String text5,
            String text6,
            String text7,
            String text13,
            String text14,
            boolean flag,
            CertificateStatus certificateStatus,
            CardType cardType,
            byte[] pipPhoto1,
            byte[] pipPhoto2)
    {
        this.documentType = DocumentType2.RESIDENCE_CARD;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text13 = text13;
        this.text14 = text14;
        this.flag = flag;
        this.certificateStatus = certificateStatus;
        this.cardType = cardType;
        this.pipPhoto1 = pipPhoto1;
        this.pipPhoto2 = pipPhoto2;
    }
}
