/*
 * Reads a residence card over NFC through IsoDep and returns the result as a CardResponse,
 * optionally after checking it with a remote signature service. readResidenceCard first validates
 * its inputs and connects, then selects the root. It then runs a challenge-response exchange keyed
 * from a SHA-1 hash of the PIN to derive a 16-byte session key, and reads and TLV-parses a fixed
 * sequence of plain and encrypted files, each gated by verify commands. Every early exit closes
 * the IsoDep and returns a CardResponse holding an error code and the matching ErrorMessages text,
 * and any exception becomes code 99999. verifySignature blocks its caller until the HTTP task
 * interrupts it. The serviceKey field is the only instance state and decides whether that remote
 * check runs at all.
 */
package app.mynumber.read;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;

import card.apdu.CardCommands;
import card.apdu.CommandResult;
import app.apdu.codec.ApduCodec;
import app.apdu.codec.ChainTags;
import app.apdu.codec.CommandBytes;
import app.apdu.codec.DesCrypto;
import app.apdu.codec.ErrorMessages;
import app.apdu.codec.TagLists;
import app.crypto.CryptoUtils;
import app.http.HttpRequestTask;
import app.document.capture.HttpResponse;
import app.card.operation.CardOperation;
import app.card.operation.PinAction;
import app.card.operation.PinNumber;
import app.card.response.CardResponse;
import app.card.response.Credential;
import app.card.response.SignedKey;
import k.a.a.a.tlv.TlvParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在留カードを NFC で読み取り、結果を CardResponse に詰めて返す。
 */
public final class ResidenceCardReader {

    /** 署名検証サービスに渡すキー。null の場合は署名検証を行わない。 */
    public String serviceKey;

    /**
     * 署名検証サービスに問い合わせる。検証に成功した場合は null、それ以外はエラーの CardResponse を返す。
     */
    public static CardResponse verifySignature(String url,
                                        int connectTimeout, int readTimeout, String body)
            throws JSONException {

        // The task receives the timeouts here, and the caller's thread below, so that it can end
        // the wait loop once request.response has been filled.
        HttpRequestTask request = new HttpRequestTask(connectTimeout, readTimeout, true);

        // 応答を受け取ったタスクが呼び出し元スレッドに割り込むまで待機する
        Thread me = Thread.currentThread();
        // This must be set before execute so the task can find the thread to interrupt when its
        // response arrives.
        request.callerThread = me;
        request.execute(url, "POST", "application/json; charset=UTF8", body);
        try {
            // The loop has no exit condition of its own; control moves past it only when this
            // thread is interrupted.
            while (true) {
                Thread.sleep(1000L);
            }
        } catch (InterruptedException e) {
            // 割り込みが応答受信の合図
        }

        // Status 200 is checked for the "valid" flag, 16001 and 16999 pass through with their own
        // codes, and any other status becomes 15000 plus the status. For example, 404 yields code
        // 15404 with the 15000 message followed by "404".
        HttpResponse verifyResponse = request.response;
        if (verifyResponse.statusCode == HttpURLConnection.HTTP_OK) {
            // getBoolean throws JSONException if "valid" is absent or not a boolean; it propagates
            // to the caller, and readResidenceCard turns it into code 99999.
            JSONObject bodyObject = new JSONObject(verifyResponse.body);
            boolean valid = bodyObject.getBoolean("valid");
            if (!valid) {
                return new CardResponse(
                        18001,
                        ErrorMessages.messages.get(18001).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }
        } else if (verifyResponse.statusCode == 16001) {
            return new CardResponse(
                    16001,
                    ErrorMessages.messages.get(16001).toString(),
                    null, 0, null, null, null, null, null, false, null, 0);
        } else if (verifyResponse.statusCode == 16999) {
            return new CardResponse(
                    16999,
                    ErrorMessages.messages.get(16999).toString(),
                    null, 0, null, null, null, null, null, false, null, 0);
        } else {
            // その他エラーは15000+httpステータスコードで返す
            return new CardResponse(
                    15000 + verifyResponse.statusCode,
                    ErrorMessages.messages.get(15000).toString()
                            + verifyResponse.statusCode,
                    null, 0, null, null, null, null, null, false, null, 0);
        }

        // Null is returned only for status 200 with "valid" true; the caller treats null as a
        // successful check and carries on.
        return null;
    }


    /**
     * 「在留カード」を読み取り、結果を CardResponse で返す。
     * 前処理の検証・PIN 失敗はエラーコードを付けた CardResponse、例外は 99999 で返す。
     * 正常時は在留カード情報・暗証コード残回数・判定結果を含む CardResponse を返し、
     * {@link #serviceKey} が設定されていれば署名検証も行う。
     */
    public final CardResponse readResidenceCard(Intent intent, int timeout, int connectTimeout,
                                                int readTimeout, String pinCode) {
        // Eight-byte block passed as the initial vector to every DES encryption and MAC call in
        // phases 2 and 3.
        byte[] emptyByte = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        // Declared outside the try so the catch block can report how far the read got. The PIN
        // counter comes from file 0A, rrtResult is set only in the counter-equals-1 branch, and
        // pPinCtrResultdata holds the 0/1/2 classification made after file 2D.
        int remainingCounter = 0;
        boolean rrtResult = false;
        int pPinCtrResultdata = 0;
        // Kept outside the try so the catch block can close the connection if it was obtained.
        IsoDep isoDep = null;

        try {
            // Null intent is the first check, so it wins over any PIN or timeout error.
            if (intent == null) {
                return new CardResponse(
                        12001,
                        ErrorMessages.messages.get(12001).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }

            // Only the three status codes below are mapped to error responses; any other value
            // lets the read continue. The PIN is checked before the timeouts, so a bad PIN is
            // reported even when a timeout is also invalid.
            int pinCodeStatusCode = ApduCodec.validatePin(CardOperation.getResidenceCard, PinAction.showPinDialog, PinNumber.PIN1, pinCode, null, null);
            if (pinCodeStatusCode == 12002) {
                return new CardResponse(
                        12002,
                        ErrorMessages.messages.get(12002).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            } else if (pinCodeStatusCode == 12007) {
                return new CardResponse(
                        12007,
                        ErrorMessages.messages.get(12007).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            } else if (pinCodeStatusCode == 12008) {
                return new CardResponse(
                        12008,
                        ErrorMessages.messages.get(12008).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }

            // タイムアウト値チェック
            if (timeout <= 0) {
                // Zero or negative values are rejected here. connectTimeout and readTimeout are
                // only used by verifySignature, but they are checked even when serviceKey is null.
                return new CardResponse(
                        12004,
                        ErrorMessages.messages.get(12004).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }
            if (connectTimeout <= 0) {
                return new CardResponse(
                        14003,
                        ErrorMessages.messages.get(14003).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }
            if (readTimeout <= 0) {
                return new CardResponse(
                        14004,
                        ErrorMessages.messages.get(14004).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }

            // The upper-cased PIN is used twice: hashed for the phase 2 keys and encrypted under
            // the session key in phase 3.
            String pinCodeString = pinCode.toUpperCase();
            // IsoDep.get returns null for a tag without IsoDep support; connect then throws a
            // NullPointerException, which ends in the 99999 response.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            isoDep = IsoDep.get(tag);

            try {
                // On connect failure the connection is closed and 13100 is returned without
                // touching the card.
                isoDep.connect();
            } catch (IOException e) {
                isoDep.close();
                return new CardResponse(
                        13100,
                        ErrorMessages.messages.get(13100).toString(),
                        null, 0, null, null, null, null, null, false, null, 0);
            }

            // フェーズ1：カード認証
            isoDep.setTimeout(timeout);

            // CardCommands wraps this IsoDep; its tag field is the same connection that phase 2
            // closes on card errors.
            CardCommands cardCommands = new CardCommands(isoDep);

            // Any non-zero code from the card is returned with the card's own code and message.
            CommandResult commandResult = cardCommands.verify(CommandBytes.selectRootCommand);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, 0, null, null, null, null, null, false, null, 0);
            }

            // フェーズ2：セッション鍵生成
            CommandResult transportResult;
            // Each failure path assigns transportResult and breaks out of the block, so exactly
            // one result reaches the check after it. On success, its data holds the 16-byte
            // session key.
            authentication: {
                byte[] pin = pinCodeString.getBytes("US-ASCII");
                byte[] rnd1c = new byte[8];
                byte[] rnd2c = new byte[16];
                byte[] iv = emptyByte;
                byte[] commandBuffer;

                // SHA-1 yields 20 bytes. hashKa and hashKb are both copies of bytes 0 to 16 of
                // that digest.
                byte[] pinHash = ApduCodec.digest2(pin, "SHA-1"); // SHA-1
                byte[] hashKa = Arrays.copyOfRange(pinHash, 0, 16);
                byte[] hashKb = Arrays.copyOfRange(pinHash, 0, 16);

                // 8バイトの乱数要求
                byte[] reqRandomResultCard = {8};
                // Asks the card for 8 random bytes; the reply becomes rndEx and must come back
                // inside the card's encrypted answer.
                commandResult = cardCommands.getChallenge(reqRandomResultCard);
                if (commandResult.code != 0) {
                    // The connection is closed here and closed again after the block when
                    // transportResult is checked.
                    cardCommands.tag.close();
                    transportResult = commandResult;
                    break authentication;
                }
                byte[] rndEx = commandResult.data;

                // rnd1c (8 bytes) and rnd2c (16 bytes) are the terminal's own random values. rnd1c
                // is later expected back from the card, and rnd2c feeds the session key.
                Random r = new SecureRandom();
                r.nextBytes(rnd1c);
                r.nextBytes(rnd2c);

                byte[] randomC = ApduCodec.concatBytes(rndEx, rnd2c);
                // With an 8-byte challenge the plaintext is rnd1c, then rndEx, then rnd2c: 8 + 8 +
                // 16 = 32 bytes.
                byte[] rnd = ApduCodec.concatBytes(rnd1c, randomC);
                // The 32 bytes are encrypted under hashKa and then MAC'd under hashKb, and the
                // sent buffer is ciphertext followed by MAC.
                byte[] rndEnc = DesCrypto.tripleDesCrypt(rnd, hashKa, iv, Cipher.ENCRYPT_MODE);
                byte[] mac = DesCrypto.desCbcMac(rndEnc, hashKb, iv);
                commandBuffer = ApduCodec.concatBytes(rndEnc, mac);

                commandResult = cardCommands.getPublicKey(commandBuffer);
                if (commandResult.code != 0) {
                    cardCommands.tag.close();
                    transportResult = commandResult;
                    break authentication;
                }
                commandBuffer = commandResult.data;

                // The reply is read as 32 encrypted bytes followed by an 8-byte MAC. A reply
                // shorter than 40 bytes is zero-padded by copyOfRange, while one shorter than 32
                // bytes makes copyOfRange throw, which ends in 99999.
                byte[] receivedHashKc = Arrays.copyOfRange(commandBuffer, 32, 40);
                byte[] encDesKeyC = Arrays.copyOfRange(commandBuffer, 0, 32);
                // The card's MAC over the 32 encrypted bytes must match one recomputed with
                // hashKb; otherwise the result is 13999.
                if (!Arrays.equals(receivedHashKc, DesCrypto.desCbcMac(encDesKeyC, hashKb, iv)))
                {
                    CommandResult rrComErrObj = new CommandResult(
                            13999,
                            ErrorMessages.messages.get(13999).toString(), null);
                    transportResult = rrComErrObj;
                    break authentication;
                }

                // The decrypted 32 bytes are read in the opposite order from what was sent: the
                // card's challenge (0 to 8), then rnd1c (8 to 16), then the card's 16-byte
                // contribution remc (16 to 32).
                byte[] encRnd2c = DesCrypto.tripleDesCrypt(encDesKeyC, hashKa, iv, Cipher.DECRYPT_MODE);
                byte[] randomC2 = Arrays.copyOfRange(encRnd2c, 0, 8);
                byte[] randomC1 = Arrays.copyOfRange(encRnd2c, 8, 16);

                byte[] remc = Arrays.copyOfRange(encRnd2c, 16, 32);
                // Both echoed randoms must match exactly. Any mismatch yields 13999, and the
                // connection is closed after the block.
                if (!Arrays.equals(rndEx, randomC2))
                {
                    CommandResult rrComErrObj = new CommandResult(
                            13999,
                            ErrorMessages.messages.get(13999).toString(), null);
                    transportResult = rrComErrObj;
                    break authentication;
                }

                if (!Arrays.equals(rnd1c, randomC1))
                {
                    CommandResult rrComErrObj = new CommandResult(
                            13999,
                            ErrorMessages.messages.get(13999).toString(), null);
                    transportResult = rrComErrObj;
                    break authentication;
                }

                // Session key = first 16 bytes of SHA-1(rnd2c XOR remc followed by 00 00 00 01).
                // Both sides contribute 16 random bytes.
                byte[] sessionKey = ApduCodec.digest2(ApduCodec.concatBytes(ApduCodec.xorBlocks(rnd2c, remc),
                        new byte[] {
                        0x00, 0x00, 0x00, 0x01
                }), "SHA-1");
                transportResult = new CommandResult(0,
                        ErrorMessages.messages.get(0).toString(), Arrays.copyOfRange(sessionKey, 0, 16));
            }

            // Any phase 2 failure, whether a card error or 13999, closes the connection and
            // returns that code and message.
            if (transportResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        transportResult.code, transportResult.message,
                        null, 0, null, null, null, null, null, false, null, 0);
            }
            byte[] sessionKey = transportResult.data;

            // フェーズ3 個人情報の読み取り
            byte paddedKey[] = DesCrypto.padIso9797(pinCodeString.getBytes("US-ASCII"), pinCodeString.getBytes("US-ASCII").length);
            byte tdesEncKey[] = DesCrypto.tripleDesCrypt(paddedKey, sessionKey, emptyByte, Cipher.ENCRYPT_MODE);

            // File 0B is parsed against file0BTags; the value of its first tag is returned as the
            // photo on success.
            commandResult = cardCommands.readFile(CommandBytes.selectFile0BCommand, 6);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, 0, null, null, null, null, null, false, null, 0);
            }
            String[] file0Btaglist = TagLists.file0BTags;
            // Each parsed map is looked up by tag; a tag missing from the data gives a null value.
            HashMap<String, byte[]> file0Bmap = TlvParser.parseTagsSkipping(commandResult.data, file0Btaglist, false);

            // File 0A's first tag carries the remaining PIN attempt count as decimal text.
            commandResult = cardCommands.readFile(CommandBytes.selectFile0ACommand, 3);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, 0, null, null, null, null, null, false, null, 0);
            }
            String[] file0Ataglist = TagLists.file0ATags;
            HashMap<String, byte[]> file0Amap = TlvParser.parseTagsSkipping(commandResult.data, file0Ataglist, false);

            // 暗証コードの残り回数
            String pPinCtr = (String) ApduCodec.toStringValue(file0Amap.get(file0Ataglist[0]));
            // Non-numeric text throws NumberFormatException, which ends in 99999 with the counter
            // still 0. From here on, every error response carries the parsed counter.
            remainingCounter = Integer.parseInt(pPinCtr);

            // 暗号化した暗証コードで照合
            commandResult = cardCommands.sign(tdesEncKey);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }

            // This verify step must succeed before the encrypted reads of files 05 and 06.
            commandResult = cardCommands.verify(CommandBytes.signCommand2);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }

            // These reads are decrypted with the session key. The first tag of file 0H is hashed
            // for the signature check and returned as certBase64Encoded.
            commandResult = cardCommands.readEncryptedFile(CommandBytes.selectFile05Command2, 7008, sessionKey);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }
            String[] file0Htaglist = TagLists.file0HTags;
            HashMap<String, byte[]> file0Hmap = TlvParser.parseTagsSkipping(commandResult.data, file0Htaglist, false);

            // The first tag of file 0I gives file2ColumnData, which is null when all its bytes are
            // zero. The raw value is reused later as partnerInfo.
            commandResult = cardCommands.readEncryptedFile(CommandBytes.selectFile06Command2, 3008, sessionKey);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }
            String[] file0Itaglist = TagLists.file0ITags;
            HashMap<String, byte[]> file0Imap = TlvParser.parseTagsSkipping(commandResult.data, file0Itaglist, false);

            byte[] file2ColumnData = ApduCodec.nullIfAllZero(file0Imap.get(file0Itaglist[0]));

            // This third verify step gates the read of file 01B below.
            commandResult = cardCommands.verify(CommandBytes.signCommand3);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }

            // Tags D2, D3 and D4 of this file are bundled into a Credential; each becomes null
            // when its bytes are all zero.
            commandResult = cardCommands.readFile(CommandBytes.selectFile01BCommand, 342);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, false, null, 0);
            }

            String[] fileJTaglist = TagLists.file0JTags;
            HashMap<String, byte[]> fileJResult = TlvParser.parseTagsSkipping(commandResult.data, fileJTaglist, false);
            byte[] pRemainingReturnsbase = ApduCodec.nullIfAllZero(fileJResult.get("D2"));
            byte[] pRemainingReturnsA = ApduCodec.nullIfAllZero(fileJResult.get("D3"));
            byte[] pRemainingReturnsB = ApduCodec.nullIfAllZero(fileJResult.get("D4"));
            Credential pRemainingReturns = new Credential(
                    pRemainingReturnsbase, pRemainingReturnsA, pRemainingReturnsB);

            // These stay null unless the counter-equals-1 branch finds non-zero data.
            byte[] nationalityParameterColumnData = null;
            byte[] permissionParameterColumnData = null;

            // The extra files and rrtResult are read only when exactly one PIN attempt remains;
            // otherwise rrtResult stays false.
            if (remainingCounter == 1) {

                commandResult = cardCommands.readFile(CommandBytes.selectFile02CCommand, 122);
                if (commandResult.code != 0) {
                    isoDep.close();
                    return new CardResponse(
                            commandResult.code, commandResult.message,
                            null, remainingCounter, null, null, null, null, null, false, null, 0);
                }
                // The data is turned into hex, its status word is stripped, and the rest is
                // converted back to bytes. Parsing happens only if some byte is non-zero, so an
                // all-00h file leaves the field null.
                if (!ApduCodec.isAllZero(ApduCodec.hexToBytes(ApduCodec.stripStatusWord(ApduCodec.toHexString(commandResult.data))))) { // all 00h かをチェック
                    String[] fileDataTags = TagLists.file0KTags;
                    HashMap<String, byte[]> fileDataMap = TlvParser.parseTagsSkipping(commandResult.data, fileDataTags, false);

                    nationalityParameterColumnData = ApduCodec.nullIfAllZero(fileDataMap.get(fileDataTags[0]));
                }

                // Same all-zero check and parse as above, applied to the permission data under
                // file0LTags.
                commandResult = cardCommands.readFile(CommandBytes.selectFile03BCommand, 122);
                if (commandResult.code != 0) {
                    isoDep.close();
                    return new CardResponse(
                            commandResult.code, commandResult.message,
                            null, remainingCounter, null, null, null, null, null, false, null, 0);
                }
                if (!ApduCodec.isAllZero(ApduCodec.hexToBytes(ApduCodec.stripStatusWord(ApduCodec.toHexString(commandResult.data))))) { // all 00h かをチェック
                    String[] fileDataTags = TagLists.file0LTags;
                    HashMap<String, byte[]> fileDataMap = TlvParser.parseTagsSkipping(commandResult.data, fileDataTags, false);

                    permissionParameterColumnData = ApduCodec.nullIfAllZero(fileDataMap.get(fileDataTags[0]));
                }

                commandResult = cardCommands.readFile(CommandBytes.selectFile04BCommand, 3);
                if (commandResult.code != 0) {
                    isoDep.close();
                    return new CardResponse(
                            commandResult.code, commandResult.message,
                            null, remainingCounter, null, null, null, null, null, false, null, 0);
                }

                String[] fileDataTags = TagLists.file04BTags;
                HashMap<String, byte[]> fileDataMap = TlvParser.parseTagsSkipping(commandResult.data, fileDataTags, false);
                // rrtResult is true only when the first tag's text equals "1". Writing the
                // comparison as "1".equals tolerates a null value.
                rrtResult = "1".equals(ApduCodec.toStringValue(fileDataMap.get(fileDataTags[0])));
            }

            // 在留カード情報の取得
            commandResult = cardCommands.verify(CommandBytes.signCommand4);
            // From here on, error responses also carry rrtResult.
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, rrtResult, null, 0);
            }

            // DA and DB of file 2D form the SignedKey that is returned and used for the signature
            // check; each is null when all its bytes are zero.
            commandResult = cardCommands.readFile(CommandBytes.selectFile02DCommand, 1464);
            if (commandResult.code != 0) {
                isoDep.close();
                return new CardResponse(
                        commandResult.code, commandResult.message,
                        null, remainingCounter, null, null, null, null, null, rrtResult, null, 0);
            }

            String[] fileAttributeTaglist = TagLists.file0NTags;
            HashMap<String, byte[]> cardAttributeResultMap = TlvParser.parseTagsSkipping(commandResult.data, fileAttributeTaglist, false);
            byte[] basicResidentRegistrationNumberDA = ApduCodec.nullIfAllZero(cardAttributeResultMap.get("DA"));
            byte[] typeOfResidentDB = ApduCodec.nullIfAllZero(cardAttributeResultMap.get("DB"));
            SignedKey rrtDigitalSignResult = new SignedKey(
                    basicResidentRegistrationNumberDA, typeOfResidentDB);

            byte[] partnerInfo = file0Imap.get(file0Itaglist[0]);

            // I ファイルの値と DA・DB がすべて空の場合
            boolean pinLockFile = (partnerInfo.length == 0) && ((cardAttributeResultMap.get("DA")).length == 0) && ((cardAttributeResultMap.get("DB")).length == 0);
            // Classification 1 also drops file2ColumnData from the result.
            if (pinLockFile) {
                file2ColumnData = null;
                pPinCtrResultdata = 1;
            } else {
                //証明書（両方0の場合）の判定
                pinLockFile = (ApduCodec.isAllZero(cardAttributeResultMap.get("DA")) && ApduCodec.isAllZero(cardAttributeResultMap.get("DB")));
                if (pinLockFile) {
                    pPinCtrResultdata = 2;
                } else {
                    pPinCtrResultdata = 0;
                }
            }

            // 判定結果が 0 の場合：デバッグ用 DA DB かの判定と署名検証
            if (pPinCtrResultdata == 0) {
                byte[] verifyDA = cardAttributeResultMap.get("DA");
                byte[] verifyDB = cardAttributeResultMap.get("DB");

                // These fixed byte strings are the reference values that DA and DB are compared
                // against.
                byte[] debugDA = ApduCodec.hexToBytes(
                    "4142434445464748494A4B4C4D4E4F505152535455565758595A6162636465666768696A6B6C6D6E6F707172737475767778797A4142434445464748494A4B4C4D4E4F505152535455565758595A6162636465666768696A6B6C6D6E6F707172737475767778797A4142434445464748494A4B4C4D4E4F505152535455565758595A6162636465666768696A6B6C6D6E6F707172737475767778797A4142434445464748494A4B4C4D4E4F505152535455565758595A6162636465666768696A6B6C6D6E6F707172737475767778797A4142434445464748494A4B4C4D4E4F505152535455565758595A6162636465666768696A6B6C6D6E6F70717273747576"
                );
                byte[] debugDB = ApduCodec.hexToBytes(
                    "3082038B30820273A00302010202023039300D06092A864886F70D01010B05003065310B3009060355040613024A50311C301A060355040A0C134A6170616E65736520476F7665726E6D656E743120301E060355040B0C17546865204D696E6973747279206F66204A7573746963653116301406035504030C0D5A616972797543617264204341301E170D3130313233313135303030305A170D3131313233303135303030305A3065310B3009060355040613024A50311C301A060355040A0C134A6170616E65736520476F7665726E6D656E743120301E060355040B0C17546865204D696E6973747279206F66204A7573746963653116301406035504030C0D5A61697279754361726420434130820122300D06092A864886F70D01010105000382010F003082010A0282010100B15B7E4016B1817CB2501E2CABA0FE5383CC5671031BA59966BD1D5547C35E88C5DBCFC268665C98821AF02E89AB21ECA023A4601795C2947A7CF2602ED499CED79AC20497EEB43495FBA0A2BC0FE832760F18582E5329873D2397D4BC6E7F2F2FC0A60F89FE3F73A24582F6FD451018340369502D418C710F5ACB2ED55F42C1EE7352867AF25FDA61AD856B49BF6205195E9D4280D8BBC159B3F0C890E2764A0A18A9A01B74790E99DB3E13AE5880BB90562E20973812ABCE6E1AA8983E2AC654CC5DE25FBAF44A8D15EB3C10C652B17F74F46A7616AA7F41D67F981B5DD39AE25DC1AA15F15538C42267200C05BE7C7BBBD4FA5D1DCDE47F2D99554C9D2DA70203010001A3453043301D0603551D0E04160414117707BB810A4F0B79B9EAD1F546FFF397EB862D300E0603551D0F0101FF04040302010630120603551D130101FF040830060101FF020100300D06092A864886F70D01010B0500038201010080A3D89B432BFA7237420842BD4792DAA32141E42B6DDD8BD9D0F04A4181B67E9E530DDFB940466FDCE2B46874515C3F88FC7F951E9810F13C56D385C2471828EFCDCA1440C300BCC8F2BD5FEB55638C7B61AC5941175356DE18968458911F828DEF615BBF529DA850C257F1771644D2A1E07FC4CBACB60E8189BAF82546519A14FED5724D615385B128377A3E2DFA73E83B50383966C0EB7256713F9D41E304F6FF0616BB4370D6D6B8CCA342BD03F284FAB7A305180874D6368EAA352BF581478AAAFB6A5854C2547E0353A1426ED0D8EA8E20BF57FCF2AA6C8CC8CDDDD1B3F7FA8FE22BA24F8FB92E3001F01F0BBA385C5678541F44301EADEB2CE23CFD0700000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
                );

                // Both DA and DB must equal their reference values; a match returns 18002 without
                // any remote check.
                boolean isFake = Arrays.equals(verifyDA, debugDA) && Arrays.equals(verifyDB, debugDB);
                if (isFake) {
                    isoDep.close();
                    return new CardResponse(
                            18002,
                            ErrorMessages.messages.get(18002).toString(),
                            null, remainingCounter, null, null, null, null, null, rrtResult, null, pPinCtrResultdata);
                }

                // The remote check runs only for classification 0 and only when serviceKey is set.
                if (serviceKey != null) {
                    MessageDigest md;
                    // The hash covers the file 0H value joined with file2ColumnData by
                    // concatPadded; file2ColumnData may be null here.
                    md = MessageDigest.getInstance("SHA-256");
                    byte[] hashedSignaturePublicKey = file0Hmap.get(file0Htaglist[0]);
                    hashedSignaturePublicKey = ApduCodec.concatPadded(hashedSignaturePublicKey, file2ColumnData);
                    md.update(hashedSignaturePublicKey);
                    hashedSignaturePublicKey = md.digest();

                    // The signature from the SignedKey is wrapped as a "certificate" block; its
                    // public key is sent alongside it.
                    String signature = CryptoUtils.formatBlock("certificate", rrtDigitalSignResult.getSignature());
                    byte[] signedPublicKey = rrtDigitalSignResult.getPublicKey();

                    // The body combines the hash, public key, signature, the "residencecard"
                    // label, the first chain tag and serviceKey.
                    String body = CryptoUtils.buildRequestBody(hashedSignaturePublicKey,
                            signedPublicKey, signature.getBytes(), "residencecard", ChainTags.tags[0], serviceKey);
                    CardResponse verificationResponse = verifySignature(
                            CryptoUtils.SIGNATURE_SERVICE, connectTimeout, readTimeout, body);
                    // A non-null result is an error from the service and is returned as is. A
                    // JSONException from verifySignature falls into the catch block.
                    if (verificationResponse != null) {
                        isoDep.close();
                        return verificationResponse;
                    }
                }
            }

            // Success: the photo and the file 0H value are returned together with every field
            // gathered above.
            byte[] photo = file0Bmap.get(file0Btaglist[0]);
            byte[] certBase64Encoded = file0Hmap.get(file0Htaglist[0]);

            isoDep.close();
            return new CardResponse(
                    0,
                    ErrorMessages.messages.get(0).toString(),
                    photo, remainingCounter, certBase64Encoded, file2ColumnData, pRemainingReturns, nationalityParameterColumnData, permissionParameterColumnData, rrtResult, rrtDigitalSignResult, pPinCtrResultdata);

        } catch (Exception e) {
            // isoDep is null if the failure came before IsoDep.get or if get returned null. A
            // close that throws here is ignored so the 99999 response is still returned.
            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException ignored) {
                }
            }
            // The message appends the exception name. The counter, rrtResult and classification
            // reflect however far the read got before the exception.
            return new CardResponse(
                    99999,
                    ErrorMessages.messages.get(99999).toString() + " : "
                            + ApduCodec.exceptionName(e),
                    null, remainingCounter, null, null, null, null, null, rrtResult, null, pPinCtrResultdata);
        }
    }

}
