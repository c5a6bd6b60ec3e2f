/*
 * Turns card read results into result objects. Each method copies strings from its input and sends
 * embedded image bytes through the decoder, turning an ImageException into a checked exception of
 * its own. parseIdCard also builds two lists of character images, taking them from data group 2 or
 * 4 records when that group's text is present and from the file set otherwise. buildDatedRecord
 * decodes nothing and only checks a date string. The decoder given to the constructor is the only
 * state the methods share.
 */
package app.document.capture;

import app.card.file.CardData;
import app.card.file.DataGroups;
import app.card.file.FileSet;
import app.card.file.TlvRecord;
import app.card.response.CardResponse;
import asia.liquidinc.ekyc.repackage.ExternalCharacterException;
import asia.liquidinc.ekyc.repackage.ImageException;
import asia.liquidinc.ekyc.repackage.InvalidCardInfoException;
import asia.liquidinc.ekyc.repackage.MissingExternalCharacterException;
import asia.liquidinc.ekyc.repackage.PhotoConversionException;
import asia.liquidinc.ekyc.repackage.UnsupportedCardInfoException;
import asia.liquidinc.ekyc.repackage.ValidationException;
import nfc.cardreader.CardInfo;
import nfc.cardreader.SignedCardData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordParser {
    /**
     * Typed as ChipListener2 but cast to CardImageDecoder at every use, so any other
     * implementation fails with ClassCastException at the first decode.
     */
    public final ChipListener2 imageDecoder;

    public RecordParser(ChipListener2 imageDecoderIn) {
        this.imageDecoder = imageDecoderIn;
    }

    /**
     * Both image lists keep the order of their tag lists, and a null tag list leaves the matching
     * list empty; a single missing record or failed image aborts the whole parse.
     */
    public DriverLicenseData parseIdCard(CardData mynumber) throws ExternalCharacterException, MissingExternalCharacterException, PhotoConversionException {
        TlvRecord fileBRecord;
        DataGroups dataGroups = mynumber.getDataGroups();
        FileSet fileSet = mynumber.getFileSet();
        mynumber.getSignatureInfo();
        String cardSignatureBase64 = mynumber.getCardSignatureBase64();
        String nonceBase64 = mynumber.getNonceBase64();
        String certificateBytesBase64 = mynumber.getCertificateBytesBase64();
        String keyInfoBase64 = mynumber.getKeyInfoBase64();
        String keyInfoText = mynumber.getKeyInfoText();
        String dataGroup2Text = dataGroups.getDataGroup2Text();
        ArrayList arrayList = new ArrayList();
        // Without DG2 text, each tag from getFileATags is used as the index into getFileBRecord.
        if (dataGroup2Text == null) {
            List<Integer> fileATags = fileSet.getFileATags();
            if (fileATags != null) {
                for (Integer num : fileATags) {
                    int index = num.intValue();
                    fileBRecord = fileSet.getFileBRecord(index);
                    if (fileBRecord == null) {
                        // The message carries the failing index, for example "index = 3".
                        throw new MissingExternalCharacterException("name external character is null : index = " + index);
                    }
                    try {
                        arrayList.add(((CardImageDecoder) this.imageDecoder).convertSizedImage(fileBRecord.getPayload(), fileBRecord.getTag()));
                    } catch (ImageException e) {
                        // Only the message of the ImageException is carried over.
                        throw new ExternalCharacterException(e.getMessage());
                    }
                }
            }
        } else {
            // Tags and records are read from DG2 entry 0 only.
            List<Integer> dataGroup2Tags = dataGroups.getDataGroup2Tags(0);
            if (dataGroup2Tags != null) {
                for (Integer num2 : dataGroup2Tags) {
                    int index2 = num2.intValue();
                    fileBRecord = dataGroups.getDataGroup2Record(0, index2);
                    if (fileBRecord == null) {
                        throw new MissingExternalCharacterException("name external character is null : index = " + index2);
                    }
                    try {
                        arrayList.add(((CardImageDecoder) this.imageDecoder).convertSizedImage(fileBRecord.getPayload(), fileBRecord.getTag()));
                    } catch (ImageException e) {
                        throw new ExternalCharacterException(e.getMessage());
                    }
                }
            }
        }
        String dataGroup3Text = dataGroups.getDataGroup3Text();
        String dataGroup4Text = dataGroups.getDataGroup4Text();
        ArrayList arrayList2 = new ArrayList();
        // Address images follow the same pattern with DG4 and the file set, here pairing
        // getFileBTags with getFileARecord.
        if (dataGroup4Text == null) {
            List<Integer> fileBTags = fileSet.getFileBTags();
            if (fileBTags != null) {
                for (Integer num3 : fileBTags) {
                    int index3 = num3.intValue();
                    fileBRecord = fileSet.getFileARecord(index3);
                    if (fileBRecord == null) {
                        throw new MissingExternalCharacterException("address external character is null : index = " + index3);
                    }
                    try {
                        arrayList2.add(((CardImageDecoder) this.imageDecoder).convertSizedImage(fileBRecord.getPayload(), fileBRecord.getTag()));
                    } catch (ImageException e) {
                        throw new ExternalCharacterException(e.getMessage());
                    }
                }
            }
        } else {
            List<Integer> dataGroup4Tags = dataGroups.getDataGroup4Tags(0);
            if (dataGroup4Tags != null) {
                for (Integer num4 : dataGroup4Tags) {
                    int index4 = num4.intValue();
                    fileBRecord = dataGroups.getDataGroup4Record(0, index4);
                    if (fileBRecord == null) {
                        throw new MissingExternalCharacterException("address external character is null : index = " + index4);
                    }
                    try {
                        arrayList2.add(((CardImageDecoder) this.imageDecoder).convertSizedImage(fileBRecord.getPayload(), fileBRecord.getTag()));
                    } catch (ImageException e) {
                        throw new ExternalCharacterException(e.getMessage());
                    }
                }
            }
        }
        // The photo is decoded from getHash only after both image lists are complete; a failure
        // there becomes PhotoConversionException.
        String fileDString = fileSet.getFileDString();
        try {
            return new DriverLicenseData(cardSignatureBase64, nonceBase64, certificateBytesBase64, keyInfoBase64, keyInfoText, dataGroup2Text, dataGroup3Text, dataGroup4Text, fileDString, ((CardImageDecoder) this.imageDecoder).decodeJp2ToJpeg(mynumber.getHash()), arrayList, arrayList2);
        } catch (ImageException e2) {
            throw new PhotoConversionException(e2.getMessage());
        }
    }

    /**
     * Copies four strings and decodes the bytes from getSignature; a decode failure becomes
     * PhotoConversionException.
     */
    public KeyValueEntry parseSimpleRecord(nfc.cardreader.CardData cardData) throws PhotoConversionException {
        String certificateWithNonce = cardData.getCertificateWithNonce();
        String cardIdWithTag = cardData.getCardIdWithTag();
        String sealedNameWithSealed = cardData.getSealedNameWithSealed();
        String text = cardData.getText();
        try {
            return new KeyValueEntry(certificateWithNonce, cardIdWithTag, sealedNameWithSealed, text, ((CardImageDecoder) this.imageDecoder).decodeJp2ToJpeg(cardData.getSignature()));
        } catch (ImageException e) {
            throw new PhotoConversionException(e.getMessage());
        }
    }

    /**
     * Only checks that cardInfo's payload parses with the shared ResidenceCardHelper.dateFormat;
     * the parsed date is discarded, and the result carries cardID plus four strings from
     * signedCardData.
     */
    public ResidenceCardHelperResult buildDatedRecord(String cardID, CardInfo cardInfo, SignedCardData signedCardData) throws ValidationException {
        String algo256Cert = signedCardData.getCertificate();
        String signature256 = signedCardData.getSignature();
        String useridEuid = signedCardData.getNonce();
        String payload = signedCardData.getAlgorithm();
        String date = cardInfo.getPayload();
        SimpleDateFormat dateFormat = ResidenceCardHelper.dateFormat;
        boolean validDate;
        // A null date counts as invalid, so the ValidationException message then ends in "null".
        if (date != null) {
            try {
                dateFormat.parse(date);
                validDate = true;
            } catch (ParseException e) {
                validDate = false;
            }
        } else {
            validDate = false;
        }
        if (!validDate) {
            throw new ValidationException("Invalid date string : " + date);
        }
        return new ResidenceCardHelperResult(cardID, algo256Cert, signature256, useridEuid, payload);
    }

    /**
     * throwInvalidType runs on length before statusWord is read and before any decoding, so an
     * exception there ends the parse with no image work done.
     */
    public ResidenceCardData parseFullRecord(CardResponse myResponse) throws InvalidCardInfoException, UnsupportedCardInfoException, PhotoConversionException {
        String sessionEncryptedBase64 = myResponse.getSessionEncryptedBase64();
        String certificateDataBase64 = myResponse.getCertificateDataBase64();
        String certificateBase64 = myResponse.getCertificateBase64();
        String commandText = myResponse.getCommandText();
        String resultText = myResponse.getResultText();
        boolean complete = myResponse.isComplete();
        int length = myResponse.getLength();
        ResidenceCardHelper.throwInvalidType(length);
        int statusWord = myResponse.getStatusWord();
        try {
            // The IV bytes go to decodeJp2ToJpeg and the session key bytes to convertTiffToJpeg; a
            // failure in either becomes PhotoConversionException.
            return new ResidenceCardData(sessionEncryptedBase64, certificateDataBase64, certificateBase64, commandText, resultText, complete, length, statusWord, ((CardImageDecoder) this.imageDecoder).decodeJp2ToJpeg(myResponse.getIv()), ((CardImageDecoder) this.imageDecoder).convertTiffToJpeg(myResponse.getSessionKey()));
        } catch (ImageException e) {
            throw new PhotoConversionException(e.getMessage());
        }
    }
}
