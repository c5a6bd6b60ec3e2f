package app.document.capture;

import android.util.Base64;

import asia.liquidinc.ekyc.repackage.RequestBuildException;
import asia.liquidinc.ekyc.repackage.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the text part of an IC data upload: the document's fields as JSON under their own names,
 * photos in Base64 and enums by name. The external character images go as parts of their own.
 * For a JPKI signature (RemoteVerifier) it writes the card's signed read under the holder's names.
 */
public class ChipDataEncoder implements CaptureMarker2, Serializer {

    public String encodeAll(DocumentData info) throws RequestBuildException {
        return encode(info).toString();
    }

    public String encodeFirst(DocumentData info) throws RequestBuildException {
        return encode(info).toString();
    }

    public String encodeSecond(DocumentData info) throws RequestBuildException {
        try {
            return encode(info).put("flag", info.flag).toString();
        } catch (JSONException e) {
            throw new RequestBuildException(e);
        }
    }

    /**
     * With a null value JSONObject.put drops the key, so only the fields the card's reader set go out.
     */
    public final JSONObject encode(DocumentData info) throws RequestBuildException {
        String[] texts = {info.text1, info.text2, info.text3, info.text4, info.text5, info.text6, info.text7,
                info.text8, info.text9, info.text10, info.text11, info.text12, info.text13, info.text14};
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < texts.length; i++) {
                json.put("text" + (i + 1), texts[i]);
            }
            json.put("pipPhoto1", info.pipPhoto1 == null ? null : Base64.encodeToString(info.pipPhoto1, Base64.NO_WRAP));
            json.put("pipPhoto2", info.pipPhoto2 == null ? null : Base64.encodeToString(info.pipPhoto2, Base64.NO_WRAP));
            json.put("certificateStatus", info.certificateStatus == null ? null : info.certificateStatus.name());
            json.put("cardType", info.cardType == null ? null : info.cardType.name());
        } catch (JSONException e) {
            throw new RequestBuildException(e);
        }
        return json;
    }

    @Override
    public String serialize(ResidenceCardHelperResult request) throws SerializationException {
        try {
            return new JSONObject().put("cardId", request.cardId).put("certificate", request.certificate)
                    .put("signature", request.signature).put("userId", request.userId)
                    .put("payload", request.payload).toString();
        } catch (JSONException e) {
            throw new SerializationException(e.getMessage());
        }
    }
}
