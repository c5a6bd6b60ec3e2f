/*
 * Handles the agree tap on the terms-of-use screen. It asks the presenter to send the agreement,
 * stamps the end time, and posts one KPI log entry of JSON holding the elapsed seconds, the terms
 * URL and two version numbers.
 */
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
        // The agreement is sent before endTime is stamped, so the elapsed time includes the
        // sendAgreement call.
        presenter.sendAgreement();
        ChipReaderHolder state = presenter.state;
        ProcessTimings agreement = state.resultState;
        state.chipReader.getClass();
        agreement.endTime = SystemClock.elapsedRealtime();
        Observer2 controller = presenter.controller;
        ProcessTimings times = presenter.state.resultState;
        // Integer division truncates to whole seconds: a start of 10000 and an end of 47500 give
        // 37. The result is meaningful only if startTime was also taken from elapsedRealtime.
        long infoSeconds = (times.endTime - times.startTime) / 1000L;
        presenter.state.chipReader.getClass();
        // Wall-clock time, logged as currentTimeMillis.
        long curTime = System.currentTimeMillis();
        // The URL and both version numbers come from the label, elapsed and retries fields of the
        // same resultState.
        String url = presenter.state.resultState.label;
        long tosVersion = presenter.state.resultState.elapsed;
        long ppVersion = presenter.state.resultState.retries;
        KpiLogger logger = (KpiLogger) controller;
        logger.eventSink.getClass();
        String msg = "";
        String eventId = "terms_agree";

        try {
            JSONObject json = new JSONObject();
            try {
                // put returns the object it was called on, so main through sixth are all the same
                // object as json.
                JSONObject main = json.put("eventId", eventId);
                JSONObject second = main.put("currentTimeMillis", curTime);
                JSONObject third = second.put("elapsedTimeSeconds", infoSeconds);
                JSONObject fourth = third.put("termsAndPolicyUrl", url);
                JSONObject fifth = fourth.put("termsOfServiceVersion", tosVersion);
                JSONObject sixth = fifth.put("privacyPolicyVersion", ppVersion);

                msg = sixth.toString();
            }
            catch (JSONException jex) {
                throw new asia.liquidinc.ekyc.repackage.SerializationException(jex.getMessage());
            }
        }
        catch (asia.liquidinc.ekyc.repackage.SerializationException ex) {
            // If serialization fails, the entry is still posted, with a plain-text message that
            // keeps the event id and the error text.
            msg = "eventId:terms_agree, error: " + ex.getMessage();
        }

        CaptureResultInfo.Builder logBuilder = new CaptureResultInfo.Builder("", LogLevel.INFO,
                logger.currentTimestamp(), logger.getSessionId());
        logBuilder.dataJson = msg;
        logBuilder.category = "kpiTermsOfUse";
        CaptureResultInfo logMsg = new CaptureResultInfo(logBuilder);
        // The entry is handed to the logger's eventSink wrapped in ChipFlowRunnable, not written
        // here.
        logger.eventSink.post(new ChipFlowRunnable(logger, logMsg));
    }
}
