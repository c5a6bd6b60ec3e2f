/*
 * BankServer: stand-in for the bank's servers, which can't be had here. It replaces both hosts the
 * app talks to with one small HTTP server on 127.0.0.1, written from the app's callers
 * (app.fido.request.*, app.auth.fido.flow.*):
 *   - the check host (https://cache.service.example/): GET app/fido/version_check_android.json and
 *     app/fido/debug_check_android.json;
 *   - the bank host (https://direct.service.example/tp1web/): POST fidoapp/sp/PxxxxxxBLC.do, form
 *     encoded, answering application/json or, on errors, application/problem+json.
 * Its data (customers, notices, terms texts, check settings) is in src/main/resources/bank/.
 * New endpoints are added as one Handler each in the constructor.
 */
package stubs.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BankServer {
    static final String TOKEN = "org.apache.struts.taglib.html.TOKEN";
    static final String COOKIE = "JSESSIONID";
    /** The two keys app.helper.HmacUtil.getSecretKey can return (normal and test mode). */
    static final String[] HMAC_KEYS = {"YOUR_HMAC_KEY", "YOUR_TEST_HMAC_KEY"};
    static final Pattern BANK_PATH = Pattern.compile("(?:dc/)?tp1web/fidoapp/sp/(P\\d{6})BLC\\.do");
    static final Pattern ENDPOINT = Pattern.compile("P\\d{6}");
    static final DateTimeFormatter SIGNED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    /** One bank endpoint: checks the request and returns the reply's JSON fields, or throws Fail. */
    interface Handler {
        Map<String, Object> handle(Req q) throws Fail;
    }

    /** An error the app gets as application/problem+json. continuable is shoriKeizokuKahi. */
    static class Fail extends Exception {
        final String code, continuable;

        Fail(String code, String message, String continuable) {
            super(message);
            this.code = code;
            this.continuable = continuable;
        }

        Fail(String code, String message) {
            this(code, message, "0");
        }
    }

    /** A server-side session: the JSESSIONID cookie's value, its Struts token and flow data. */
    static class Session {
        final String id = random();
        volatile String token = random();
        final Map<String, Object> data = new ConcurrentHashMap<>();
    }

    /** One bank request: its endpoint id, form fields and session (resumed = sent back by cookie). */
    static class Req {
        final String id;
        final Map<String, String> form;
        final Session session;
        final boolean resumed;

        Req(String id, Map<String, String> form, Session session, boolean resumed) {
            this.id = id;
            this.form = form;
            this.session = session;
            this.resumed = resumed;
        }

        String need(String name) throws Fail {
            String v = form.get(name);
            if (v == null || v.isEmpty()) throw new Fail("E9001", "Missing field: " + name, "1");
            return v;
        }

        String opt(String name) {
            return form.getOrDefault(name, "");
        }

        /** Checks dcSignatureCode as HmacUtil.signSha512Parts(time, parts) makes it; returns the time. */
        LocalDateTime signed(String... parts) throws Fail {
            String time = need("dcSignatureDateTime"), code = need("dcSignatureCode");
            LocalDateTime at;
            try {
                at = LocalDateTime.parse(time, SIGNED_TIME);
            } catch (DateTimeParseException e) {
                throw new Fail("E9001", "Bad field: dcSignatureDateTime", "1");
            }
            String text = time + String.join("", parts);
            for (String key : HMAC_KEYS) {
                byte[] expected = hmac(text + key, key).getBytes(StandardCharsets.UTF_8);
                if (MessageDigest.isEqual(expected, code.getBytes(StandardCharsets.UTF_8))) return at;
            }
            throw new Fail("E9002", "Bad signature");
        }

        /** Checks that the session came back by cookie and the form carries its Struts token. */
        void token() throws Fail {
            if (!resumed || !session.token.equals(form.get(TOKEN))) throw new Fail("E9003", "Session expired");
        }
    }

    final HttpServer server;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, Fail> failures = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> customers = new ConcurrentHashMap<>();
    final List<Map<String, String>> notices = table("notices.tsv");
    final List<Map<String, String>> documents = table("documents.tsv");
    final Properties check = properties("check.properties");
    volatile Integer minVersion;
    volatile String debugVersion;
    volatile boolean sorry;

    BankServer(int port) throws IOException {
        for (Map<String, String> c : table("customers.tsv")) customers.put(c.get("okyakusamaBangou"), c);
        handlers.put("P010101", this::serviceStatus);
        handlers.put("P030101", this::notices);
        handlers.put("P050201", this::accountInfo);
        for (Map<String, String> d : documents) handlers.put(d.get("id"), this::document);
        RegistrationEndpoints.register(this);
        EkycEndpoints.add(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    public static BankServer start(int port) {
        try {
            return new BankServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Bank stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Sets the served min_version; null goes back to check.properties. */
    public void setMinVersion(Integer version) {
        minVersion = version;
    }

    /** Sets the served debug_check_version; null goes back to check.properties. */
    public void setDebugCheckVersion(String version) {
        debugVersion = version;
    }

    /** Makes the next reply for path (e.g. "P030101" or "app/fido/version_check_android.json") an error. */
    public void failNext(String path, String errorCode, String message) {
        failNext(path, errorCode, message, "0");
    }

    public void failNext(String path, String errorCode, String message, String shoriKeizokuKahi) {
        failures.put(key(path), new Fail(errorCode, message, shoriKeizokuKahi));
    }

    /** While on, every bank request gets the text/html sorry page (maintenance). */
    public void setSorry(boolean on) {
        sorry = on;
    }

    /** The form fields of the last request for path, or null. */
    public Map<String, String> lastForm(String path) {
        return lastForms.get(key(path));
    }

    public static void main(String[] args) {
        BankServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Bank stand-in: check host " + s.url() + ", bank base " + s.url() + "tp1web/");
    }

    //region Endpoints

    /** P010101: service status. Opens a session; the reply carries only its token. */
    Map<String, Object> serviceStatus(Req q) throws Fail {
        q.signed("", "", "", "");
        return obj();
    }

    /** P010201 terms, P013101 privacy policy, P013201 licence: newest text in force at the signed time. */
    Map<String, Object> document(Req q) throws Fail {
        String at = q.signed("", "", "", "").format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        Map<String, String> found = null;
        for (Map<String, String> d : documents) {
            if (d.get("id").equals(q.id) && d.get("date").compareTo(at) <= 0
                    && (found == null || d.get("date").compareTo(found.get("date")) > 0)) found = d;
        }
        if (found == null) throw new Fail("E2001", "No document in force", "1");
        String text = resource(found.get("file")).replaceFirst("(?s)^<!--.*?-->", "").trim();
        return obj("date", found.get("date"), "message", text);
    }

    /** P030101: notices shown on the signed date. */
    Map<String, Object> notices(Req q) throws Fail {
        String day = q.signed("", "", "", "").toLocalDate().toString();
        List<Object> contents = new ArrayList<>();
        for (Map<String, String> n : notices) {
            if (n.get("from").compareTo(day) <= 0 && (n.get("to").isEmpty() || day.compareTo(n.get("to")) <= 0)) {
                contents.add(obj("id", n.get("id"), "title", n.get("title"), "body", n.get("body")));
            }
        }
        return obj("contents", contents);
    }

    /** P050201: account info of the listed customers, in-app (userKubun 0) or OOB (userKubun 1). */
    Map<String, Object> accountInfo(Req q) throws Fail {
        String numbers = q.need("okyakusamaBangouJouhouGun"), kubun = q.need("userKubun");
        if (!q.form.containsKey("apuriShikibetsushi")) throw new Fail("E9001", "Missing field: apuriShikibetsushi", "1");
        String last;
        if (kubun.equals("0")) last = q.opt("ninshouHashChiGun");
        else if (kubun.equals("1")) last = q.need("oobStatusHandle");
        else throw new Fail("E9001", "Bad field: userKubun", "1");
        q.signed(numbers, kubun, q.opt("apuriShikibetsushi"), last);
        List<Object> list = new ArrayList<>();
        Set<String> hashes = new HashSet<>();
        for (String number : numbers.split(",", -1)) {
            Map<String, String> c = customers.get(number);
            if (c == null) throw new Fail("E1001", "Unknown customer: " + number, "1");
            list.add(account(c));
            hashes.add(c.get("ninshouHashChi"));
        }
        if (kubun.equals("0") && !last.isEmpty()) {
            for (String hash : last.split(",", -1)) {
                if (!hashes.contains(hash)) throw new Fail("E1002", "Authentication data does not match", "1");
            }
        }
        return obj("okyakusamaJouhou", list);
    }

    /** One customer as app.model.account.CustomerAccount reads it. */
    static Map<String, Object> account(Map<String, String> c) {
        List<Object> symbols = new ArrayList<>();
        for (String s : c.get("kigouBangou").split(",")) symbols.add(obj("kigouBangou", s));
        long remaining = Long.parseLong(c.get("torihikiNinshouZanJikan"));
        return obj("okyakusamaBangou", c.get("okyakusamaBangou"),
                "keiyakuJoutai", c.get("keiyakuJoutai"),
                "saishuuNinshouNichiji", c.get("saishuuNinshouNichiji"),
                "kigouBangouKensuu", symbols.size(),
                "kigouBangouJouhou", symbols,
                "torihikiNinshouZanJikan", remaining,
                "torihikiNinshouRiyouStatus", remaining > 0,
                "serviceTeikyouHoryuuUmu", Boolean.parseBoolean(c.get("serviceTeikyouHoryuuUmu")),
                "seitaiJouhouTourokuUmu", !c.get("aaid").isEmpty(),
                "aaid", c.get("aaid"),
                "ninshouHashChi", c.get("ninshouHashChi"),
                "honninKakuninJisshiStatus", c.get("honninKakuninJisshiStatus"),
                "ninshouHoushiki", c.get("ninshouHoushiki"));
    }

    //endregion

    //region HTTP

    void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/", "");
            Matcher m = BANK_PATH.matcher(path);
            if (m.matches()) bank(x, m.group(1));
            else if (path.startsWith("app/fido/")) check(x, path);
            else send(x, 404, "text/plain", "Not found");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", "Server error");
        } finally {
            x.close();
        }
    }

    void check(HttpExchange x, String path) throws IOException {
        Fail fail = failures.remove(path);
        if (!x.getRequestMethod().equals("GET")) {
            send(x, 405, "text/plain", "GET only");
        } else if (fail != null) {
            problem(x, fail);
        } else if (path.equals("app/fido/version_check_android.json")) {
            int min = minVersion != null ? minVersion : Integer.parseInt(check.getProperty("min_version"));
            send(x, 200, "application/json", json(obj("min_version", min)));
        } else if (path.equals("app/fido/debug_check_android.json")) {
            String version = debugVersion != null ? debugVersion : check.getProperty("debug_check_version");
            String dcUrl = check.getProperty("dc_url").replace("${url}", url());
            send(x, 200, "application/json", json(obj("debug_check_version", version, "dc_url", dcUrl)));
        } else {
            send(x, 404, "text/plain", "Not found");
        }
    }

    void bank(HttpExchange x, String id) throws IOException {
        Handler handler = handlers.get(id);
        if (!x.getRequestMethod().equals("POST")) {
            send(x, 405, "text/plain", "POST only");
            return;
        }
        if (handler == null) {
            // Recorded all the same, so that a run can see which request a flow reached.
            lastForms.put(id, form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            send(x, 404, "text/plain", "Not found");
            return;
        }
        if (sorry) {
            send(x, 200, "text/html;charset=UTF-8", "<html><body>Service is under maintenance.</body></html>");
            return;
        }
        // The app sends its device line in x-user-identify on every bank request.
        if (x.getRequestHeaders().getFirst("x-user-identify") == null) {
            send(x, 403, "text/plain", "Forbidden");
            return;
        }
        Map<String, String> form = form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        lastForms.put(id, form);
        Session session = session(x.getRequestHeaders().getFirst("Cookie"));
        boolean resumed = session != null;
        if (!resumed) {
            session = new Session();
            sessions.put(session.id, session);
        }
        // The app replaces its stored cookie on every reply, so every reply sets it again.
        x.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; Domain=.service.example; Path=/tp1web; HttpOnly");
        try {
            Fail fail = failures.remove(id);
            if (fail != null) throw fail;
            Map<String, Object> reply = handler.handle(new Req(id, form, session, resumed));
            reply.put(TOKEN, session.token);
            send(x, 200, "application/json;charset=UTF-8", json(reply));
        } catch (Fail f) {
            problem(x, f);
        }
    }

    /** The session named by a JSESSIONID in the Cookie header, or null. */
    Session session(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split("[;,]")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) {
                Session s = sessions.get(kv[1].replace("\"", ""));
                if (s != null) return s;
            }
        }
        return null;
    }

    static void problem(HttpExchange x, Fail f) throws IOException {
        send(x, 200, "application/problem+json;charset=UTF-8",
                json(obj("shoriKeizokuKahi", f.continuable, "errorMessage", f.getMessage(), "errorCode", f.code)));
    }

    static void send(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    //endregion

    //region Helpers

    static String key(String path) {
        Matcher m = ENDPOINT.matcher(path);
        return m.find() ? m.group() : path.replaceFirst("^/", "");
    }

    static String random() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes);
    }

    static String hmac(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** A JSON object from alternating keys and values, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Writes maps, lists, strings, numbers and booleans as JSON, with non-ASCII as \\u escapes. */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey().toString()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(json(v));
            return j.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    static String resource(String name) {
        try (InputStream in = BankServer.class.getResourceAsStream("/bank/" + name)) {
            if (in == null) throw new IllegalStateException("Missing data file bank/" + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows of a tab-separated data file; the first line that isn't a # comment names the columns. */
    static List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] header = null;
        for (String line : resource(name).split("\r?\n")) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new ConcurrentHashMap<>();
            for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
            rows.add(row);
        }
        return rows;
    }

    static Properties properties(String name) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(resource(name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    //endregion
}
