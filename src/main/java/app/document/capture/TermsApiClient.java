package app.document.capture;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Terms-of-use server client over ApiClient2 (AgreementStep START / AGREE). The START reply is
 * {version, revision, urls, titles}, the url and title maps keyed by language code: the names
 * TermsPresenter reads (the eKYC stand-in answers in this shape). Any non-2xx status throws
 * HttpStatusException.
 */
public class TermsApiClient {
    public final ApiClient2 api;

    public TermsApiClient(ApiClient2 api) {
        this.api = api;
    }

    /**
     * Opens the applicant's session first, as the other SDK clients do (ChipReadTask): the host's
     * API info (server URL, API key) and this device's info; agree then uses the same session.
     */
    public ScanSettings fetchContent(AuthInfoScreen authInfo) throws Exception {
        api.createSession(authInfo.tokenType, authInfo.accessToken, new DeviceInfoProvider().buildDeviceInfoJson());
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
