/*
 * Holds the state of one NFC card session and runs the reads for several card types. A caller
 * enables foreground dispatch, passes the tag Intent to setIntent, supplies PINs through setPin or
 * the PIN dialogs, then calls one read method. A PIN stored in map takes precedence over the
 * dialog fields pin1 and pin2. After readBasicInfo, readDriverLicense or readResidenceCard, a
 * retry-class code clears only the PINs through clearSession so the same Intent can be reused, and
 * any other outcome also drops the Intent through resetSession. readSignedCardInfo does not use a
 * reader class; it talks to the card directly over ISO-DEP and parses the certificate it reads.
 */
package nfc.cardreader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.text.InputType;
import android.util.Base64;
import android.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import card.apdu.CardCommands;
import card.apdu.CommandResult;
import app.card.operation.CardOperation;
import app.card.operation.PinAction;
import app.card.operation.PinType;
import app.card.operation.PinNumber;
import app.card.response.CardResponse;
import cardlib.nfc.reader.core.crypto.Digester;
import k.a.a.a.tlv.TlvParser;
import cardlib.nfc.reader.core.device.NfcHelper;
import k.a.a.a.dialog.PinDialog;
import app.mynumber.read.LicenseReader;
import app.mynumber.read.MyNumberReader;
import app.mynumber.read.ResidenceCardReader;
import app.apdu.codec.ApduCodec;
import app.apdu.codec.CommandBytes;
import app.apdu.codec.ErrorMessages;

/*
 * カード読み取り処理のインタフェース
 */
public class CardSession {

    /**
     * Used for foreground dispatch, the dialogs and their EditTexts; stopNfcDispatch,
     * enableNfcDispatch and showPinDialog return 11004 while it is null.
     */
    public Activity activity;
    /**
     * Created lazily by enableNfcDispatch; until then stopNfcDispatch returns 11005.
     */
    public NfcHelper nfcHelper;

    // Intent
    public Intent intent;

    //PIN番号格納ワーク
    public HashMap<PinType, String> map = new HashMap<PinType, String>();
    /**
     * These hold the dialog PINs. The readers use them only when the map has no entry for the
     * matching PinType.
     */
    public String pin1;
    /**
     * Set by the PIN2 dialog listener; only readDriverLicense reads it, and only when neither
     * driver-licence map entry is set.
     */
    public String pin2;

    // ダイアログ
    public PinDialog pin1Dialog;
    public PinDialog pin2Dialog;
    public EditText pin1Input;
    public EditText pin2Input;
    /**
     * Each listener copies its EditText's text into pin1 or pin2 when the dialog button is
     * clicked.
     */
    public DialogInterface.OnClickListener pin1Listener;
    public DialogInterface.OnClickListener pin2Listener;

    // NFCデバイス通信のタイムアウト時間(ミリ秒)
    public int readTimeout = 20000;

    // 署名対象データのダイジェストアルゴリズム
    public String digestAlgorithm = "SHA-256";
    
    // 読み取り処理に渡すタイムアウト時間
    public int connectTimeout = 60000;

    // 読み取り処理に渡すタイムアウト時間
    public int commandTimeout = 60000;

    /**
     * CardSessionクラスのコンストラクタ
     * 
     * [引数]
     * 1) activity：起動元のActivity(this)
     * 
     */
    public CardSession(Activity activity) {
        // Only the Activity is set here; nfcHelper and intent stay null until enableNfcDispatch
        // and setIntent.
        this.activity = activity;
    }

    /**
     * Returns the stored text as the value of the assignment; the dialog listener ignores that
     * value.
     */
    public static String storePin1(CardSession cardSession, String text) {
        return cardSession.pin1 = text;
    }

    public static String storePin2(CardSession cardSession, String text) {
        return cardSession.pin2 = text;
    }

    /**
     * Example: 13305 / 100 is 133, so it is a retry code, as is 13800; 13100 / 100 is 131, so
     * 13100 is not.
     */
    public final boolean isRetryError(int code) {
        // ステータスコードの上位3桁が133の場合
        if (((code) / 100) == 133) {
            return true;
        }
        return code == 13800;
    }

    /**
     * Keeps intent, so the next read can reuse the tag already detected.
     */
    public void clearSession() {
        this.pin1 = null;
        // Open dialogs are dismissed before the references are dropped, so none stays on screen
        // holding an old PIN field.
        if (this.pin1Dialog != null) {
            this.pin1Dialog.dismiss();
        }
        this.pin1Dialog = null;
        this.pin1Input = null;

        this.pin2 = null;
        if (this.pin2Dialog != null) {
            this.pin2Dialog.dismiss();
        }
        this.pin2Dialog = null;
        this.pin2Input = null;

        // Entries are set to null rather than removed; the readers test map.get(...) == null, so a
        // null value behaves like an absent entry.
        map.put(PinType.MYNUMBERCARD_CARDPRINTINFO_PIN, null);
        map.put(PinType.MYNUMBERCARD_MYNUMBER_PIN, null);
        map.put(PinType.MYNUMBERCARD_SIGNER_PIN, null);
        map.put(PinType.MYNUMBERCARD_USERCERT_PIN, null);
        map.put(PinType.DRIVERLICENSE_PIN1, null);
        map.put(PinType.DRIVERLICENSE_PIN2, null);
        map.put(PinType.RESIDENCECARD_PIN, null);
    }

    /**
     * NFCデバイスの検知停止処理を行う。
     *
     * [引数] なし
     *
     * [戻り値] int ： 処理成否
     *              - 該当エラー。または、成功0
     */
    public int stopNfcDispatch() {
        try {
            if (this.activity == null) {
                return 11004;
            }

            if (nfcHelper == null) {
                return 11005;
            }

            // Uses the adapter held by the helper; any exception from this call is turned into
            // 99999 by the catch.
            nfcHelper.nfcAdapter.disableForegroundDispatch(this.activity);

            return 0;
        } catch (Exception e) {
            return 99999;
        }
    }

    /**
     * Any value other than PIN1, null included, builds the PIN2 dialog. Each call replaces the
     * dialog, input and listener fields with new objects.
     */
    public final void prepareDialog(PinNumber type) {
            if (PinNumber.PIN1 == type) {
                pin1Dialog = new PinDialog();
                pin1Input = new EditText(this.activity);
                // TYPE_CLASS_TEXT lets letters as well as digits be typed, and the password
                // variation masks them.
                pin1Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                pin1Listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CardSession.this names the enclosing session, since this inside the
                        // anonymous class refers to the listener.
                        storePin1(CardSession.this, pin1Input.getText().toString());
                    }
                };
            } else {
                pin2Dialog = new PinDialog();
                pin2Input = new EditText(this.activity);
                pin2Input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                pin2Listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storePin2(CardSession.this, pin2Input.getText().toString());
                    }
                };
            }
    }

    /**
     * Unlike clearSession it also drops the Intent, so setIntent must be called with a new tag
     * before another read can reach the card.
     */
    public final void resetSession() {
        this.intent = null;
        clearSession();
    }

    /**
     * マイナンバーカードの読み取り処理を行う。
     *
     * [引数] なし
     *
     * [戻り値] CardData
     *   読み取り結果、または、処理成否
     *   - 該当エラー。または、成功0
     *   
     */
    public CardData readBasicInfo() {
        try {
            // MyNumberReaderクラスのインスタンスを生成する
            CardData response;

            // The map PIN wins; the dialog pin1 is used only when no map entry exists, and it may
            // itself be null.
            if (map.get(PinType.MYNUMBERCARD_CARDPRINTINFO_PIN) == null) {
                response = new MyNumberReader().readCard(intent, readTimeout, connectTimeout, commandTimeout, pin1);
            } else {
                response = new MyNumberReader().readCard(intent, readTimeout, connectTimeout, commandTimeout, map.get(PinType.MYNUMBERCARD_CARDPRINTINFO_PIN));
            }

            // Example: status 13305 is a retry code, so only the PINs are cleared and the Intent
            // stays for another attempt; status 0 or 13100 ends in resetSession.
            if (response.getStatus() != 0 && isRetryError(response.getStatus())) {
                clearSession();
            } else {
                resetSession();
            }

            return response;
        } catch (Exception e) {
            resetSession();

            // Apart from the status, every argument is null or false, so the String getters of
            // this result return null.
            return new CardData(
                    99999,
                    ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(e),
                    null, null, null, null, null,
                    null, null, null, null, null, false,
                    null, null, null, null, null, null, null);
        }
    }

    /**
     * 運転免許証の読み取り処理を行う
     *
     * [引数] なし
     *
     * [戻り値] LicenseData
     *   読み取り結果、または、処理成否
     *   - 該当エラー。または、成功0
     *   
     */
    public app.card.file.CardData readDriverLicense() {
        try {
            // LicenseReaderクラスのインスタンスを生成する
            app.card.file.CardData response;

            // Map PINs are used as a pair once either driver-licence entry is set; with only
            // DRIVERLICENSE_PIN1 in the map, PIN2 is passed as null and the dialog pin2 is
            // ignored.
            if (map.get(PinType.DRIVERLICENSE_PIN1) == null && map.get(PinType.DRIVERLICENSE_PIN2) == null) {
                response = new LicenseReader().readLicense(intent, readTimeout, connectTimeout, commandTimeout,
                        pin1, pin2);
            } else {
                response = new LicenseReader().readLicense(intent, readTimeout, connectTimeout, commandTimeout,
                        map.get(PinType.DRIVERLICENSE_PIN1), map.get(PinType.DRIVERLICENSE_PIN2));
            }

            // Same split as readBasicInfo, based on getStatusCode.
            if (response.getStatusCode() != 0 && isRetryError(response.getStatusCode())) {
                clearSession();
            } else {
                resetSession();
            }

            return response;
        } catch (Exception e) {
            resetSession();

            return new app.card.file.CardData(
                    99999,
                    ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(e),
                    null, null, null, null, null,
                    null, null, null, null, null,
                    null);
        }
    }

    /**
     * 在留カードの読み取り処理を行う
     *
     * [引数] なし
     *
     * [戻り値] CardResponse
     *   読み取り結果、または、処理成否
     *   - 該当エラー。または、成功0
     *   
     */
    public CardResponse readResidenceCard() {
        try {
            // ResidenceCardReaderクラスのインスタンスを生成する
            CardResponse response;

            // Falls back to the dialog pin1 when RESIDENCECARD_PIN is absent, so pin1 serves
            // several card types.
            if (map.get(PinType.RESIDENCECARD_PIN) == null) {
                response = new ResidenceCardReader().readResidenceCard(intent, readTimeout, connectTimeout, commandTimeout,
                        pin1);
            } else {
                response = new ResidenceCardReader().readResidenceCard(intent, readTimeout, connectTimeout, commandTimeout,
                        map.get(PinType.RESIDENCECARD_PIN));
            }

            // Same split as readBasicInfo, based on getResponseCode.
            if (response.getResponseCode() != 0 && isRetryError(response.getResponseCode())) {
                clearSession();
            } else {
                resetSession();
            }

            return response;
        } catch (Exception e) {
            resetSession();

            return new CardResponse(
                    99999,
                    ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(e),
                    null, 0, null, null, null, null,
                    null, false, null, 0);
        }
    }


    /**
     * NFCデバイスの検知処理を行う。
     *
     * [引数] なし
     *
     * [戻り値] int ： 処理成否
     *              - 該当エラー。または、成功0
     */
    public int enableNfcDispatch() {
        try {
            if (this.activity == null) {
                return 11004;
            }

            // An existing helper is reused, so repeated calls do not replace it; the helper's
            // return code is passed straight back.
            if (nfcHelper == null) {
                nfcHelper = new NfcHelper();
            }

            return nfcHelper.enableDispatch(this.activity);
        } catch (Exception e) {
            return 99999;
        }
    }
    /**
     * 読み取りタイムアウト値の設定処理を行う。
     *
     * [引数] int timeout ： タイムアウト時間
     *
     * [戻り値] なし
     */
    public void setReadTimeout(int timeout) {
        // No range check here; readSignedCardInfo rejects values of 0 or less with 12004, and the
        // other readers receive the value as given.
        readTimeout = timeout;
    }

    /**
     * NFCデバイスからのtag情報の設定処理を行う。
     *
     * [引数] Intent intent ： NFCタグを検知したIntent
     *
     * [戻り値] int ： 処理成否
     *              - 該当エラー。または、成功0
     */
    public int setIntent(Intent intent) {
        // A null Intent leaves the stored one unchanged and returns 11003.
        if (intent == null) {
            return 11003;
        }

        try {
            this.intent = intent;
            return 0;
        } catch (Exception e) {
            return 99999;
        }
    }

    /**
     * PIN番号の設定処理を行う。
     *
     * [引数] PinType number ： PINの種別、String pin ： PIN番号
     *
     * [戻り値] int ： 処理成否
     *              - 該当エラー。または、成功0
     */
    public int setPin(PinType number, String pin) {
        try {
            // Overwrites any earlier PIN for this type; storing null counts as no entry in the
            // readers' null checks, so they fall back to the dialog PINs.
            map.put(number, pin);

            return 0;
        } catch (Exception e) {
            return 99999;
        }
    }

    /**
     * PINダイアログの表示を行う。
     *
     * [引数] ダイアログの表示文字列、リスナー、PINの種別
     *
     * [戻り値] int ： 処理成否
     *              - 該当エラー。または、成功0
     */
    public int showPinDialog(String inputPinApTitle, String showPinApInputTitle, DialogInterface.OnDismissListener onDismissListenerCloseAp, DialogInterface.OnCancelListener onCancelListener, PinNumber pinNumber, String showPinApInputButtonStr, String showPinApCancelButtonStr, String showPinApCloseButtonStr) {
        try {
            if (this.activity == null) {
                return 11004;
            }

            // A fresh dialog and input are built on each call; pin1 or pin2 is set later by the
            // listener, not by this method.
            prepareDialog(pinNumber);
            if (PinNumber.PIN1 == pinNumber) {
                pin1Dialog.show(this.activity, pin1Listener, onDismissListenerCloseAp, onCancelListener, pin1Input, inputPinApTitle, showPinApInputTitle, showPinApInputButtonStr, showPinApCancelButtonStr, showPinApCloseButtonStr);
            } else {
                pin2Dialog.show(this.activity, pin2Listener, onDismissListenerCloseAp, onCancelListener, pin2Input, inputPinApTitle, showPinApInputTitle, showPinApInputButtonStr, showPinApCancelButtonStr, showPinApCloseButtonStr);
            }

            return 0;
        } catch (Exception e) {
            return 99999;
        }
    }

    /*
     * マイナンバーカードの署名付き読み取り処理を行う。
     *
     * [引数]
     * String nonce: BASE64エンコードされた署名対象データ
     *
     * [戻り値] ReadResult
     *   署名データと証明書、券面事項、または、処理成否
     *   - 該当エラー。または、成功0
     */

    public ReadResult readSignedCardInfo(String nonce) {
        SignedCardData signedCardData = null;
        CardInfo cardInfo = null;
        ArrayList<String> errorMessages = new ArrayList<String>();

        try {
            // Without a detected tag there is nothing to connect to, so this returns 12001 before
            // any PIN check.
            if (intent == null) {
                resetSession();
                return new ReadResult(12001, ErrorMessages.messages.get(12001).toString(), null, null);
            }

            // A signer PIN in the map overwrites pin1 itself, so the check below and the PIN
            // command both use it.
            if (map.get(PinType.MYNUMBERCARD_SIGNER_PIN) != null) {
                pin1 = map.get(PinType.MYNUMBERCARD_SIGNER_PIN);
            }
            // PINのチェック
            int retAps1 = ApduCodec.validatePin(CardOperation.signAndGetBasicPersonalInfo,PinAction.showPinDialog,PinNumber.PIN1,pin1,null,null);
            // Only 12002, 12007 and 12008 from validatePin stop the read here; any other value
            // lets it continue.
            if (retAps1 == 12002) {
                resetSession();
                return new ReadResult(12002, ErrorMessages.messages.get(12002).toString(), null, null);
            }
            else if (retAps1 == 12007) {
                resetSession();
                return new ReadResult(12007, ErrorMessages.messages.get(12007).toString(), null, null);
            }
            else if (retAps1 == 12008) {
                resetSession();
                return new ReadResult(12008, ErrorMessages.messages.get(12008).toString(), null, null);
            }

            // A null nonce and an empty nonce give the same code, 12003.
            if (nonce == null) {
                resetSession();

                return new ReadResult(12003, ErrorMessages.messages.get(12003).toString(), null, null);
            }

            if (nonce.isEmpty()) {
                resetSession();

                return new ReadResult(12003, ErrorMessages.messages.get(12003).toString(), null, null);
            }

            // readTimeout becomes the ISO-DEP timeout below, so it must be positive.
            if (readTimeout <= 0) {
                resetSession();

                return new ReadResult(12004, ErrorMessages.messages.get(12004).toString(), null, null);
            }

            // ダイジェストアルゴリズムのチェック
            if (!ApduCodec.isSupportedDigest(digestAlgorithm)) {
                resetSession();

                return new ReadResult(12005, ErrorMessages.messages.get(12005).toString(), null, null);
            }

            // PINコードは英大文字に変換して扱う。
            pin1 = pin1.toUpperCase();

            // EXTRA_TAG carries the Tag from the dispatched Intent; IsoDep.get returns null for a
            // tag without ISO-DEP support, and connect on that null throws an exception that only
            // the outermost catch handles, giving 99999.
            Tag tag = this.intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);

            byte[] bytes;

            // Base64.decode throws IllegalArgumentException on malformed input, which maps to
            // 12006 before any card I/O starts.
            try {
                // 引数の文字列をBASE64デコードして、byteの配列に変換する
                bytes = Base64.decode(nonce, Base64.DEFAULT);
            } catch (IllegalArgumentException ex) {
                resetSession();

                return new ReadResult(12006, ErrorMessages.messages.get(12006).toString(), null, null);
            }

            // The card receives the digest of the decoded bytes, not the bytes themselves, in the
            // encrypt step below.
            Digester digester = new Digester(bytes, this.digestAlgorithm);
            CommandResult response;

            // 暗号データを格納する変数
            byte[] encrypted = null;

            // 証明書を格納する変数
            byte[] cert = null;

            // An IOException from connect lands in the outer catch, which tries close and returns
            // 13100, or 99999 if close also fails.
            try {
                /*
                 * NFCタグに接続する
                 */
                isoDep.connect();

                try {
                    /*
                     * ISO-DEPのタイムアウト値の設定
                     */
                    isoDep.setTimeout(readTimeout);

                    // All commands go through this one wrapper in the order select, PIN, encrypt,
                    // certificate, and the sequence stops at the first non-zero code.
                    CardCommands ccmds = new CardCommands(isoDep);

                    /*
                     * APを選択する
                     */
                    response = ccmds.verify(CommandBytes.selectAidCommand);

                    // A card error is returned with the card's own code, not one of the 12xxx
                    // codes.
                    if (response.code != 0) {
                        /*
                         * NFCタグの通信を終了する
                         */
                        isoDep.close();
                        resetSession();

                        return new ReadResult(response.code, response.message, null, null);
                    }

                    /*
                     * PINコードを設定してPIN認証を行う
                     */
                    response = ccmds.setPin(CommandBytes.selectFile27Command, pin1);

                    if (response.code != 0) {
                        /*
                         * NFCタグの通信を終了する
                         */
                        isoDep.close();

                        // 再試行可能なエラーであれば、Intentを残してPINのみクリアする
                        if (isRetryError(response.code)) {
                            clearSession();
                        } else {
                            resetSession();
                        }

                        return new ReadResult(response.code, response.message, null, null);
                    }

                    /*
                     * 署名対象データのダイジェストを送信して暗号化する。
                     */
                    response = ccmds.encrypt(digester.digest());

                    if (response.code != 0) {
                        /*
                         * NFCタグの通信を終了する
                         */
                        isoDep.close();
                        resetSession();

                        return new ReadResult(response.code, response.message, null, null);
                    }

                    // This card response is later passed to SignedCardData as its nonce argument.
                    encrypted = response.data;

                    /*
                     * 証明書を取得する
                     */
                    response = ccmds.readCertificate(CommandBytes.selectFile01Command);

                    if (response.code != 0) {
                        /*
                         * NFCタグの通信を終了する
                         */
                        isoDep.close();

                        resetSession();

                        return new ReadResult(response.code, response.message, null, null);
                    }

                    // cert is both stored in SignedCardData and searched below for the card-face
                    // fields.
                    cert = response.data;

                    /*
                     * NFCタグの通信を終了する
                     */
                    isoDep.close();
                } catch (IOException ex) {
                    // An IOException from any command is reported as 99999 with the exception
                    // name; the finally block still runs close.
                    resetSession();

                    return new ReadResult(99999, ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(ex), null, null);
                } finally {
                    // Runs on every exit from the inner try, including the early returns above, so
                    // the connection is closed on each path.
                    try {
                        isoDep.close();
                    } catch (IOException closeEx) {
                        // 通信終了時のエラーは結果に影響しない
                    }
                }
            } catch (IOException ex) {
                try {
                    isoDep.close();
                } catch (IOException closeEx) {
                    resetSession();

                    return new ReadResult(99999, ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(closeEx), null, null);
                }

                resetSession();

                return new ReadResult(13100, ErrorMessages.messages.get(13100).toString(), null, null);
            }

            // Built before the certificate is parsed; it is returned only if all six fields below
            // are found.
            signedCardData = new SignedCardData(
                0,
                ErrorMessages.messages.get(0).toString(),
                encrypted,
                cert,
                bytes,
                ApduCodec.digestNameToOid(this.digestAlgorithm)
            );

            // Each missing field sets its own bit, and the error code is 17000 plus the bits; for
            // example, missing name and voters1 give 0x01 | 0x04 = 5, so the code is 17005.
            int exponent = 0; // 取得できなかった項目のビット値

            // An empty result counts as a missing field; the checks below compare lengths with 0.
            byte[] name = TlvParser.getValue(cert, "2A83088C9B5508050501");
            if (name.length == 0){
               errorMessages.add(ErrorMessages.messages.get(17001).toString());
               exponent |= 0x01;
            }

            byte[] othVoters1 = TlvParser.getValue(cert, "2A83088C9B5508050503");
            if (othVoters1.length == 0){
                exponent |= 0x02;
                errorMessages.add(ErrorMessages.messages.get(17002).toString());
            }

            // voters1 must hold at least 8 bytes; with fewer, the start index is negative and
            // copyOfRange throws, which the outermost catch turns into 99999.
            byte[] voters1 = TlvParser.getValue(cert, "2A83088C9B5508050504");
            if (voters1.length == 0) {
                exponent |= 0x04;
                errorMessages.add(ErrorMessages.messages.get(17004).toString());
            } else {
                // 後ろ8byteのみを取出す
                voters1 = Arrays.copyOfRange(voters1, voters1.length - 8, voters1.length);
            }

            byte[] othvoters1 = TlvParser.getValue(cert, "2A83088C9B5508050505");
            if (othvoters1.length == 0){
                exponent |= 0x08;
                errorMessages.add(ErrorMessages.messages.get(17008).toString());
            }

            byte[] othVoters2 = TlvParser.getValue(cert, "2A83088C9B5508050502");
            if (othVoters2.length == 0){
                exponent |= 0x10;
                errorMessages.add(ErrorMessages.messages.get(17016).toString());
            }

            // "［", "］"内部文字列取得用の変数初期化
            byte[] ExaddressOth = null;
            byte[] ExaddressVoters = null;

            // Records whether the bracket split ran; it is passed as the last CardInfo argument.
            boolean extractExAddres = false;

            // "［"が有る場合は"［", "］"で囲われた部分を分離する
            if (ApduCodec.containsText(name, "［") == true) {
                // These three calls read name before removeBetween replaces it, so they still see
                // the bracketed text; othVoters2 is overwritten first and the new value goes into
                // extractBetweenFrom.
                othVoters2 = ApduCodec.replaceBetween(name, othVoters2, "［", "］");
                ExaddressOth = ApduCodec.extractBetweenFrom(name, othVoters2, "［", "］");
                ExaddressVoters = ApduCodec.extractBetween(name, "［", "］");
                extractExAddres = true;
                name = ApduCodec.removeBetween(name, "［", "］");
            }

            byte[] othvoters2 = TlvParser.getValue(cert, "2A83088C9B5508050506");
            if (othvoters2.length == 0){
                exponent |= 0x20;
                errorMessages.add(ErrorMessages.messages.get(17032).toString());
            }

            // All six checks run before this one return, so the message lists every missing field
            // in check order, joined by 、, after the 17000 text.
            if (exponent != 0) {
                //エラー処理
                int errorCd = exponent + 17000;
                // 取得できなかった項目を連結した文字列の作成
                StringBuilder errmsg = new StringBuilder();
                for (int i = 0; i < errorMessages.size(); i++) {
                    if (i != 0) {
                        errmsg.append("、");
                    }
                    errmsg.append(errorMessages.get(i).toString());
                }

                resetSession();

                return new ReadResult(errorCd, ErrorMessages.messages.get(17000).toString() + errmsg.toString(), null, null);
            }

            // CardInfo keeps only its sixth argument, so the returned payload is othVoters2 after
            // any bracket replacement; the other values are dropped.
            cardInfo = new CardInfo(
                0,
                ErrorMessages.messages.get(0).toString(),
                name,
                ExaddressVoters,
                othVoters1,
                voters1,
                othvoters1,
                othVoters2,
                ExaddressOth,
                othvoters2,
                extractExAddres
            );

            // The success path keeps the intent and map PINs, but clears pin1.
            pin1 = null;
            return new ReadResult(0, ErrorMessages.messages.get(0).toString(), signedCardData, cardInfo);
        } catch (Exception ex) {
            // Any other runtime exception ends here with 99999 and a full reset, for example
            // toUpperCase on a null pin1 or connect on a null IsoDep.
            resetSession();

            return new ReadResult(99999, ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName(ex), null, null);
        }
    }

}
