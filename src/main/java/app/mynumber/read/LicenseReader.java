/*
 * Reads a contactless card over NFC after checking two PINs, pulls a fixed sequence of files from
 * it, parses their TLV contents into the result model and can confirm the data's signature with an
 * online service. readLicense is the entry point. It validates its inputs, opens an IsoDep channel
 * and runs the card commands in a strict order; any non-zero result closes the channel and returns
 * that result's code. After the last read it closes the channel and parses only the buffered
 * responses, so a single RecordMap ends up shared by the file set, data groups and record list
 * objects. When signerName is set, a SHA-256 digest of three raw file slices goes through
 * postVerification, whose null return means the check passed, and readLicense reports failures as
 * CardData with a numeric code and message instead of throwing.
 */
package app.mynumber.read;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.apdu.codec.ApduCodec;
import app.apdu.codec.CommandBytes;
import app.apdu.codec.ErrorMessages;
import app.apdu.codec.TagLists;
import app.card.file.CardData;
import app.card.file.DataGroups;
import app.card.file.FileSet;
import app.card.file.KeyInfo2;
import app.card.file.RecordList;
import app.card.file.RecordMap;
import app.card.file.SignatureInfo;
import app.card.file.TlvRecord;
import app.card.operation.CardOperation;
import app.card.operation.PinAction;
import app.card.operation.PinNumber;
import app.crypto.CryptoUtils;
import app.http.HttpRequestTask;
import app.document.capture.HttpResponse;
import k.a.a.a.tlv.TlvParser;
import card.apdu.CardCommands;
import card.apdu.CommandResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseReader {

    /**
     * When null, readLicense skips online signature verification entirely; when set, it is passed
     * as the last argument of the request body sent to the signature service.
     */
    public String signerName;

    /**
     * Sends the POST and blocks the calling thread until the request task interrupts it. A null
     * result means the service answered 200 with "valid" true. Any other outcome is returned as an
     * error CardData. A 200 body that is not JSON or lacks "valid" throws JSONException to the
     * caller.
     */
    public static CardData postVerification(String url, int timeoutMilliSecond1, int timeoutMilliSecond2, String requestBody) throws JSONException {
        // The two timeouts are handed straight to the task; readLicense has already rejected
        // values of zero or below before it calls here.
        HttpRequestTask task = new HttpRequestTask(timeoutMilliSecond1, timeoutMilliSecond2, true);
        // The task needs the caller's thread so it can interrupt it; without this the wait loop
        // below has nothing to end it.
        task.callerThread = Thread.currentThread();
        task.execute(url, "POST", "application/json; charset=UTF8", requestBody);
        // Block until the request task interrupts this thread
        while (true) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { break; }
        }
        // The response is read only after the wait ends, so this method never returns unless the
        // interrupt arrives.
        HttpResponse response = task.response;
        String tag;
        tag = "HttpStatusCode:";
        new StringBuilder().append(tag).append(String.valueOf(response.statusCode)).toString();

        // Only 200 leads to parsing the body; the two listed non-HTTP statuses map to their own
        // codes and everything else falls to the offset branch.
        if (response.statusCode == 200) {

            String resultString;
            resultString = response.body;
            JSONObject rootObject;
            rootObject = new JSONObject(resultString);

            boolean valid_flg;
            // getBoolean throws if the key is missing or not a boolean, so a malformed success
            // body surfaces as an exception rather than an error code.
            valid_flg = rootObject.getBoolean("valid");
            if (valid_flg == true) {
                // Null is the success signal: readLicense continues to build its result only when
                // this method returns null.
                return null;

            } else {
                // A reachable service that rejects the data yields this fixed code rather than a
                // status-derived one.
                return CardError(18001);

            }

        } else if (response.statusCode == 16001) {
            // These statuses are checked before the generic branch so they keep their own codes
            // instead of being shifted by 15000.
            return CardError(16001);

        } else if (response.statusCode == 16999) {
            return CardError(16999);

        } else {
            // The code is the status plus 15000 and the message is the 15000 text with the status
            // appended; a 404, for example, becomes code 15404. CardError is not used here because
            // it would look up a message for the shifted code itself.
            return new CardData(response.statusCode + 15000, ErrorMessages.messages.get(15000).toString() + response.statusCode,
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null);

        }
    }

    /**
     * Validates the intent, both PINs and all three timeouts before any card I/O, then connects
     * and issues the card commands in a fixed order, stopping at the first failure. It then parses
     * the buffered responses, optionally verifies them online, and returns a CardData with code 0
     * on success. Any exception thrown along the way becomes code 99999.
     */
    public final CardData readLicense(Intent intent, int defaultTimeout, int timeoutMilliSecond1, int timeoutMilliSecond2, String pin1, String pin2) {
        // Starts as null so the catch block can tell whether a channel was ever obtained before
        // trying to close it.
        IsoDep isoDep = null;
        // These results are declared outside the try because parsing after the nested block reads
        // them; the compiler accepts that only because every branch that skips an assignment
        // returns first.
        CommandResult resultMF;
        CommandResult resultEF1;
        CommandResult resultEF3;
        CommandResult resultEF5;
        CommandResult resultEF6;
        CommandResult resultEF7;
        CommandResult resultEF8;
        CommandResult resultEF9;
        CommandResult resultEF10;
        CommandResult resultEF11;
        CommandResult resultEF13;
        CardCommands comm;

        try {

            // A null intent is rejected at the end of the method with code 12001 before any PIN or
            // card work.
            if (intent != null) {

                PinAction action;
                int vph1;
                int vph2;

                // The same action is passed for both PIN checks.
                action = PinAction.showPinDialog;

                // Local validation of PIN1 runs before PIN2; only the three listed codes stop
                // here, and any other value counts as passing.
                vph1 = ApduCodec.validatePin(CardOperation.getDriverLicense,action, PinNumber.PIN1, pin1, null, null);
                if (vph1 == 12002) {

                    // The fixed prefix tells the caller which of the two PINs failed, since both
                    // checks can return the same codes.
                    return new CardData(12002, "暗証番号1 " + ErrorMessages.messages.get(12002).toString(),
                            null, null, null, null,
                            null, null, null, null,
                            null, null, null);

                } else if (vph1 == 12007) {

                    return new CardData(12007, "暗証番号1 " + ErrorMessages.messages.get(12007).toString(),
                            null, null, null, null,
                            null, null, null, null,
                            null, null, null);

                } else if (vph1 == 12008) {

                    return new CardData(12008, "暗証番号1 " + ErrorMessages.messages.get(12008).toString(),
                            null, null, null, null,
                            null, null, null, null,
                            null, null, null);

                } else {

                    int timeout;

                    // PIN2 is checked only after PIN1 passed, so the first PIN failure is the one
                    // reported.
                    vph2 = ApduCodec.validatePin(CardOperation.getDriverLicense,action, PinNumber.PIN2, null, pin2, null);
                    if (vph2 == 12002) {

                        return new CardData(12002, "暗証番号2 " + ErrorMessages.messages.get(12002).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else if (vph2 == 12007) {

                        return new CardData(12007, "暗証番号2 " + ErrorMessages.messages.get(12007).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else if (vph2 == 12008) {

                        return new CardData(12008, "暗証番号2 " + ErrorMessages.messages.get(12008).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else if (defaultTimeout <= 0) {

                        // Timeout checks come after both PIN checks, so bad PINs are reported
                        // ahead of a bad timeout; zero and negative values are each rejected with
                        // their own code.
                        return new CardData(12004, ErrorMessages.messages.get(12004).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else if (timeoutMilliSecond1 <= 0) {

                        return new CardData(14003, ErrorMessages.messages.get(14003).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else if (timeoutMilliSecond2 <= 0) {

                        return new CardData(14004, ErrorMessages.messages.get(14004).toString(),
                                null, null, null, null,
                                null, null, null, null,
                                null, null, null);

                    } else {

                        // Only defaultTimeout applies to the card channel; the two millisecond
                        // timeouts are kept for the later online verification.
                        timeout = defaultTimeout;

                        // IsoDep.get returns null when the tag does not offer that technology, in
                        // which case connect throws and the outer catch returns 99999 with no
                        // channel to close.
                        isoDep = IsoDep.get((Tag) intent.getParcelableExtra("android.nfc.extra.TAG"));
                        try {
                            isoDep.connect();

                        } catch (IOException e) {

                            // If close itself throws here, the IOException escapes to the outer
                            // catch and the result becomes 99999 instead of 13100.
                            isoDep.close();

                            return new CardData(13100, ErrorMessages.messages.get(13100).toString(),
                                    null, null, null, null,
                                    null, null, null, null,
                                    null, null, null);
                        }

                        // Set after connect and before the first command so every exchange through
                        // CardCommands uses it.
                        isoDep.setTimeout(timeout);
                        comm = new CardCommands(isoDep);

                        // Master file selection must succeed before either PIN is presented; a
                        // failure returns the card's own code and message.
                        resultMF = comm.verify(CommandBytes.selectMasterFileCommand);

                        if (resultMF.code != 0) {

                            isoDep.close();

                            return new CardData(resultMF.code, resultMF.message,
                                    null, null, null, null,
                                    null, null, null, null,
                                    null, null, null);

                        } else {

                            // PIN1 is presented to the card with the file selected by this
                            // command; each later read depends on this succeeding first.
                            resultEF1 = comm.setPin(CommandBytes.selectFile01Command2, pin1);

                            if (resultEF1.code != 0) {

                                isoDep.close();

                                // Only codes that isServerErrorCode accepts get the PIN label
                                // prefix; other codes pass through with the card's message
                                // unchanged.
                                if (ErrorMessages.isServerErrorCode(resultEF1.code)) {

                                    return new CardData(resultEF1.code, "暗証番号1 " + resultEF1.message,
                                            null, null, null, null,
                                            null, null, null, null,
                                            null, null, null);

                                } else {

                                    return new CardData(resultEF1.code, resultEF1.message,
                                            null, null, null, null,
                                            null, null, null, null,
                                            null, null, null);

                                }

                            } else {

                                CommandResult resultEF2;
                                // PIN2 goes to the card only after PIN1 was accepted, mirroring
                                // the local check order.
                                resultEF2 = comm.setPin(CommandBytes.selectFile02Command3, pin2);

                                if (resultEF2.code != 0) {

                                    isoDep.close();

                                    if (ErrorMessages.isServerErrorCode(resultEF2.code)) {

                                        return new CardData(resultEF2.code, "暗証番号2 " + resultEF2.message,
                                                null, null, null, null,
                                                null, null, null, null,
                                                null, null, null);

                                    } else {

                                        return new CardData(resultEF2.code, resultEF2.message,
                                                null, null, null, null,
                                                null, null, null, null,
                                                null, null, null);

                                    }
                                } else {

                                    // The second argument is a length handed to readFileChunks;
                                    // the parsing below works from resultEF3.data.
                                    resultEF3 = comm.readFileChunks(CommandBytes.selectFile2F01Command, 17);

                                    if (resultEF3.code != 0) {

                                        isoDep.close();
                                        return new CardData(resultEF3.code, resultEF3.message,
                                                null, null, null, null,
                                                null, null, null, null,
                                                null, null, null);

                                    } else {

                                        CommandResult resultEF4;
                                        // Its data is never used; the step only has to return code
                                        // 0 for the reads that follow it to run.
                                        resultEF4 = comm.verify(CommandBytes.readRecordSfi1Command);

                                        if (resultEF4.code != 0) {

                                            isoDep.close();

                                            return new CardData(resultEF4.code, resultEF4.message,
                                                    null, null, null, null,
                                                    null, null, null, null,
                                                    null, null, null);

                                        } else {

                                            // The lengths 880, 82 and 2005 used in later reads
                                            // reappear as the copy bounds of the raw slices that
                                            // feed the digest.
                                            resultEF5 = comm.readFileChunks(CommandBytes.selectFile03Command2, 264);

                                            if (resultEF5.code != 0) {

                                                isoDep.close();

                                                return new CardData(resultEF5.code, resultEF5.message,
                                                        null, null, null, null,
                                                        null, null, null, null,
                                                        null, null, null);

                                            } else {

                                                resultEF6 = comm.readFileChunks(CommandBytes.selectFile05Command, 663);

                                                if (resultEF6.code != 0) {

                                                    isoDep.close();

                                                    return new CardData(resultEF6.code, resultEF6.message,
                                                            null, null, null, null,
                                                            null, null, null, null,
                                                            null, null, null);

                                                } else {

                                                    resultEF7 = comm.readFileChunks(CommandBytes.selectFile01Command3, 880);

                                                    if (resultEF7.code != 0) {

                                                        isoDep.close();

                                                        return new CardData(resultEF7.code, resultEF7.message,
                                                                null, null, null, null,
                                                                null, null, null, null,
                                                                null, null, null);

                                                    } else {

                                                        resultEF8 = comm.readFileChunks(CommandBytes.selectFile02Command4, 82);

                                                        if (resultEF8.code != 0) {

                                                            isoDep.close();

                                                            return new CardData(resultEF8.code, resultEF8.message,
                                                                    null, null, null, null,
                                                                    null, null, null, null,
                                                                    null, null, null);

                                                        } else {

                                                            resultEF9 = comm.readFileChunks(CommandBytes.selectFile04Command3, 640);

                                                            if (resultEF9.code != 0) {

                                                                isoDep.close();

                                                                return new CardData(resultEF9.code, resultEF9.message,
                                                                        null, null, null, null,
                                                                        null, null, null, null,
                                                                        null, null, null);

                                                            } else {

                                                                resultEF10 = comm.readFileChunks(CommandBytes.selectFile06Command, 256);

                                                                if (resultEF10.code != 0) {

                                                                    isoDep.close();

                                                                    return new CardData(resultEF10.code, resultEF10.message,
                                                                            null, null, null, null,
                                                                            null, null, null, null,
                                                                            null, null, null);

                                                                } else {

                                                                    // This read supplies the key components used to
                                                                    // build the online verification request.
                                                                    resultEF11 = comm.readFileChunks(CommandBytes.selectFile07Command, 578);

                                                                    if (resultEF11.code != 0) {

                                                                        isoDep.close();

                                                                        return new CardData(resultEF11.code, resultEF11.message,
                                                                                null, null, null, null,
                                                                                null, null, null, null,
                                                                                null, null, null);

                                                                    } else {

                                                                        CommandResult resultEF12;
                                                                        // Like the earlier record command, only its result
                                                                        // code matters here.
                                                                        resultEF12 = comm.verify(CommandBytes.readRecordSfi2Command);

                                                                        if (resultEF12.code != 0) {

                                                                            isoDep.close();

                                                                            return new CardData(resultEF12.code, resultEF12.message,
                                                                                    null, null, null, null,
                                                                                    null, null, null, null,
                                                                                    null, null, null);

                                                                        } else {

                                                                            resultEF13 = comm.readFileChunks(CommandBytes.selectFile01Command4, 2005);

                                                                            if (resultEF13.code != 0) {

                                                                                isoDep.close();

                                                                                return new CardData(resultEF13.code, resultEF13.message,
                                                                                        null, null, null, null,
                                                                                        null, null, null, null,
                                                                                        null, null, null);

                                                                            } else {

                                                                                // The channel is closed once every read has
                                                                                // succeeded, so parsing and the network call run
                                                                                // without holding the card.
                                                                                isoDep.close();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else {

                // Reached only for a null intent; no PIN check or channel is involved.
                return new CardData(12001, ErrorMessages.messages.get(12001).toString(),
                        null, null, null, null,
                        null, null, null, null,
                        null, null, null);
            }

            byte[] PDS;
            byte[] sign;
            SignatureInfo sign_inf;
            HashMap vph_H1;

            // Each parseTags call returns a raw map from hex tag strings to value bytes; a tag
            // absent from the data simply has no entry, so get returns null.
            vph_H1 = TlvParser.parseTags(resultEF3.data ,TagLists.SIGNATURE_INFO_TAGS);

            PDS = (byte[])vph_H1.get("45");
            sign =  (byte[])vph_H1.get("46");

            // Built from the values of tags 45 and 46, either of which may be null if the tag was
            // absent.
            sign_inf = new SignatureInfo(PDS, sign);

            RecordMap recordFlg;

            HashMap vph_H2;
            vph_H2 = TlvParser.parseTags(resultEF5.data, TagLists.RECORD_TAGS);

            HashMap<String, TlvRecord> records;
            records = new HashMap<String, TlvRecord>();

            // emp ends up true when the EF5 parse yields any tag or when tag A0 from EF6 reads as
            // 11; nothing ever sets it back to false.
            boolean emp;
            emp = false;

            // An empty parse leaves the map without EF5 entries, but the EF6 entries below may
            // still be added.
            if (vph_H2.size() != 0) {

                emp = true;

                for (int i=0; i<TagLists.RECORD_TAGS.length; i++) {

                    // Keys come from RECORD_KEYS at the same index as the tag, so the two arrays
                    // must stay aligned; a missing tag stores a TlvRecord built from null.
                    records.put(TagLists.RECORD_KEYS[i], new TlvRecord((byte[])vph_H2.get(TagLists.RECORD_TAGS[i])));
                }
            }

            HashMap vph_H3;
            vph_H3 = TlvParser.parseTags(resultEF6.data, TagLists.EXTRA_RECORD_FILE_TAGS);

            String s_pdspresence1;

            if (vph_H3.size() != 0) {

                // When the map is non-empty, tag A0 is assumed to be present and its hex form is
                // compared with "11".
                s_pdspresence1 = ApduCodec.toHexString((byte[])vph_H3.get("A0"));

                if (s_pdspresence1.equals("11") == true) {

                    emp = true;
                }

                // EF6 entries go into the same map as EF5 entries; if an extra key equals an
                // earlier key, put replaces the earlier record.
                for (int i=0; i<TagLists.EXTRA_RECORD_TAGS.length; i++) {

                    records.put(TagLists.EXTRA_RECORD_KEYS[i], new TlvRecord((byte[])vph_H3.get(TagLists.EXTRA_RECORD_TAGS[i])));
                }
            }

            // This one RecordMap instance is passed to FileSet, DataGroups and RecordList, so all
            // three see the same records and flag.
            recordFlg = new RecordMap(emp, records);

            HashMap vph_b1;
            // EF7 supplies both the tag lists and, further down, the raw slice that feeds the
            // digest.
            vph_b1 = TlvParser.parseTags(resultEF7.data ,TagLists.FILE_SET_TAGS);

            List<byte[]> sseal1;
            sseal1 = new ArrayList<byte[]>();

            // Each list keeps one slot per tag in tag order, holding null for an absent tag, so
            // positions always match FILE_SET_LIST1_TAGS.
            for (int i=0; i<TagLists.FILE_SET_LIST1_TAGS.length; i++) {

                byte[] dumy1;
                dumy1 = (byte[])vph_b1.get(TagLists.FILE_SET_LIST1_TAGS[i]);
                sseal1.add((byte[])dumy1);
            }

            List<byte[]> sseal2;
            sseal2 = new ArrayList<byte[]>();

            for (int i=0; i<TagLists.FILE_SET_LIST2_TAGS.length; i++) {

                byte[] dumy2;
                dumy2 = (byte[])vph_b1.get(TagLists.FILE_SET_LIST2_TAGS[i]);
                sseal2.add((byte[])dumy2);
            }

            // csmi may be rewritten below, so FileSet receives either the value as read or the
            // value with the marked segment removed.
            byte[] csmi;
            csmi = (byte[])vph_b1.get("12");

            boolean kss;
            byte[] ks;
            byte[] sccip;

            // Split off the segment enclosed by the 214E/214F markers
            if (ApduCodec.containsMarkers(csmi, "214E", "214F")) {

                // ks receives the part between the markers and csmi keeps the rest; kss records
                // which case applied, and ks is null when the markers are absent.
                ks = ApduCodec.extractSegment(csmi, "214E", "214F");
                csmi = ApduCodec.stripSegment(csmi, "214E", "214F");

                kss = true;

            } else {

                ks = null;

                kss = false;
            }

            sccip = (byte[])vph_b1.get("11");

            byte[] sccmi;
            sccmi = (byte[])vph_b1.get("13");

            byte[] pccdi;
            pccdi = (byte[])vph_b1.get("14");

            byte[] pcmi;
            pcmi = (byte[])vph_b1.get("15");

            byte[] pccip;
            pccip = (byte[])vph_b1.get("16");

            byte[] presence2;
            presence2 = (byte[])vph_b1.get("17");

            byte[] presence3;
            presence3 = (byte[])vph_b1.get("18");

            byte[] pdspresence2;
            pdspresence2 = (byte[])vph_b1.get("19");

            byte[] pdspresence3;
            pdspresence3 = (byte[])vph_b1.get("1A");

            byte[] pdspresence4;
            pdspresence4 = (byte[])vph_b1.get("1B");

            byte[] tag20;
            tag20 = (byte[])vph_b1.get("20");

            byte[] tag21;
            tag21 = (byte[])vph_b1.get("21");

            FileSet files;
            // Argument order must match the FileSet constructor exactly, because most arguments
            // are byte arrays and a swap would still compile.
            files = new FileSet(sccip, csmi, sccmi, pccdi, pcmi,
                    pccip, presence2, presence3, pdspresence2, pdspresence3,
                    pdspresence4, sseal1, tag20, tag21, sseal2, recordFlg, kss, ks);

            HashMap vph_cd;
            vph_cd = TlvParser.parseTags(resultEF8.data ,TagLists.COMMON_DATA_TAGS);

            HashMap vph_07;
            // EF9 feeds every data group list below; if nothing parses, all the lists stay empty
            // and fmp stays false.
            vph_07 = TlvParser.parseTags(resultEF9.data, TagLists.DATA_GROUP_FILE_TAGS);

            String s_pdspresence2;

            // fmp becomes true only when tag 50 reads as the hex string "11".
            boolean fmp;
            fmp = false;

            List<byte[]> pdataB1;
            pdataB1 = new ArrayList<byte[]>();

            List<byte[]> pdataB2;
            pdataB2 = new ArrayList<byte[]>();

            List<byte[]> pdataB3;
            pdataB3 = new ArrayList<byte[]>();

            List<byte[]> pdataB4;
            pdataB4 = new ArrayList<byte[]>();

            List<byte[]> pdataB5;
            pdataB5 = new ArrayList<byte[]>();

            List<byte[]> pdataB6;
            pdataB6 = new ArrayList<byte[]>();

            List<byte[]> pdataB7;
            pdataB7 = new ArrayList<byte[]>();

            List<byte[]> pdataB8;
            pdataB8 = new ArrayList<byte[]>();

            List<Boolean> sseal3;
            sseal3 = new ArrayList<Boolean>();

            List<byte[]> bptghr;
            bptghr = new ArrayList<byte[]>();

            if (vph_07.size() != 0) {

                s_pdspresence2 = ApduCodec.toHexString((byte[])vph_07.get("50"));
                if (s_pdspresence2.equals("11") == true) {

                    fmp = true;
                }

                for (int i=0; i<TagLists.PDATA_B1_TAGS.length; i++) {

                    pdataB1.add((byte[])vph_07.get(TagLists.PDATA_B1_TAGS[i]));
                }

                // For each tag pdataB2, sseal3 and bptghr each gain exactly one entry, so the
                // three lists stay index-aligned with PDATA_B2_TAGS.
                for (int i=0; i<TagLists.PDATA_B2_TAGS.length; i++) {

                    byte[] dumy;
                    dumy = (byte[])vph_07.get(TagLists.PDATA_B2_TAGS[i]);
                    if (dumy != null) {

                        byte[] header;
                        // The value is split into a 15-byte header, a body taken from offset 15
                        // and a 10-byte footer.
                        header =  ApduCodec.copyRange(dumy, 0, 15);

                        byte[] bj_magbody;
                        bj_magbody = ApduCodec.copyRange(dumy, 15, 0);

                        byte[] footer;
                        // The footer offset is the value's length minus 10, so for a 100-byte
                        // value it starts at offset 90; a value shorter than 10 bytes gives a
                        // negative offset.
                        footer = ApduCodec.copyRange(dumy, ((byte[])vph_07.get(TagLists.PDATA_B2_TAGS[i])).length - 10, 10);

                        // The marked segment goes to bptghr, the rest stays in pdataB2
                        if (ApduCodec.containsMarkers(bj_magbody, "214E", "214F")) {

                            // true marks that this entry was split, so bptghr holds the marked
                            // segment and pdataB2 holds the value without it, each rebuilt between
                            // the same header and footer.
                            sseal3.add(true);

                            bptghr.add(ApduCodec.concatBytes(ApduCodec.concatBytes(header, ApduCodec.extractSegment(bj_magbody, "214E", "214F")), footer));
                            pdataB2.add(ApduCodec.concatBytes(ApduCodec.concatBytes(header, ApduCodec.stripSegment(bj_magbody, "214E", "214F")), footer));

                        } else {

                            // An unmarked value is kept whole, without being rebuilt from header,
                            // body and footer.
                            pdataB2.add(dumy);

                            sseal3.add(false);

                            // A placeholder array rather than null, so a present but unmarked tag
                            // can be told apart from an absent one.
                            bptghr.add("".getBytes());
                        }

                    } else {

                        // An absent tag adds null to all three lists, which keeps their positions
                        // in step.
                        pdataB2.add(null);

                        sseal3.add(null);

                        bptghr.add(null);
                    }
                }

                for (int i=0; i<TagLists.PDATA_B3_TAGS.length; i++) {

                    pdataB3.add((byte[])vph_07.get(TagLists.PDATA_B3_TAGS[i]));
                }

                for (int i=0; i<TagLists.PDATA_B4_TAGS.length; i++) {

                    pdataB4.add((byte[])vph_07.get(TagLists.PDATA_B4_TAGS[i]));
                }

                for (int i=0; i<TagLists.PDATA_B5_TAGS.length; i++) {

                    pdataB5.add((byte[])vph_07.get(TagLists.PDATA_B5_TAGS[i]));
                }

                for (int i=0; i<TagLists.PDATA_B6_TAGS.length; i++) {

                    pdataB6.add((byte[])vph_07.get(TagLists.PDATA_B6_TAGS[i]));
                }

                for (int i=0; i<TagLists.PDATA_B7_TAGS.length; i++) {

                    pdataB7.add((byte[])vph_07.get(TagLists.PDATA_B7_TAGS[i]));
                }

                for (int i=0; i<TagLists.PDATA_B8_TAGS.length; i++) {

                    pdataB8.add((byte[])vph_07.get(TagLists.PDATA_B8_TAGS[i]));
                }

            }

            DataGroups pdata;
            // Receives the shared RecordMap along with the split flags and segments gathered
            // above.
            pdata = new DataGroups(fmp, pdataB1, pdataB2,pdataB3, pdataB4, pdataB5,
                    pdataB6, pdataB7, pdataB8, recordFlg, sseal3, bptghr);

            HashMap vph_02;
            vph_02 = TlvParser.parseTags(resultEF10.data, TagLists.RECORD_LIST_FILE_TAGS);

            String s_pdspresence3;
            boolean amp;
            amp = false;

            List<byte[]> bb1;
            bb1 = new ArrayList<byte[]>();

            if (vph_02.size() != 0) {

                // Same presence test as for tags A0 and 50: amp is true only when tag AA reads as
                // "11".
                s_pdspresence3 = ApduCodec.toHexString((byte[])vph_02.get("AA"));
                if (s_pdspresence3.equals("11") == true) {

                    amp = true;
                }

                for (int i=0; i<TagLists.RECORD_LIST_TAGS.length; i++) {

                    bb1.add((byte[])vph_02.get(TagLists.RECORD_LIST_TAGS[i]));
                }
            }

            RecordList pdataK;
            // The record list also receives the shared RecordMap.
            pdataK = new RecordList(amp, bb1, recordFlg);

            HashMap vph_04;
            vph_04 = TlvParser.parseTags(resultEF11.data, TagLists.KEY_INFO_TAGS);

            KeyInfo2 key;
            // B3 is not read; the five values can be null if their tags are absent, and
            // getExponent and getModulus below read from this object.
            key = new KeyInfo2((byte[])vph_04.get("B1"),
                    (byte[])vph_04.get("B2"),
                    (byte[])vph_04.get("B4"),
                    (byte[])vph_04.get("B5"),
                    (byte[])vph_04.get("B6"));

            HashMap vph_05;

            // Only the value of the first SIGNED_DATA_TAGS entry reaches the result.
            vph_05 = TlvParser.parseTags(resultEF13.data ,TagLists.SIGNED_DATA_TAGS);

            byte[] vph_b1bin;
            byte[] vph_cdbin;
            byte[] vph_07bin;

            // copyOfRange pads with zeros when the data is shorter than the bound, so each slice
            // has exactly 880, 82 or 2005 bytes; a null data array throws and ends in code 99999.
            vph_b1bin = Arrays.copyOfRange(resultEF7.data, 0, 880);
            vph_cdbin = Arrays.copyOfRange(resultEF8.data, 0, 82);
            vph_07bin = Arrays.copyOfRange(resultEF13.data, 0, 2005);

            // Verify the signature online only when a signer name is set
            if (signerName != null) {

                // Created only when verification runs, so a reader with no signer name never
                // touches the digest or the network.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] input;
                byte[] s_datadir;
                String s_z0501;
                // The nested concatBytes calls put the slices in the order EF7, EF8, EF13, and
                // that order has to stay the same for the digest to match.
                input = ApduCodec.concatBytes(ApduCodec.concatBytes(vph_b1bin, vph_cdbin), vph_07bin);
                s_datadir = digest.digest(input);
                // The exponent is formatted to a string and sent as its bytes, while the modulus
                // is passed unformatted.
                s_z0501 = CryptoUtils.formatKey(key.getExponent());
                CardData rtnCd;
                // The call blocks this thread until the request finishes. The digest, key parts,
                // the fixed labels "driverlicense" and "11", and signerName make up the body.
                rtnCd = postVerification(CryptoUtils.SIGNATURE_SERVICE, timeoutMilliSecond1, timeoutMilliSecond2, CryptoUtils.buildRequestBody(s_datadir, key.getModulus(), s_z0501.getBytes(), "driverlicense", "11", signerName));

                // A non-null return is an error from the service or its status, and it replaces
                // the whole result, so no card data is returned.
                if (rtnCd != null) {

                    return rtnCd;
                }
            }

            CardData rtn;
            // Code 0 with its message; the CommonData and SignedData values come from the first
            // tag of their tag lists, and the raw slices are the same arrays that were hashed.
            rtn = new CardData(0,
                    ErrorMessages.messages.get(0).toString(),
                    sign_inf,
                    files,
                    (byte[])vph_cd.get(TagLists.COMMON_DATA_TAGS[0]),
                    recordFlg,
                    pdata,
                    pdataK,
                    key,
                    (byte[])vph_05.get(TagLists.SIGNED_DATA_TAGS[0]),
                    vph_b1bin,
                    vph_cdbin,
                    vph_07bin);

            return rtn;

        } catch (Exception e) {
            // The channel may already be closed from the success path; a second close is attempted
            // anyway, and its IOException is ignored so the 99999 result is still returned.
            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException ignored) {
                }
            }

            // Covers every Exception from this method, including parse errors, null values,
            // JSONException from postVerification and a missing SHA-256 provider; the message adds
            // the exception name from ApduCodec.
            return new CardData(99999, ErrorMessages.messages.get(99999).toString() + " : " + ApduCodec.exceptionName((Exception)e),
                    null, null, null, null,
                    null, null, null, null,
                    null, null, null);

        }
    }

    /**
     * Builds an error CardData whose message is looked up by the same code, so the code must have
     * an entry in ErrorMessages.messages or toString throws on null.
     */
    private static CardData CardError(int errorCode) {

        CardData rtn_cd = new CardData(errorCode, ErrorMessages.messages.get(errorCode).toString(), null, null, null, null, null, null, null, null, null, null, null);
        return rtn_cd;
    }
}
