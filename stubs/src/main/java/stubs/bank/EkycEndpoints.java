/*
 * EkycEndpoints: the bank stand-in's eKYC endpoints (app.auth.fido.flow EkycTokenLoader, EkycResultLoader,
 * EkycNameLoader). P012601 hands out the eKYC linkage id (renkeiID, the eKYC API key) and applicant
 * token (ninshouToken) and registers that applicant with the eKYC stand-in (stubs.ekyc.EkycServer);
 * P012701 and P012801 answer from what the eKYC stand-in holds for the session's applicant. No reader
 * in the app reads a field of the P012701 / P012801 replies, so they are success only.
 * P013301 (third-party supply agreement) is a document in documents.tsv.
 */
package stubs.bank;

import java.util.Map;

import stubs.bank.BankServer.Fail;
import stubs.bank.BankServer.Req;
import stubs.ekyc.EkycServer;

final class EkycEndpoints {
    /** honninKakuninShoruiCode → the eKYC stand-in's document name. */
    static final Map<String, String> DOCUMENTS = Map.of("11", "drivers_license", "12", "my_number_card", "13", "residence_card");

    private EkycEndpoints() {
    }

    static void add(BankServer server) {
        server.handlers.put("P012601", EkycEndpoints::token);
        server.handlers.put("P012701", EkycEndpoints::result);
        server.handlers.put("P012801", EkycEndpoints::name);
    }

    /** P012601: a new eKYC applicant for this session. */
    static Map<String, Object> token(Req q) throws Fail {
        q.token();
        String renkeiID = BankServer.random(), ninshouToken = BankServer.random();
        EkycServer.register(renkeiID, ninshouToken);
        q.session.data.put("renkeiID", renkeiID);
        q.session.data.remove("ekycDocument");
        return BankServer.obj("renkeiID", renkeiID, "ninshouToken", ninshouToken);
    }

    /** P012701: the identity check's result for the document the app names; the applicant must have confirmed it. */
    static Map<String, Object> result(Req q) throws Fail {
        q.token();
        String document = DOCUMENTS.get(q.need("honninKakuninShoruiCode"));
        if (document == null) throw new Fail("E9001", "Bad field: honninKakuninShoruiCode", "1");
        EkycServer.Applicant a = confirmed(q);
        if (!document.equals(a.document)) throw new Fail("E4003", "The identity was checked with another document");
        q.session.data.put("ekycDocument", document);
        return BankServer.obj();
    }

    /** P012801: the checked name is taken over for the registration, after the result (P012701). */
    static Map<String, Object> name(Req q) throws Fail {
        q.token();
        EkycServer.Applicant a = confirmed(q);
        if (!a.document.equals(q.session.data.get("ekycDocument"))) throw new Fail("E4004", "No identity check result");
        q.session.data.put("ekycName", a.identity.get("name"));
        return BankServer.obj();
    }

    static EkycServer.Applicant confirmed(Req q) throws Fail {
        EkycServer.Applicant a = EkycServer.applicant((String) q.session.data.get("renkeiID"));
        if (a == null) throw new Fail("E4001", "No eKYC applicant in this session");
        if (!a.confirmed || a.identity == null) throw new Fail("E4002", "The identity check is not complete");
        return a;
    }
}
