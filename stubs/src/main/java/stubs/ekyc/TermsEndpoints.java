/*
 * TermsEndpoints: the eKYC stand-in's terms of use, as the SDK's TermsApiClient calls them:
 *   - POST /applicant_agreements (API version 1.0.0): the terms the applicant is asked to agree to,
 *     {version, revision, urls: {language: page URL}, titles: {language: title}};
 *   - PUT /applicant_agreements/agree {version, revision}: records the applicant's agreement; it
 *     must name the version and revision on offer (else 400, 3001);
 *   - GET /terms/{language}: the page the terms screen's web view loads (plain HTML, no API key,
 *     as a browser asks for it).
 * The terms come from ekyc/terms-of-use.properties.
 */
package stubs.ekyc;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TermsEndpoints {
    static final String[] LANGUAGES = {"en", "ja"};
    static final Properties TERMS = load();
    /** The version and revision each applicant (by id) agreed to. */
    public static final Map<String, int[]> AGREED = new ConcurrentHashMap<>();

    private TermsEndpoints() {
    }

    static void add(EkycServer server) {
        server.handle("POST /applicant_agreements", "1.0.0", q -> terms(server));
        server.handle("PUT /applicant_agreements/agree", "1.0.0", TermsEndpoints::agree);
        server.server.createContext("/terms/", TermsEndpoints::page);
    }

    static int version() {
        return Integer.parseInt(TERMS.getProperty("version"));
    }

    static int revision() {
        return Integer.parseInt(TERMS.getProperty("revision"));
    }

    static EkycServer.Reply terms(EkycServer server) {
        JSONObject urls = new JSONObject(), titles = new JSONObject();
        for (String language : LANGUAGES) {
            put(urls, language, server.url() + "/terms/" + language);
            put(titles, language, TERMS.getProperty("title." + language));
        }
        return new EkycServer.Reply(200, EkycServer.obj("version", version(), "revision", revision(), "urls", urls, "titles", titles));
    }

    static EkycServer.Reply agree(EkycServer.Req q) throws EkycServer.Fail {
        JSONObject body = q.json();
        if (body.optInt("version", -1) != version() || body.optInt("revision", -1) != revision()) {
            throw new EkycServer.Fail(400, "3001", "These terms are not the ones on offer");
        }
        AGREED.put(q.applicant.id, new int[] {version(), revision()});
        return new EkycServer.Reply(200, new JSONObject());
    }

    static void page(HttpExchange x) throws IOException {
        String language = x.getRequestURI().getPath().substring("/terms/".length());
        String text = TERMS.getProperty("text." + language);
        byte[] html = ("<html><body><h1>" + TERMS.getProperty("title." + language) + "</h1><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        if (text == null) {
            x.sendResponseHeaders(404, -1);
        } else {
            x.sendResponseHeaders(200, html.length);
            x.getResponseBody().write(html);
        }
        x.close();
    }

    static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Properties load() {
        try (InputStream in = TermsEndpoints.class.getResourceAsStream("/ekyc/terms-of-use.properties")) {
            Properties p = new Properties();
            p.load(new java.io.InputStreamReader(in, StandardCharsets.ISO_8859_1));
            return p;
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Missing ekyc/terms-of-use.properties", e);
        }
    }
}
