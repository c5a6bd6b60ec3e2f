/*
 * FidoEndpoints: the bank stand-in's FIDO endpoints (part of stubs.bank.BankServer, standing in for
 * the bank's servers), on FidoUafServer for the UAF checks:
 *   - registration, in the registration session (Struts token; the session names the customer):
 *     P010901 drops the customer's keys, P010701 answers a GetUAFRequest "Reg" with a Reg request,
 *     P010801 verifies the Reg response and stores the key, P011801 stores the transaction-auth choice;
 *   - sign-in, signed with the app's HMAC: P020101 (in-app / hand-off) and P040301 (re-register 2,
 *     locked 1) open a sign-in and give its OOB data (rawdata) and oobStatusHandle; P040101 answers a
 *     GetUAFRequest "Auth" whose context is OOB data it issued (also as a QR code, see oobData) with an
 *     Auth request, with the transaction of a QR transaction; P040201 verifies the Auth response;
 *     P060201 issues a migration password and P050201 userKubun 1 answers only for a signed-in handle;
 *     P070101 checks the device's customers after the passcode lockout.
 * OOB data reads "FIDO|<kind>|<transaction, base64url>|<id>-<sig>", sig being the app's account
 * signature (HmacUtil.signSha256Parts("userid", customer number, type, confirm)) that ScanFragment matches.
 */
package stubs.bank;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FidoEndpoints {
    static final long SIGN_IN_MILLIS = 10 * 60 * 1000;
    static final Map<BankServer, FidoEndpoints> ALL = new WeakHashMap<>();

    /** One sign-in waiting for FIDO: its OOB data, customer, purpose and status handle. */
    static final class SignIn {
        final String text, customer, purpose, transaction, handle = BankServer.random();
        final long expires = System.currentTimeMillis() + SIGN_IN_MILLIS;
        volatile boolean authenticated;

        SignIn(String text, String customer, String purpose, String transaction) {
            this.text = text;
            this.customer = customer;
            this.purpose = purpose;
            this.transaction = transaction;
        }
    }

    final BankServer s;
    public final FidoUafServer fido = FidoUafServer.fromPolicy();
    final Properties policy = BankServer.properties("fido-policy.properties");
    final Map<String, SignIn> byText = new ConcurrentHashMap<>(), byHandle = new ConcurrentHashMap<>(),
            byChallenge = new ConcurrentHashMap<>();

    FidoEndpoints(BankServer s) {
        this.s = s;
    }

    static void register(BankServer s) {
        FidoEndpoints f = new FidoEndpoints(s);
        synchronized (ALL) {
            ALL.put(s, f);
        }
        s.handlers.put("P010901", f::deleteKeys);
        s.handlers.put("P010701", f::regRequest);
        s.handlers.put("P010801", f::regResponse);
        s.handlers.put("P011801", f::transactionAuth);
        s.handlers.put("P020101", q -> f.startSignIn(q, "loginFuriwakeKubun", "login"));
        s.handlers.put("P040301", q -> f.startSignIn(q, "furiwakeKubun", null));
        s.handlers.put("P040101", f::authRequest);
        s.handlers.put("P040201", f::authResponse);
        s.handlers.put("P060201", f::migrationPassword);
        s.handlers.put("P070101", f::lockout);
        BankServer.Handler accountInfo = s.handlers.get("P050201");
        s.handlers.put("P050201", q -> f.oobAccountInfo(q, accountInfo));
    }

    /** The FIDO side of a running stand-in. */
    public static FidoEndpoints of(BankServer s) {
        synchronized (ALL) {
            return ALL.get(s);
        }
    }

    /**
     * What the bank's web site hands the app for a sign-in (login, or a transaction when transaction
     * is not null) of customer: OOB data for a QR code or the rawData launch extra. confirm asks the
     * app to show the account number first (login only).
     */
    public String oobData(String customer, String transaction, boolean confirm) {
        return open(customer, transaction == null ? "login" : "transaction", transaction, confirm).text;
    }

    //region Registration (registration session)

    /** The customer whose identity the registration session has confirmed (OTP, RegistrationEndpoints). */
    static String registering(BankServer.Req q) throws BankServer.Fail {
        return RegistrationEndpoints.customer(q, RegistrationEndpoints.CONFIRMED).get("okyakusamaBangou");
    }

    /** P010901: the customer's earlier keys are dropped before a new registration. */
    Map<String, Object> deleteKeys(BankServer.Req q) throws BankServer.Fail {
        String customer = registering(q);
        fido.deregister(customer);
        s.customers.get(customer).put("aaid", "");
        return RegistrationEndpoints.next(q, BankServer.obj());
    }

    /** P010701: a GetUAFRequest "Reg" gets a Reg request for the customer. */
    Map<String, Object> regRequest(BankServer.Req q) throws BankServer.Fail {
        String customer = registering(q);
        getUafRequest(q.need("fidoMessage"), "Reg");
        return RegistrationEndpoints.next(q, BankServer.obj("fidoMessage", uaf(() -> fido.request("Reg", null, customer, null))));
    }

    /** P010801: the Reg response is verified and its key stored; the customer's AAID is the one accepted. */
    Map<String, Object> regResponse(BankServer.Req q) throws BankServer.Fail {
        String customer = registering(q), message = q.need("fidoMessage");
        FidoUafServer.Result r = uaf(() -> fido.verify(message));
        if (!r.op.equals("Reg") || !r.username.equals(customer)) throw refused("not this customer's registration");
        Map<String, String> c = s.customers.get(customer);
        c.put("aaid", r.aaid);
        c.put("ninshouHoushiki", FidoUafServer.list(policy.getProperty("method_2_aaids")).contains(r.aaid) ? "2" : "1");
        JsonObject result = new JsonObject();
        result.addProperty("statusCode", 1200);
        return RegistrationEndpoints.next(q, BankServer.obj("aaid", r.aaid,
                "torihikiNinshouZanJikan", Long.parseLong(c.get("torihikiNinshouZanJikan")),
                "fidoMessage", FidoUafServer.encode(result.toString().getBytes(StandardCharsets.UTF_8))));
    }

    /** P011801: whether transactions are confirmed with FIDO (1) or not (0). */
    Map<String, Object> transactionAuth(BankServer.Req q) throws BankServer.Fail {
        String customer = registering(q);
        String on = q.need("torihikiNinshouRiyouUmu");
        if (!on.equals("0") && !on.equals("1")) throw new BankServer.Fail("E9001", "Bad field: torihikiNinshouRiyouUmu", "1");
        s.customers.get(customer).put("torihikiNinshouRiyouUmu", on);
        return RegistrationEndpoints.next(q, BankServer.obj());
    }

    //endregion

    //region Sign-in (signed requests)

    /** P020101 / P040301: opens a sign-in for a customer with a registered key. */
    Map<String, Object> startSignIn(BankServer.Req q, String kubunField, String purpose) throws BankServer.Fail {
        String customer = q.need("okyakusamaBangou"), kubun = q.need(kubunField);
        q.signed(customer, kubun);
        if (purpose == null) {
            if (!kubun.equals("1") && !kubun.equals("2")) throw new BankServer.Fail("E9001", "Bad field: furiwakeKubun", "1");
            purpose = kubun.equals("2") ? "reregister" : "locked";
        }
        known(customer);
        if (fido.registrations(customer, null).isEmpty()) {
            throw new BankServer.Fail("E4001", "No biometric registration for this customer. Please register again.");
        }
        SignIn in = open(customer, purpose, null, false);
        return BankServer.obj("rawdata", in.text, "oobStatusHandle", in.handle);
    }

    /** P040101: a GetUAFRequest "Auth" whose context is OOB data issued for this customer. */
    Map<String, Object> authRequest(BankServer.Req q) throws BankServer.Fail {
        String customer = q.need("okyakusamaBangou"), message = q.need("fidoMessage");
        q.signed(customer, message);
        known(customer);
        String context = getUafRequest(message, "Auth");
        SignIn in = byText.get(context);
        if (in == null || in.authenticated || in.expires < System.currentTimeMillis() || !in.customer.equals(customer)) {
            throw new BankServer.Fail("E4002", "This sign-in request is not valid. Please start again.");
        }
        FidoUafServer.Issued issued = uaf(() -> fido.issue("Auth", null, customer, in.transaction));
        byChallenge.put(issued.challenge, in);
        return BankServer.obj("fidoMessage", issued.message);
    }

    /** P040201: the Auth response is verified; its sign-in is then signed in. */
    Map<String, Object> authResponse(BankServer.Req q) throws BankServer.Fail {
        String customer = q.need("okyakusamaBangou"), message = q.need("fidoMessage");
        q.signed(customer, message);
        FidoUafServer.Result r = uaf(() -> fido.verify(message));
        SignIn in = byChallenge.remove(r.challenge);
        if (!r.op.equals("Auth") || !r.username.equals(customer) || in == null) throw refused("not this customer's sign-in");
        in.authenticated = true;
        byText.remove(in.text);
        s.customers.get(customer).put("saishuuNinshouNichiji", LocalDateTime.now().format(BankServer.SIGNED_TIME));
        return BankServer.obj();
    }

    /** P060201: after a re-register sign-in, a migration password for the new device. */
    Map<String, Object> migrationPassword(BankServer.Req q) throws BankServer.Fail {
        String customer = q.need("okyakusamaBangou"), handle = q.need("oobStatusHandle");
        q.signed(customer, handle);
        SignIn in = byHandle.get(handle);
        if (in == null || !in.authenticated || !in.customer.equals(customer) || !in.purpose.equals("reregister")) {
            throw new BankServer.Fail("E4003", "Sign-in is not complete.");
        }
        byHandle.remove(handle);
        StringBuilder password = new StringBuilder();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 8; i++) password.append(chars.charAt(BankServer.RANDOM.nextInt(chars.length())));
        s.customers.get(customer).put("ikouYouPassword", password.toString());
        return BankServer.obj("ikouYouPassword", password.toString());
    }

    /** P050201: userKubun 1 (OOB) answers only with the handle of a finished sign-in of a listed customer. */
    Map<String, Object> oobAccountInfo(BankServer.Req q, BankServer.Handler accountInfo) throws BankServer.Fail {
        if (q.opt("userKubun").equals("1")) {
            SignIn in = byHandle.get(q.opt("oobStatusHandle"));
            if (in == null || !in.authenticated
                    || !Arrays.asList(q.opt("okyakusamaBangouJouhouGun").split(",")).contains(in.customer)) {
                throw new BankServer.Fail("E4003", "Sign-in is not complete.");
            }
        }
        return accountInfo.handle(q);
    }

    /** P070101: after the passcode lockout, the device's customers and their auth hashes are checked. */
    Map<String, Object> lockout(BankServer.Req q) throws BankServer.Fail {
        String numbers = q.need("okyakusamaBangouJouhouGun"), app = q.opt("apuriShikibetsushi"), hashes = q.opt("ninshouHashChiGun");
        q.signed(numbers, app, hashes);
        StringBuilder known = new StringBuilder(",");
        for (String number : numbers.split(",", -1)) known.append(known(number).get("ninshouHashChi")).append(',');
        for (String hash : hashes.isEmpty() ? new String[0] : hashes.split(",", -1)) {
            if (!known.toString().contains("," + hash + ",")) throw new BankServer.Fail("E1002", "Authentication data does not match", "1");
        }
        return BankServer.obj();
    }

    //endregion

    //region Helpers

    SignIn open(String customer, String purpose, String transaction, boolean confirm) {
        String type = transaction == null ? "0" : "1", id = BankServer.random();
        String sig = hmac256("userid" + customer + type + (confirm ? "1" : "0") + BankServer.HMAC_KEYS[0], BankServer.HMAC_KEYS[0]);
        String tx = transaction == null ? "" : FidoUafServer.encode(transaction.getBytes(StandardCharsets.UTF_8));
        SignIn in = new SignIn("FIDO|" + purpose + "|" + tx + "|" + id + "-" + sig, customer, purpose, transaction);
        long now = System.currentTimeMillis();
        byText.values().removeIf(old -> old.expires < now);
        byHandle.values().removeIf(old -> old.expires < now);
        byText.put(in.text, in);
        byHandle.put(in.handle, in);
        return in;
    }

    Map<String, String> known(String customer) throws BankServer.Fail {
        Map<String, String> c = s.customers.get(customer);
        if (c == null) throw new BankServer.Fail("E1001", "Unknown customer: " + customer, "1");
        return c;
    }

    /** The context of a GetUAFRequest for op. */
    static String getUafRequest(String message, String op) throws BankServer.Fail {
        try {
            JsonObject o = JsonParser.parseString(FidoUafServer.text(message)).getAsJsonObject();
            if (o.get("op").getAsString().equals(op)) return o.has("context") ? o.get("context").getAsString() : "";
        } catch (RuntimeException e) {
            // falls through
        }
        throw new BankServer.Fail("E4004", "Bad FIDO request", "1");
    }

    interface UafCall<T> {
        T run() throws FidoUafServer.Failure;
    }

    static <T> T uaf(UafCall<T> call) throws BankServer.Fail {
        try {
            return call.run();
        } catch (FidoUafServer.Failure e) {
            throw refused(e.getMessage());
        }
    }

    static BankServer.Fail refused(String reason) {
        return new BankServer.Fail("E4005", "The FIDO authentication data was refused (" + reason + ").");
    }

    static String hmac256(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return BankServer.hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    //endregion
}
