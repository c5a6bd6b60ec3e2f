package app.document.capture;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Terms-of-use server client over ApiClient2 (AgreementStep START / AGREE). INFERRED: the reply
 * format is known nowhere; the body keys below are the names TermsPresenter reads (urls, titles,
 * version, revision; url and title maps keyed by language code). Any non-2xx status throws
 * HttpStatusException.
 */
public class TermsApiClient {
    public final ApiClient2 api;

    public TermsApiClient(ApiClient2 api) {
        this.api = api;
    }

    public ScanSettings fetchContent(AuthInfoScreen authInfo) throws Exception {
        JSONObject json = new JSONObject(send(AgreementStep.START, new JSONObject()));
        return new ScanSettings(readMap(json.optJSONObject("urls")), false, false,
                json.optInt("version"), json.optInt("revision"), readMap(json.optJSONObject("titles")));
    }

    public String agree(int version, int revision) throws Exception {
        JSONObject body = new JSONObject();
        body.put("version", version);
        body.put("revision", revision);
        return send(AgreementStep.AGREE, body);
    }

    public final String send(AgreementStep step, JSONObject body) throws Exception {
        ResultRecord request = ((RequestFactory) api.transport).buildJsonRequest(step, api.session.buildHeaders(api.appId, "1.0.0"), body.toString());
        HttpResponse response = api.session.execute(request);
        if (response.statusCode / 100 != 2) {
            throw new asia.liquidinc.ekyc.repackage.HttpStatusException(response.statusCode, response.body);
        }
        return response.body;
    }

    public static Map<Language, String> readMap(JSONObject json) {
        Map<Language, String> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Language language = Language.fromCode(key);
                if (language != null) {
                    map.put(language, json.optString(key));
                }
            }
        }
        return map;
    }
}
