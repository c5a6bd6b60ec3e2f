/*
 * Immutable bundle of one card's values: document number, name, birth date, the card reader's
 * CardInfo and an expiry string, all set once in the constructor.
 */
package app.document.capture;

import nfc.cardreader.CardInfo;

public class CardFields {
    public final String number;     // 書類番号
    public final String name;       // 氏名
    public final String birthDate;  // 生年月日
    public final CardInfo cardInfo;
    public final String expiry;

    public CardFields(String number, String name, String birthDate,
               CardInfo cardInfo, String expiry) {
        this.number = number;
        this.name = name;
        this.birthDate = birthDate;
        this.cardInfo = cardInfo;
        this.expiry = expiry;
    }
}
