/*
 * FidoUafServer: stand-in for the bank's FIDO UAF server (the relying party's side, which can't be
 * had here), for the message encoding of the FIDO client SDK core stand-in
 * (com.dorrotro.android.client.appsdk.AppSDK2): every message is UTF-8 JSON in base64url without
 * padding, a UAF request or response sits in {"uafProtocolMessage": "[...]"}, assertions are UAFV1TLV.
 *
 * request() issues a Reg or Auth request with a fresh challenge and keeps it; verify() takes the
 * client's response and checks it against a challenge it issued (once only): the final challenge is
 * SHA-256 of fcParams, the facet is trusted, the AAID is accepted by the policy; a registration's
 * attestation signature (surrogate: the new key signs its KRD) is checked and its public key, key ID,
 * AAID and sign counter are stored for the user; an authentication is checked against the stored key,
 * with a rising counter and, for a transaction, the hash of the transaction content.
 * The policy (accepted AAIDs, trusted facets, default app ID) is in src/main/resources/bank/fido-policy.properties.
 */
package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Issues Reg and Auth requests, keeping each challenge in memory, then checks the client's
 * response against the challenge it answers and either stores the user's key or checks that stored
 * key. The FIDO UAF standard also defines full basic attestation with a certificate chain, but
 * this stub refuses any registration without surrogate attestation. It also refuses any
 * registration whose algorithm codes are not those for P-256 ECDSA SHA-256 DER signatures with
 * DER-encoded ECC keys. Only the first response in a message, and the first assertion in it, are
 * read.
 */
public class FidoUafServer {
    static final int KRD = 0x3E03, REG_ASSERTION = 0x3E01, AUTH_ASSERTION = 0x3E02, SIGNED_DATA = 0x3E04,
            ATTESTATION_BASIC_SURROGATE = 0x3E08, AAID = 0x2E0B, ASSERTION_INFO = 0x2E0E, FINAL_CHALLENGE = 0x2E0A,
            KEY_ID = 0x2E09, COUNTERS = 0x2E0D, PUBLIC_KEY = 0x2E0C, SIGNATURE = 0x2E06, TC_HASH = 0x2E10;
    static final short SIGN_ALG_SECP256R1_ECDSA_SHA256_DER = 0x0002, KEY_ECC_X962_DER = 0x0101;
    /** How long an issued challenge stays good. */
    static final long CHALLENGE_MILLIS = 5 * 60 * 1000;

    /** A refused request or response; the message says which check failed. */
    public static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    /** An issued request: the encoded message for the client and its challenge. */
    public static final class Issued {
        public final String message, challenge;

        Issued(String message, String challenge) {
            this.message = message;
            this.challenge = challenge;
        }
    }

    /** A verified response. */
    public static final class Result {
        public final String op, appId, username, challenge, aaid, keyId, transaction;
        public final long counter;

        Result(Pending p, String aaid, String keyId, long counter) {
            this.op = p.op;
            this.appId = p.appId;
            this.username = p.username;
            this.challenge = p.challenge;
            this.transaction = p.transaction;
            this.aaid = aaid;
            this.keyId = keyId;
            this.counter = counter;
        }
    }

    /** One stored key of a user. */
    public static final class Registration {
        public final String appId, aaid, keyId;
        final PublicKey publicKey;
        volatile long counter;

        Registration(String appId, String aaid, String keyId, PublicKey publicKey, long counter) {
            this.appId = appId;
            this.aaid = aaid;
            this.keyId = keyId;
            this.publicKey = publicKey;
            this.counter = counter;
        }
    }

    static final class Pending {
        final String op, appId, username, challenge, serverData, transaction;
        final long expires = System.currentTimeMillis() + CHALLENGE_MILLIS;

        Pending(String op, String appId, String username, String challenge, String transaction) {
            this.op = op;
            this.appId = appId;
            this.username = username;
            this.challenge = challenge;
            this.serverData = BankServer.random();
            this.transaction = transaction;
        }
    }

    public final String defaultAppId;
    final Set<String> aaids = new LinkedHashSet<>(), facets = new LinkedHashSet<>();
    final Map<String, Pending> pending = new ConcurrentHashMap<>();
    final Map<String, List<Registration>> registrations = new ConcurrentHashMap<>();

    public FidoUafServer(String defaultAppId, Iterable<String> acceptedAaids, Iterable<String> trustedFacets) {
        this.defaultAppId = defaultAppId;
        for (String aaid : acceptedAaids) aaids.add(aaid.toLowerCase());
        for (String facet : trustedFacets) facets.add(facet);
    }

    /** The server with the policy in bank/fido-policy.properties. */
    public static FidoUafServer fromPolicy() {
        Properties p = BankServer.properties("fido-policy.properties");
        return new FidoUafServer(p.getProperty("app_id"), list(p.getProperty("aaids")), list(p.getProperty("facets")));
    }

    /** Issues a "Reg" or "Auth" request for username; transaction (Auth only, may be null) is the text to confirm. */
    public String request(String op, String appId, String username, String transaction) throws Failure {
        return issue(op, appId, username, transaction).message;
    }

    public Issued issue(String op, String appId, String username, String transaction) throws Failure {
        if (!op.equals("Reg") && !op.equals("Auth")) throw new Failure("Unknown operation: " + op);
        if (appId == null || appId.isEmpty()) appId = defaultAppId;
        List<Registration> keys = registrations(username, appId);
        if (op.equals("Auth") && keys.isEmpty()) throw new Failure("No registration for " + username);
        byte[] bytes = new byte[32];
        BankServer.RANDOM.nextBytes(bytes);
        String challenge = encode(bytes);
        Pending p = new Pending(op, appId, username, challenge, op.equals("Auth") ? transaction : null);
        pending.values().removeIf(old -> old.expires < System.currentTimeMillis());
        pending.put(challenge, p);

        JsonObject header = new JsonObject();
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", appId);
        header.addProperty("serverData", p.serverData);
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.addProperty("challenge", challenge);
        JsonArray accepted = new JsonArray();
        if (op.equals("Reg")) {
            request.addProperty("username", username);
            accepted.add(criteria(aaids, null));
        } else {
            for (Registration r : keys) accepted.add(criteria(List.of(r.aaid), r.keyId));
            if (transaction != null) {
                JsonObject tc = new JsonObject();
                tc.addProperty("contentType", "text/plain");
                tc.addProperty("content", encode(transaction.getBytes(StandardCharsets.UTF_8)));
                JsonArray tcs = new JsonArray();
                tcs.add(tc);
                request.add("transaction", tcs);
            }
        }
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        request.add("policy", policy);
        return new Issued(message(request), challenge);
    }

    /** Checks the client's Reg or Auth response against the challenge it answers; stores a registration. */
    public Result verify(String message) throws Failure {
        JsonObject response;
        String fcText;
        JsonObject fc;
        byte[] assertion;
        try {
            JsonObject uaf = JsonParser.parseString(text(message)).getAsJsonObject();
            response = JsonParser.parseString(uaf.get("uafProtocolMessage").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
            fcText = response.get("fcParams").getAsString();
            fc = JsonParser.parseString(text(fcText)).getAsJsonObject();
            JsonObject a = response.getAsJsonArray("assertions").get(0).getAsJsonObject();
            if (!a.get("assertionScheme").getAsString().equals("UAFV1TLV")) throw new Failure("Unknown assertion scheme");
            assertion = decode(a.get("assertion").getAsString());
        } catch (RuntimeException e) {
            throw new Failure("Malformed UAF response");
        }
        Pending p = pending.remove(fc.has("challenge") ? fc.get("challenge").getAsString() : "");
        if (p == null || p.expires < System.currentTimeMillis()) throw new Failure("Challenge not issued or already used");
        JsonObject header = response.getAsJsonObject("header");
        if (header == null || !p.op.equals(str(header, "op")) || !p.serverData.equals(str(header, "serverData"))) {
            throw new Failure("Header does not match the request");
        }
        if (!p.appId.equals(str(fc, "appID"))) throw new Failure("Wrong app ID");
        if (!facets.contains(str(fc, "facetID"))) throw new Failure("Untrusted facet: " + str(fc, "facetID"));
        byte[] fcHash = sha256(fcText.getBytes(StandardCharsets.UTF_8));
        try {
            return p.op.equals("Reg") ? register(p, assertion, fcHash) : authenticate(p, assertion, fcHash);
        } catch (java.nio.BufferUnderflowException | IllegalArgumentException e) {
            throw new Failure("Malformed assertion");
        }
    }

    Result register(Pending p, byte[] assertion, byte[] fcHash) throws Failure {
        Map<Integer, byte[]> outer = tags(value(assertion, REG_ASSERTION));
        byte[] krdTlv = tlv(KRD, need(outer, KRD));
        Map<Integer, byte[]> krd = tags(outer.get(KRD));
        String aaid = new String(need(krd, AAID), StandardCharsets.US_ASCII);
        if (!aaids.contains(aaid.toLowerCase())) throw new Failure("AAID not accepted by the policy: " + aaid);
        ByteBuffer info = le(need(krd, ASSERTION_INFO));
        info.getShort();
        info.get();
        if (info.getShort() != SIGN_ALG_SECP256R1_ECDSA_SHA256_DER || info.getShort() != KEY_ECC_X962_DER) {
            throw new Failure("Unsupported algorithm");
        }
        if (!MessageDigest.isEqual(fcHash, need(krd, FINAL_CHALLENGE))) throw new Failure("Final challenge hash does not match fcParams");
        PublicKey key;
        try {
            key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(need(krd, PUBLIC_KEY)));
        } catch (GeneralSecurityException e) {
            throw new Failure("Bad public key");
        }
        Map<Integer, byte[]> attestation = tags(need(outer, ATTESTATION_BASIC_SURROGATE));
        if (!verifies(key, krdTlv, need(attestation, SIGNATURE))) throw new Failure("Attestation signature does not verify");
        String keyId = encode(need(krd, KEY_ID));
        long counter = le(need(krd, COUNTERS)).getInt() & 0xffffffffL;
        List<Registration> list = registrations.computeIfAbsent(p.username, u -> new CopyOnWriteArrayList<>());
        list.removeIf(r -> r.appId.equals(p.appId) && (r.aaid.equalsIgnoreCase(aaid) || r.keyId.equals(keyId)));
        list.add(new Registration(p.appId, aaid, keyId, key, counter));
        return new Result(p, aaid, keyId, counter);
    }

    Result authenticate(Pending p, byte[] assertion, byte[] fcHash) throws Failure {
        Map<Integer, byte[]> outer = tags(value(assertion, AUTH_ASSERTION));
        byte[] signedTlv = tlv(SIGNED_DATA, need(outer, SIGNED_DATA));
        Map<Integer, byte[]> signed = tags(outer.get(SIGNED_DATA));
        String aaid = new String(need(signed, AAID), StandardCharsets.US_ASCII);
        String keyId = encode(need(signed, KEY_ID));
        Registration reg = null;
        for (Registration r : registrations(p.username, p.appId)) {
            if (r.keyId.equals(keyId)) reg = r;
        }
        if (reg == null) throw new Failure("Unknown key for " + p.username);
        if (!reg.aaid.equalsIgnoreCase(aaid)) throw new Failure("AAID does not match the registration");
        if (!MessageDigest.isEqual(fcHash, need(signed, FINAL_CHALLENGE))) throw new Failure("Final challenge hash does not match fcParams");
        byte[] tcHash = signed.getOrDefault(TC_HASH, new byte[0]);
        byte[] expected = p.transaction == null ? new byte[0] : sha256(p.transaction.getBytes(StandardCharsets.UTF_8));
        if (!MessageDigest.isEqual(expected, tcHash)) throw new Failure("Transaction content hash does not match");
        if (!verifies(reg.publicKey, signedTlv, need(outer, SIGNATURE))) throw new Failure("Signature does not verify");
        long counter = le(need(signed, COUNTERS)).getInt() & 0xffffffffL;
        synchronized (reg) {
            if (counter <= reg.counter) throw new Failure("Sign counter did not rise (cloned authenticator?)");
            reg.counter = counter;
        }
        return new Result(p, aaid, keyId, counter);
    }

    /** The user's stored keys for appId (all apps when appId is null). */
    public List<Registration> registrations(String username, String appId) {
        List<Registration> out = new ArrayList<>();
        for (Registration r : registrations.getOrDefault(username, List.of())) {
            if (appId == null || r.appId.equals(appId)) out.add(r);
        }
        return out;
    }

    /** Drops the user's keys. */
    public void deregister(String username) {
        registrations.remove(username);
    }

    //region Encoding

    /** One accepted set of the policy, holding one match criteria. */
    static JsonArray criteria(Iterable<String> aaidList, String keyId) {
        JsonArray set = new JsonArray();
        JsonObject c = new JsonObject();
        JsonArray a = new JsonArray();
        for (String aaid : aaidList) a.add(aaid);
        c.add("aaid", a);
        if (keyId != null) {
            JsonArray k = new JsonArray();
            k.add(keyId);
            c.add("keyIDs", k);
        }
        set.add(c);
        return set;
    }

    /** A UAF request as the SDK takes it: base64url of {"uafProtocolMessage": "[request]"}. */
    static String message(JsonObject request) {
        JsonArray list = new JsonArray();
        list.add(request);
        JsonObject uaf = new JsonObject();
        uaf.addProperty("uafProtocolMessage", list.toString());
        return encode(uaf.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON text of a base64url message. */
    static String text(String message) {
        return new String(decode(message), StandardCharsets.UTF_8);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text.trim().replace('+', '-').replace('/', '_').replace("=", ""));
    }

    /** The value of the TLV with the tag at the start of data. */
    static byte[] value(byte[] data, int tag) throws Failure {
        Map<Integer, byte[]> t = tags(data);
        return need(t, tag);
    }

    /** The TLVs one after another in data, by tag (little-endian tags and lengths). */
    static Map<Integer, byte[]> tags(byte[] data) throws Failure {
        Map<Integer, byte[]> out = new java.util.HashMap<>();
        ByteBuffer b = le(data);
        while (b.remaining() >= 4) {
            int tag = b.getShort() & 0xffff, length = b.getShort() & 0xffff;
            if (length > b.remaining()) throw new Failure("Truncated TLV");
            byte[] v = new byte[length];
            b.get(v);
            out.put(tag, v);
        }
        if (b.hasRemaining()) throw new Failure("Truncated TLV");
        return out;
    }

    static byte[] need(Map<Integer, byte[]> tags, int tag) throws Failure {
        byte[] v = tags.get(tag);
        if (v == null) throw new Failure(String.format("Missing TLV tag 0x%04X", tag));
        return v;
    }

    static byte[] tlv(int tag, byte[] value) {
        return le(new byte[4 + value.length]).putShort((short) tag).putShort((short) value.length).put(value).array();
    }

    static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static boolean verifies(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(key);
            s.update(data);
            return s.verify(signature);
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> list(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : (csv == null ? "" : csv).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    //endregion
}
