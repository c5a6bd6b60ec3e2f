/*
 * Holds one symbol number in encrypted form and offers ways to read it back decrypted.
 */
package app.model.account;

import com.squareup.moshi.Json;

import app.security.util.CryptoUtil;
import app.security.util.FormatUtil;

public class SymbolNumber {
    @Json(name = "kigouBangou")
    public String symbolNumber;

    public String decryptSymbolNumber() {
        // Any decryption failure yields "" instead of an exception, and
        // CustomerAccount.getAccountNumber and isValid build on that empty result.
        try {
            String encryptedSymbolNumber = CryptoUtil.decrypt(this.symbolNumber);
            return encryptedSymbolNumber;
        } catch (Exception e) {
            return "";
        }
    }

    /** The 13-digit account number (AccountInfoFragment reads it through CustomerAccount.accounts). */
    public String getAccountNumber() {
        return decryptSymbolNumber();
    }

    public String decryptSymbolNumberEncoded() {
        try {
            String encryptedSymbolNumber = CryptoUtil.decrypt(this.symbolNumber);
            // Decrypts the same way, then passes the result through FormatUtil.stripMaskedZeros. A
            // failure still yields "".
            return FormatUtil.stripMaskedZeros(encryptedSymbolNumber);
        } catch (Exception e) {
            return "";
        }
    }

    public void encryptSymbolNumber(String symbolNumber) {
        try {
            // On failure the stack trace is printed and the old value is kept.
            this.symbolNumber = CryptoUtil.encrypt(symbolNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
