/*
 * Chip step that asks the NFC card session for signed card info. It builds a JSON object with the
 * access token and, when present, the payload as data, Base64-encodes it on one line, and passes
 * it to the reader. A mapped error code, a JSON failure or a validation failure goes to the
 * callback's onError. Otherwise the card info and signed data are built into a dated record and
 * passed to onSuccess.
 */
package app.document.capture;

import android.util.Base64;

import asia.liquidinc.ekyc.repackage.ValidationException;
import nfc.cardreader.CardInfo;
import nfc.cardreader.ReadResult;
import nfc.cardreader.SignedCardData;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequestTask implements ChipStep {

    public final NfcReader client;
    public final String payload;
    public final ResultCallback4 callback;

    public TokenRequestTask(NfcReader client, String payload, ResultCallback4 callback) {
        this.client = client;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public void perform() {
        AuthInfoScreen apiInfo = client.cardHandler.authInfo;

        String rawData;
        JSONObject requestJsonObject = new JSONObject();
        try {
            // A null or empty payload is left out, so the JSON then holds only the token.
            if (payload != null && !payload.isEmpty()) {
                requestJsonObject.put("data", payload);
            }
            requestJsonObject.put("token", apiInfo.accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
            ChipEvent3 error = ResultMapper.fromException(e);
            callback.onError(error);
            return;
        }
        rawData = requestJsonObject.toString();
        // getBytes uses the platform default charset, and NO_WRAP keeps the encoded text free of
        // line breaks.
        rawData = Base64.encodeToString(rawData.getBytes(), Base64.NO_WRAP);
        ReadResult readResult = client.cardSession.readSignedCardInfo(rawData);

        // A non-null mapping of the reader's code, judged together with the last reader state,
        // means the read failed.
        ChipEvent3 error = ResultMapper.fromCode(readResult.getCode(), client.lastState);
        if (error != null) {
            callback.onError(error);
        } else {
            CardInfo info = readResult.getCardInfo();
            SignedCardData data = readResult.getData();

            try {
                // The record keeps the same encoded request alongside the card info and signed
                // data.
                callback.onSuccess(client.nfcState.buildDatedRecord(rawData, info, data));
            } catch (ValidationException e) {
                error = ResultMapper.fromException(e);
                callback.onError(error);
            }
        }
    }

}
