/*
 * RegistrationEndpoints: the bank stand-in's registration and phone-call OTP endpoints (part of
 * stubs.bank.BankServer, standing in for the bank's servers), written from the app's callers in
 * app.auth.fido.flow (AccountInfoPresenter, PinPresenter, CustomerNumberPresenter, PasswordPresenter,
 * ReRegisterPasswordLoader, OtpPresenter, CyzoPhonePresenter, RetryCyzoPhonePresenter,
 * ConfirmOtpPresenter, LogoutRequest, SessionEnder). P011501 and P010301 open a session for one
 * customer of customers.tsv; each later step checks the session's cookie and Struts token (a new token
 * on every success) and what the customer gave before. The one-time code that the "phone call" tells
 * the customer is random, kept in the session, and read by the run through lastOtp.
 */
package stubs.bank;

import java.util.Map;

import stubs.bank.BankServer.Fail;
import stubs.bank.BankServer.Req;
import stubs.bank.BankServer.Session;

public final class RegistrationEndpoints {
    static final String CUSTOMER = "reg.customer", STEP = "reg.step", DEVICE_OK = "reg.deviceOk",
            OTP = "reg.otp", OTP_AT = "reg.otpAt";
    /** What the flow has done so far in a session, in order. */
    static final int OPENED = 1, IDENTIFIED = 2, CALLED = 3, CONFIRMED = 4;

    private RegistrationEndpoints() {
    }

    /** Puts the endpoints into the server's handlers (called from BankServer's constructor). */
    static void register(BankServer s) {
        s.handlers.put("P011501", q -> accountInfo(s, q));
        s.handlers.put("P010301", q -> customerNumber(s, q));
        s.handlers.put("P011601", q -> cashCardPin(s, q));
        s.handlers.put("P010401", q -> loginPassword(s, q));
        s.handlers.put("P012101", RegistrationEndpoints::migrationPassword);
        s.handlers.put("P010501", q -> call(q, false));
        s.handlers.put("P011001", RegistrationEndpoints::callPlaced);
        s.handlers.put("P012501", q -> call(q, true));
        s.handlers.put("P010601", RegistrationEndpoints::confirmCode);
        s.handlers.put("P011101", q -> end(s, q));
        s.handlers.put("P011201", q -> end(s, q));
    }

    /** The one-time code last issued to the customer (okyakusamaBangou) in any session, or null. */
    public static String lastOtp(BankServer s, String customer) {
        String code = null;
        long at = Long.MIN_VALUE;
        for (Session session : s.sessions.values()) {
            Map<String, String> c = (Map<String, String>) session.data.get(CUSTOMER);
            Object issued = session.data.get(OTP_AT);
            if (c != null && c.get("okyakusamaBangou").equals(customer) && issued != null && (long) issued > at) {
                at = (long) issued;
                code = (String) session.data.get(OTP);
            }
        }
        return code;
    }

    //region Endpoints

    /** P011501: account number, kana name and birthday; opens the registration session. */
    static Map<String, Object> accountInfo(BankServer s, Req q) throws Fail {
        String number = q.need("kigouBangou"), kana = q.need("kanaShimei"), birthday = q.need("seiNengappi");
        q.signed(number, kana, birthday);
        for (Map<String, String> c : s.customers.values()) {
            if (!kana.equals(c.get("kanaShimei")) || !birthday.equals(c.get("seiNengappi"))) continue;
            for (String n : c.get("kigouBangou").split(",")) {
                if (n.equals(number)) return open(s, q, c);
            }
        }
        throw new Fail("E1101", "The account number, name or date of birth does not match our records.", "1");
    }

    /** P010301: customer number; opens the session for the password step. */
    static Map<String, Object> customerNumber(BankServer s, Req q) throws Fail {
        String number = q.need("okyakusamaBangou");
        q.signed(number);
        Map<String, String> c = s.customers.get(number);
        if (c == null || c.get("loginPassword").isEmpty()) {
            throw new Fail("E1102", "The customer number is not registered for this service.", "1");
        }
        return open(s, q, c);
    }

    /** P011601: the cash card's PIN for the account given in P011501. */
    static Map<String, Object> cashCardPin(BankServer s, Req q) throws Fail {
        Map<String, String> c = customer(q, OPENED);
        if (!q.need("cashCardAnshouBangou").equals(c.get("cashCardAnshouBangou"))) {
            throw new Fail("E1103", "The cash card PIN is not correct.", "1");
        }
        Map<String, Object> reply = identified(q, c);
        reply.put("ibRiyouUmu", Boolean.parseBoolean(c.get("ibRiyouUmu")));
        return reply;
    }

    /** P010401: the login password of the customer given in P010301. */
    static Map<String, Object> loginPassword(BankServer s, Req q) throws Fail {
        Map<String, String> c = customer(q, OPENED);
        if (!q.need("loginPassword").equals(c.get("loginPassword"))) {
            throw new Fail("E1104", "The login password is not correct.", "1");
        }
        return identified(q, c);
    }

    /** P012101: the migration password, which lets another device take over the registration. */
    static Map<String, Object> migrationPassword(Req q) throws Fail {
        Map<String, String> c = customer(q, IDENTIFIED);
        if (c.get("ikouYouPassword").isEmpty() || !c.get("ikouYouPassword").equals(q.need("ikouYouPassword"))) {
            throw new Fail("E1105", "The migration password is not correct.", "1");
        }
        q.session.data.put(DEVICE_OK, true);
        return next(q, BankServer.obj());
    }

    /** P010501 places the call that tells the customer a new one-time code; P012501 calls again. */
    static Map<String, Object> call(Req q, boolean again) throws Fail {
        customer(q, again ? CALLED : IDENTIFIED);
        if (!Boolean.TRUE.equals(q.session.data.get(DEVICE_OK))) {
            throw new Fail("E1106", "Enter the migration password issued for this app first.", "1");
        }
        q.session.data.put(OTP, String.format("%06d", BankServer.RANDOM.nextInt(1000000)));
        q.session.data.put(OTP_AT, System.nanoTime());
        q.session.data.put(STEP, CALLED);
        return next(q, BankServer.obj());
    }

    /** P011001: the OTP screen is open and waits for the call placed by P010501. */
    static Map<String, Object> callPlaced(Req q) throws Fail {
        customer(q, CALLED);
        return next(q, BankServer.obj());
    }

    /** P010601: the code from the call; confirms the customer for FIDO registration. */
    static Map<String, Object> confirmCode(Req q) throws Fail {
        Map<String, String> c = customer(q, CALLED);
        q.need("apuriShikibetsushi");
        if (!q.need("honinKakuninCode").equals(q.session.data.get(OTP))) {
            throw new Fail("E1107", "The one-time password is not correct.", "1");
        }
        q.session.data.remove(OTP);
        q.session.data.put(STEP, CONFIRMED);
        return next(q, BankServer.obj("okyakusamaBangou", c.get("okyakusamaBangou"), "ninshouHashChi", c.get("ninshouHashChi")));
    }

    /** P011101 logout, P011201 end: the session ends. */
    static Map<String, Object> end(BankServer s, Req q) throws Fail {
        q.token();
        s.sessions.remove(q.session.id);
        return BankServer.obj();
    }

    //endregion

    //region Helpers

    static Map<String, Object> open(BankServer s, Req q, Map<String, String> c) {
        q.session.data.put(CUSTOMER, c);
        q.session.data.put(STEP, OPENED);
        return BankServer.obj("dcGatewayFqdn", "127.0.0.1:" + s.port() + "/tp1web");
    }

    /** The session's customer, once the session has come at least to the given step. */
    static Map<String, String> customer(Req q, int step) throws Fail {
        q.token();
        Object at = q.session.data.get(STEP);
        if (at == null || (int) at < step) throw new Fail("E9004", "This step is not allowed now. Please start again.");
        return (Map<String, String>) q.session.data.get(CUSTOMER);
    }

    /** The P011601 / P010401 reply: what the app needs to pick the identity-check path. */
    static Map<String, Object> identified(Req q, Map<String, String> c) throws Fail {
        String app = q.need("apuriShikibetsushi"), registeredApp = c.get("apuriShikibetsushi");
        boolean device = registeredApp.isEmpty() || registeredApp.equals(app);
        boolean ekyc = Boolean.parseBoolean(c.get("ekycSetsuzokuKahi"));
        String status = c.get("honninKakuninJisshiStatus");
        // Another device's registration moves here only with its migration password (P012101).
        q.session.data.put(DEVICE_OK, device || c.get("ikouYouPassword").isEmpty());
        q.session.data.put(STEP, IDENTIFIED);
        String message = status.equals("1") && !ekyc
                ? "Your identity check is not complete. Please bring an identity document to a branch." : "";
        return next(q, BankServer.obj("okyakusamaBangou", c.get("okyakusamaBangou"),
                "denwaBangou", c.get("denwaBangou"),
                "ikouYouPasswordHakkouUmu", !c.get("ikouYouPassword").isEmpty(),
                "tanmatsuShikibetsushiHanteiKekka", device,
                "honninNinshouJisshiStatus", status,
                "ekycSetsuzokuKahi", ekyc,
                "message", message));
    }

    /** A successful step: the session gets a new Struts token, which the reply carries. */
    static Map<String, Object> next(Req q, Map<String, Object> reply) {
        q.session.token = BankServer.random();
        return reply;
    }

    //endregion
}
