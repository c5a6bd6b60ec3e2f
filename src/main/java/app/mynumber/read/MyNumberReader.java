/*
 * Reads a My Number card over NFC through IsoDep and returns the result as a CardData. It first
 * rejects a null intent, a blocking PIN status or a bad timeout, then connects and runs two
 * verify, setPin and readFile sequences through CardCommands. Each sequence reads a data file and
 * its hash. Each command runs only if the one before it returned code 0; otherwise the failing
 * CommandResult is passed down unchanged, so one check at the end reports the first failure. On
 * success two TLV tags are parsed out and the four files are copied into fixed-length arrays.
 * Every failure path returns through error().
 */
package app.mynumber.read;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import app.apdu.codec.ApduCodec;
import app.apdu.codec.CommandBytes;
import app.apdu.codec.ErrorMessages;
import app.apdu.codec.TagLists;
import app.card.operation.CardOperation;
import app.card.operation.PinAction;
import app.card.operation.PinNumber;
import card.apdu.CardCommands;
import card.apdu.CommandResult;
import k.a.a.a.tlv.TlvParser;
import nfc.cardreader.CardData;

/**
 * マイナンバーカードの券面AP と券面事項入力補助AP を照合番号B で読み取り、結果を CardData で返す。
 */
public final class MyNumberReader {

    /**
     * Byte counts requested from the card; the same counts also set the length of the copies
     * placed in CardData.
     */
    private static final int FRONT_SIZE = 9000;
    private static final int BASIC_INFO_SIZE = 300;
    private static final int HASH_SIZE = 40;

    /**
     * 券面事項(表面)・基本4情報とそれぞれのハッシュを読む。connectTimeout と readTimeout は
     * 通信を伴わないため使わない。
     */
    public final CardData readCard(Intent intent, int timeout, int connectTimeout, int readTimeout, String pin) {
        IsoDep isoDep = null;
        try {
            if (intent == null) {
                return error(12001, ErrorMessages.messages.get(12001).toString());
            }
            int pinStatus = ApduCodec.validatePin(CardOperation.getCardPrintInfo, PinAction.showPinDialog, PinNumber.PIN1, pin, null, null);
            // Only these three statuses stop the read; any other value from validatePin lets it go
            // on.
            if (pinStatus == 12002 || pinStatus == 12007 || pinStatus == 12008) {
                return error(pinStatus, ErrorMessages.messages.get(pinStatus).toString());
            }
            // Checked after the PIN, so a PIN problem is reported first; zero and negative values
            // are refused before any connection is made.
            if (timeout <= 0) {
                return error(12004, ErrorMessages.messages.get(12004).toString());
            }

            // Any exception from here on, including from IsoDep.get or connect-time casts, ends in
            // the outer catch with code 99999.
            isoDep = IsoDep.get((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
            try {
                isoDep.connect();
            } catch (IOException e) {
                // If close itself throws here, the outer catch reports 99999 instead of 13100.
                isoDep.close();
                return error(13100, ErrorMessages.messages.get(13100).toString());
            }
            // IsoDep timeouts are in milliseconds and apply to every transceive that follows.
            isoDep.setTimeout(timeout);
            CardCommands cardCommands = new CardCommands(isoDep);

            // 券面AP：照合番号B で照合し、券面事項(表面)とそのハッシュを読む。失敗した結果はそのまま後へ渡す
            CommandResult result = cardCommands.verify(CommandBytes.readRecord1Command);
            // On a failed verify, setPin is skipped and result keeps the verify error.
            if (result.code == 0) {
                result = cardCommands.setPin(CommandBytes.selectFile18Command, pin);
            }
            // Example: if verify fails with code c, then front, frontHash, the second result,
            // basicInfo and basicHash are all that one object, and the final check returns c with
            // its message.
            CommandResult front = (result.code == 0) ? cardCommands.readFile(CommandBytes.selectFile02Command, FRONT_SIZE) : result;
            CommandResult frontHash = (front.code == 0) ? cardCommands.readFile(CommandBytes.selectFile04Command, HASH_SIZE) : front;
            // 券面事項入力補助AP：同じ照合番号B で照合し、基本4情報とそのハッシュを読む
            result = (frontHash.code == 0) ? cardCommands.verify(CommandBytes.readRecord8Command) : frontHash;
            if (result.code == 0) {
                result = cardCommands.setPin(CommandBytes.selectFile15Command, pin);
            }
            CommandResult basicInfo = (result.code == 0) ? cardCommands.readFile(CommandBytes.selectFile02Command2, BASIC_INFO_SIZE) : result;
            CommandResult basicHash = (basicInfo.code == 0) ? cardCommands.readFile(CommandBytes.selectFile03Command, HASH_SIZE) : basicInfo;
            // Closed before the outcome check, so the tag is released on both the error and
            // success returns below.
            isoDep.close();
            if (basicHash.code != 0) {
                return error(basicHash.code, basicHash.message);
            }

            // 顔写真(26)を signature に、氏名(22)を text に、各ファイルをそのまま残りに入れる
            HashMap<String, byte[]> frontMap = TlvParser.parseTags(front.data, TagLists.MY_NUMBER_FRONT_TAGS);
            HashMap<String, byte[]> basicMap = TlvParser.parseTags(basicInfo.data, TagLists.MY_NUMBER_BASIC_TAGS);
            // Arrays.copyOfRange zero-pads short data and truncates long data. A 120-byte
            // basic-info read becomes 300 bytes ending in 180 zeros, and a 9100-byte front read is
            // cut to 9000.
            return new CardData(0, ErrorMessages.messages.get(0).toString(),
                    null, null, null, null, null,
                    basicMap.get("22"), null, null, null,
                    frontMap.get("26"), false,
                    Arrays.copyOfRange(front.data, 0, FRONT_SIZE),
                    Arrays.copyOfRange(basicInfo.data, 0, BASIC_INFO_SIZE),
                    null,
                    Arrays.copyOfRange(frontHash.data, 0, HASH_SIZE),
                    Arrays.copyOfRange(basicHash.data, 0, HASH_SIZE),
                    null, null);
        } catch (Exception e) {
            // isoDep is still null when the failure came before IsoDep.get; close errors are
            // swallowed so the 99999 result is still returned.
            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException ignored) {
                }
            }
            return error(99999, ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(e));
        }
    }

    /**
     * Builds a failure CardData in which every data field is null and the boolean flag is false;
     * only code and message carry information.
     */
    private static CardData error(int code, String message) {
        return new CardData(code, message,
                null, null, null, null, null,
                null, null, null, null, null, false,
                null, null, null, null, null, null, null);
    }
}
