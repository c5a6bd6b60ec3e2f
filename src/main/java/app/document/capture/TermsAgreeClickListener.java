package app.document.capture;

import android.os.SystemClock;
import android.view.View;

import app.termsofuse.ui.TermsOfUseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handler for agree button in TermsOfUseFragment.
 */
public class TermsAgreeClickListener implements View.OnClickListener {

    public final TermsOfUseFragment owner;

    public TermsAgreeClickListener(TermsOfUseFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        TermsPresenter presenter = owner.presenter;
        // Sent before agreedAt is set, so the agreement request does not carry this time.
        presenter.sendAgreement();
        TermsState state = presenter.state;
        TermsAgreement agreement = state.agreement;
        state.clock.getClass();
        agreement.agreedAt = SystemClock.elapsedRealtime();
        Observer2 controller = presenter.controller;
        TermsAgreement times = presenter.state.agreement;
        // Whole seconds, truncated. For example shownAt=1000 and agreedAt=8500 gives 7.
        long infoSeconds = (times.agreedAt - times.shownAt) / 1000L;
        presenter.state.clock.getClass();
        // Time since boot from elapsedRealtime, not wall-clock time, even though it is logged as
        // currentTimeMillis.
        long curTime = SystemClock.elapsedRealtime();
        String url = presenter.state.agreement.termsUrl;
        long tosVersion = presenter.state.agreement.termsOfServiceVersion;
        long ppVersion = presenter.state.agreement.privacyPolicyVersion;
        KpiLogger logger = (KpiLogger) controller;
        logger.eventLogger.getClass();
        String msg = "";
        String eventId = "terms_agree";

        try {
            JSONObject json = new JSONObject();
            try {
                JSONObject main = json.put("eventId", eventId);
                JSONObject second = main.put("currentTimeMillis", curTime);
                JSONObject third = second.put("elapsedTimeSeconds", infoSeconds);
                JSONObject fourth = third.put("termsAndPolicyUrl", url);
                JSONObject fifth = fourth.put("termsOfServiceVersion", tosVersion);
                JSONObject sixth = fifth.put("privacyPolicyVersion", ppVersion);

                msg = sixth.toString();
            }
            catch (JSONException jex) {
                // Wrapped and caught just below, so a JSON failure still produces a plain-text
                // message instead of escaping the click handler.
                throw new asia.liquidinc.ekyc.repackage.tp(jex.getMessage());
            }
        }
        catch (asia.liquidinc.ekyc.repackage.tp ex) {
            msg = "eventId:terms_agree, error: " + ex.getMessage();
        }

        LogRecord.Builder logBuilder = new LogRecord.Builder("", LogLevel.INFO,
                logger.sourceName(), logger.contextInfo());
        logBuilder.message = msg;
        logBuilder.category = "kpiTermsOfUse";
        LogRecord logMsg = new LogRecord(logBuilder);
        // Posted to the dispatcher, so the record is written after the click returns.
        logger.dispatcher.post(new LogRecordTask(logger, logMsg));
    }
}
