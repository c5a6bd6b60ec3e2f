/*
 * OobGateway: stand-in for the bank's FIDO out-of-band gateway (part of stubs.bank.BankServer, at its
 * /oob path), which the app's OOB SDK (com.dorrotro.android.client.oobsdk.service.OOBRequestProcessor)
 * posts JSON to, at the URL that an OOB QR code or app link carries: "<url>|<r or a>|<unused>|<oobRefId>".
 *   - A web page opens a session for a customer, a registration or a sign-in (open); the stand-in makes
 *     its oobRefId, from which qr() and link() make what the page would show.
 *   - INIT_OOB_REG / INIT_OOB_AUTH {message: GetUAFRequest, oobRefId}: {statusCode "4000", message: the
 *     UAF request with the session's handle (server.nnlData)}; "4450" once the session was cancelled.
 *   - FINISH_OOB_REG / FINISH_OOB_AUTH {message: UAF response, oobRefId}: checked by the bank stand-in's
 *     FidoUafServer (keys registered here sign in at the bank and back), then {statusCode "4000",
 *     message "", additionalInfo {oobRefId}} and the session is finished; for a key the server doesn't
 *     hold, "4400" with a Dereg request for it.
 *   - CANCEL_OOB_REG / CANCEL_OOB_AUTH {nnlData}: the session is cancelled.
 * Other refusals carry a status code alone: "4404" no such session open for the operation, "4403" the
 * UAF response was refused.
 */
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class OobGateway {
    /** The app link a web page shows; the app's manifest takes https://direct.service.example/oob. */
    public static final String LINK = "https://direct.service.example/oob";
    static final Map<BankServer, OobGateway> ALL = new WeakHashMap<>();

    /** One OOB session: its customer, operation ("Reg" or "Auth"), state and the open UAF request. */
    static final class Session {
        final String oobRefId = BankServer.random(), nnlData = BankServer.random(), customer, op;
        volatile String state = "open", challenge;

        Session(String customer, String op) {
            this.customer = customer;
            this.op = op;
        }
    }

    final BankServer s;
    final FidoUafServer fido;
    final Map<String, Session> byRef = new ConcurrentHashMap<>(), byHandle = new ConcurrentHashMap<>();

    OobGateway(BankServer s) {
        this.s = s;
        this.fido = FidoEndpoints.of(s).fido;
    }

    static void install(BankServer s) {
        OobGateway g = new OobGateway(s);
        synchronized (ALL) {
            ALL.put(s, g);
        }
        s.server.createContext("/oob", g::serve);
    }

    /** The gateway of a running bank stand-in. */
    public static OobGateway of(BankServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    /** Opens a session for a customer, as a web page would: a registration or a sign-in. Gives its oobRefId. */
    public String open(String customer, boolean registration) {
        if (!s.customers.containsKey(customer)) throw new IllegalArgumentException("Unknown customer: " + customer);
        Session session = new Session(customer, registration ? "Reg" : "Auth");
        byRef.put(session.oobRefId, session);
        byHandle.put(session.nnlData, session);
        return session.oobRefId;
    }

    /** The QR code text of a session. */
    public String qr(String oobRefId) {
        return s.url() + "oob|" + (session(oobRefId).op.equals("Reg") ? "r" : "a") + "||" + oobRefId;
    }

    /** The app link of a session: link_data is base64url of {"oobData": the QR code text}. */
    public String link(String oobRefId) {
        JsonObject data = new JsonObject();
        data.addProperty("oobData", qr(oobRefId));
        return LINK + "?link_data=" + FidoUafServer.encode(data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** open, started (request issued), finished or cancelled. */
    public String state(String oobRefId) {
        return session(oobRefId).state;
    }

    /** The web page cancels the session. */
    public void cancel(String oobRefId) {
        session(oobRefId).state = "cancelled";
    }

    Session session(String oobRefId) {
        Session session = byRef.get(oobRefId);
        if (session == null) throw new IllegalArgumentException("No OOB session " + oobRefId);
        return session;
    }

    void serve(HttpExchange x) throws IOException {
        try {
            if (!x.getRequestMethod().equals("POST")) {
                BankServer.send(x, 405, "text/plain", "POST only");
                return;
            }
            JsonObject request = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            BankServer.send(x, 200, "application/json;charset=UTF-8", BankServer.json(answer(request)));
        } catch (RuntimeException e) {
            BankServer.send(x, 400, "text/plain", "Bad request");
        } finally {
            x.close();
        }
    }

    Map<String, Object> answer(JsonObject request) {
        String[] operation = FidoUafServer.str(request, "operation").split("_OOB_", 2);
        if (operation.length < 2 || !(operation[1].equals("REG") || operation[1].equals("AUTH"))) return status("4404");
        String op = operation[1].equals("REG") ? "Reg" : "Auth";
        if (operation[0].equals("CANCEL")) {
            Session session = byHandle.get(FidoUafServer.str(request, "nnlData"));
            if (session == null || !session.op.equals(op) || session.state.equals("finished")) return status("4404");
            session.state = "cancelled";
            return status("4000");
        }
        Session session = byRef.get(FidoUafServer.str(request, "oobRefId"));
        if (session == null || !session.op.equals(op)) return status("4404");
        if (session.state.equals("cancelled")) return status("4450");
        String message = FidoUafServer.str(request, "message");
        if (operation[0].equals("INIT") && !session.state.equals("finished")) return init(session, message);
        if (operation[0].equals("FINISH") && session.state.equals("started")) return finish(session, message);
        return status("4404");
    }

    Map<String, Object> init(Session session, String message) {
        try {
            FidoEndpoints.getUafRequest(message, session.op);
            FidoUafServer.Issued issued = fido.issue(session.op, null, session.customer, null);
            JsonObject uaf = JsonParser.parseString(FidoUafServer.text(issued.message)).getAsJsonObject();
            JsonObject server = new JsonObject();
            server.addProperty("nnlData", session.nnlData);
            uaf.add("server", server);
            session.challenge = issued.challenge;
            session.state = "started";
            return BankServer.obj("statusCode", "4000", "message", FidoUafServer.encode(uaf.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (BankServer.Fail | FidoUafServer.Failure e) {
            return status("4404");
        }
    }

    Map<String, Object> finish(Session session, String message) {
        try {
            FidoUafServer.Result r = fido.verify(message);
            if (!r.challenge.equals(session.challenge) || !r.username.equals(session.customer)) return status("4403");
            session.state = "finished";
            if (r.op.equals("Reg")) s.customers.get(session.customer).put("aaid", r.aaid);
            return BankServer.obj("statusCode", "4000", "message", "", "additionalInfo", BankServer.obj("oobRefId", session.oobRefId));
        } catch (FidoUafServer.Failure e) {
            Map<Integer, byte[]> signed = session.op.equals("Auth") ? signedData(message) : null;
            if (signed == null || !signed.containsKey(FidoUafServer.KEY_ID) || !signed.containsKey(FidoUafServer.AAID)) return status("4403");
            String keyId = FidoUafServer.encode(signed.get(FidoUafServer.KEY_ID));
            for (FidoUafServer.Registration r : fido.registrations(session.customer, null)) {
                if (r.keyId.equals(keyId)) return status("4403");
            }
            return BankServer.obj("statusCode", "4400", "message", dereg(new String(signed.get(FidoUafServer.AAID), StandardCharsets.US_ASCII), keyId));
        }
    }

    /** The signed data of an Auth response's assertion, by tag, or null. */
    static Map<Integer, byte[]> signedData(String message) {
        try {
            JsonObject uaf = JsonParser.parseString(FidoUafServer.text(message)).getAsJsonObject();
            JsonObject response = JsonParser.parseString(uaf.get("uafProtocolMessage").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
            byte[] assertion = FidoUafServer.decode(response.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString());
            return FidoUafServer.tags(FidoUafServer.value(FidoUafServer.value(assertion, FidoUafServer.AUTH_ASSERTION), FidoUafServer.SIGNED_DATA));
        } catch (RuntimeException | FidoUafServer.Failure e) {
            return null;
        }
    }

    /** A UAF Dereg request for one key of the default app ID. */
    String dereg(String aaid, String keyId) {
        JsonObject upv = new JsonObject(), header = new JsonObject(), key = new JsonObject(), request = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        header.addProperty("op", "Dereg");
        header.addProperty("appID", fido.defaultAppId);
        key.addProperty("aaid", aaid);
        key.addProperty("keyID", keyId);
        JsonArray keys = new JsonArray();
        keys.add(key);
        request.add("header", header);
        request.add("authenticators", keys);
        return FidoUafServer.message(request);
    }

    static Map<String, Object> status(String code) {
        return BankServer.obj("statusCode", code);
    }
}
