/*
 * Runs a biometric recognizer screen as a matcher. authenticate and register each start a
 * recognizer activity and block the calling thread until that activity's local broadcast reports
 * how the session ended. runActivity registers this object as the receiver for the params'
 * broadcast name and waits on a zero-permit semaphore. onReceive records exitReason and userId
 * from the parcelled session result and releases one permit. The caller then maps those two shared
 * fields to a RESULT via exitReasonToResult and builds its output with a freshly created UVT,
 * using the params and enrollment directory TrulySecureASM provides for this instance's protocol
 * and variant indices.
 */
package com.veldenia.smma.asm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.uaf.UVTHelper;
import com.veldenia.smma.activity.AuthActivity;
import com.veldenia.smma.activity.EnrollWizardActivity;
import com.veldenia.smma.activity.RecognizerActivity;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.AuthSessionResult;
import com.veldenia.smma.result.EnrollSessionResult;
import com.veldenia.smma.result.RecognizerSessionResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.session.SessionStatus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Matcher extends BroadcastReceiver implements IMatcher {
    public static Logger log = LoggerFactory.getLogger(Matcher.class);
    public Context context;
    public int protocolIndex;
    public int variantIndex;
    /**
     * Created with zero permits, so acquire in runActivity blocks until onReceive releases one
     * permit for a finished session.
     */
    public Semaphore lock = new Semaphore(0, true);
    public SessionStatus exitReason;
    public String userId = "";

    public Matcher(Context context, ProtocolType protocolType, int protocolIndex, int variantIndex) {
        this.context = context;
        this.protocolIndex = protocolIndex;
        this.variantIndex = variantIndex;
    }

    /**
     * Only Completed with a non-empty userId gives SUCCESS. For example, Completed with userId ""
     * gives ERRORAUTH, TimedOut or SilenceTimedOut give TIMEOUT, Aborted gives CANCEL, and every
     * other state falls to ERRORAUTH. A null exitReason makes the switch throw
     * NullPointerException.
     */
    public static RESULT exitReasonToResult(SessionStatus exitReason, String userId) {
        switch (exitReason) {
            case Aborted:
                return RESULT.CANCEL;
            case None:
                return RESULT.ERRORAUTH;
            case Completed:
                return userId.isEmpty() ? RESULT.ERRORAUTH : RESULT.SUCCESS;
            case NoEnrollments:
                return RESULT.ERRORAUTH;
            case Error:
                return RESULT.ERRORAUTH;
            case SilenceTimedOut:
            case TimedOut:
                return RESULT.TIMEOUT;
        }
        return RESULT.ERRORAUTH;
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class, MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
    }

    public AuthParams getAuthParams() {
        AuthParams authParams = new AuthParams(context);
        TrulySecureASM.getInstance(context).applyAuthParams(context, authParams, protocolIndex, variantIndex);
        return authParams;
    }

    /**
     * The userId is set after applyEnrollParams, so the settings JSON loaded there cannot replace
     * it.
     */
    public EnrollParams getEnrollParams(String userId) {
        EnrollParams enrollParams = new EnrollParams(context);
        TrulySecureASM.getInstance(context).applyEnrollParams(context, enrollParams, protocolIndex, variantIndex);
        enrollParams.setUserId(userId);
        return enrollParams;
    }

    /**
     * Hashes 64 random bytes with SHA-256 and encodes the 32-byte digest as URL-safe Base64
     * without line breaks. Padding is kept, so the id is "user_" plus 44 characters ending in one
     * '=', 49 characters in all. NoSuchAlgorithmException is rethrown unchecked.
     */
    public String generateUserId() {
        try {
            byte[] salt = new byte[64];
            new SecureRandom().nextBytes(salt);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return "user_" + Base64.encodeToString(digest.digest(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_CLOSE);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public void onAuth(AuthSessionResult authResult) {
        userId = authResult.getRecognizer().getAuthenticationResult().getUser();
    }

    public void onEnroll(EnrollSessionResult enrollResult) {
        userId = enrollResult.getParams().getUserId();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("got broadcast {}", intent.getAction());
        // Broadcasts flagged retry neither change state nor release the lock, so runActivity keeps
        // waiting for the final result of the same session.
        boolean retry = intent.getBooleanExtra("retry", false);
        if (!retry) {
            RecognizerSessionResult sessionResult = intent.getParcelableExtra(RecognizerSessionResult.TAG);
            // exitReason is taken from every final broadcast, but userId is set only when the
            // state is Completed; otherwise it keeps the empty value runActivity gave it.
            exitReason = sessionResult.getState();
            if (exitReason == SessionStatus.Completed) {
                if (sessionResult instanceof EnrollSessionResult) {
                    onEnroll((EnrollSessionResult) sessionResult);
                } else if (sessionResult instanceof AuthSessionResult) {
                    onAuth((AuthSessionResult) sessionResult);
                }
            }
            // Guarantees userId is never null after a session, since authenticate and register
            // call isEmpty and getBytes on it.
            if (userId == null)
                userId = "";
            // One release per final broadcast wakes the single waiter in runActivity.
            lock.release();
        }
    }

    public void runActivity(Class<? extends RecognizerActivity> activity, SmmaParams<?> matcherParams) throws InterruptedException {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        try {
            log.info("starting {}", activity.getSimpleName());
            // Clears the previous session's outcome before the new activity starts, so the values
            // read after acquire come only from this session's broadcast.
            exitReason = SessionStatus.Error;
            userId = "";
            IntentFilter filter = new IntentFilter(matcherParams.getBroadcastName());
            lbm.registerReceiver(this, filter);
            Intent intent = new Intent(context, activity);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(SmmaParams.TAG, matcherParams));
            log.info("waiting on _lock");
            // Blocks until onReceive releases the permit; an interrupt throws
            // InterruptedException, which authenticate and register catch and turn into ERRORAUTH.
            lock.acquire();
            log.info("exitReason= {}", exitReason);
            log.info("userId= {}", userId);
        } finally {
            // Unregistering in finally stops this receiver from catching a later session's
            // broadcast, even when the wait is interrupted.
            lbm.unregisterReceiver(this);
        }
    }

    @Override
    public EnrollState isUserEnrolled() {
        return EnrollState.UNAVAILABLE;
    }

    @Override
    public boolean isUserIDValid(byte[] bytes) {
        return true;
    }

    /**
     * Returns the first enrolled user, or a newly generated id when none exist. The generated id
     * is not stored here, so two calls with no enrollments give different ids.
     */
    public String getUserId() {
        String currentUser = getCurrentUserId();
        if (currentUser == null) {
            currentUser = generateUserId();
        }
        return currentUser;
    }

    /**
     * Returns only the first id from getUsers, or null when there are none. Each call builds a
     * new recognizer.
     */
    public String getCurrentUserId() {
        final EnrollParams enrollParams = getEnrollParams("");
        final String[] users = enrollParams.createRecognizer().getUsers();
        if (users.length > 0) {
            return users[0];
        }
        return null;
    }

    public long getNumUsers() {
        final EnrollParams enrollParams = getEnrollParams("");
        final String[] users = enrollParams.createRecognizer().getUsers();
        return users.length;
    }

    /**
     * Returns CANCEL for every request and changes nothing.
     */
    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams matcherSettingsInParams) {
        log.info("manage");
        return new MatcherSettingsOutParams(RESULT.CANCEL);
    }

    public void deleteEnrollments() {
        // getEnrollmentDir creates the directory before returning it, and deleteQuietly then
        // removes it with its contents, ignoring any failure.
        org.apache.commons.io.FileUtils.deleteQuietly(TrulySecureASM.getInstance(context).getEnrollmentDir(context, protocolIndex, variantIndex));
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams matcherInParams) {
        log.info("authenticate");
        MatcherOutParams matcherOutParams;
        try {
            UVTMatcherInParams uvtMatcherInParams = (UVTMatcherInParams) matcherInParams;
            runActivity(AuthActivity.class, getAuthParams());
            // An empty userId means no Completed session produced a user, so the attempt counts
            // toward anti-hammering. When incrementFailedCount returns true, the result is
            // USER_LOCKOUT instead of the mapped state.
            if (userId.isEmpty()) {
                if (uvtMatcherInParams.getAntiHammeringCallback().incrementFailedCount()) {
                    String message = "Antihammering: Too many tries attempted.";
                    log.error(message);
                    matcherOutParams = new MatcherOutParams(RESULT.USER_LOCKOUT);
                } else {
                    matcherOutParams = new MatcherOutParams(exitReasonToResult(exitReason, userId));
                }
            } else {
                byte[] dummy = userId.getBytes(Charsets.utf8Charset);
                // userId only becomes non-empty in onReceive's Completed branch, so the mapped
                // result here is SUCCESS. The failure counter is reset and a UVT is built from the
                // AAID and final challenge, with no user id bytes attached.
                uvtMatcherInParams.getAntiHammeringCallback().resetFailedCount();
                UVTHelper helper = new UVTHelper(matcherInParams.getAAID(), matcherInParams.getFinalChallenge());
                byte[] uvt = helper.createUVT();
                matcherOutParams = new UVTMatcherOutParams(exitReasonToResult(exitReason, userId), null, new ArrayList<>(), uvt);
            }
        } catch (Exception e) {
            log.error("{}", e);
            matcherOutParams = new MatcherOutParams(RESULT.ERRORAUTH);
        }
        log.info("returning {}", matcherOutParams.getMatchResult());
        return matcherOutParams;
    }

    @Override
    public MatcherOutParams register(MatcherInParams matcherInParams) {
        log.info("register");
        MatcherOutParams matcherOutParams;
        try {
            UVTMatcherInParams uvtMatcherInParams = (UVTMatcherInParams) matcherInParams;
            log.info("hasRegistrations= {}", uvtMatcherInParams.hasRegistrations());
            // Without existing registrations, the old enrollment directory is wiped and the
            // enrollment wizard runs with a new random id. With registrations, register behaves
            // exactly like authenticate, including the anti-hammering count.
            if (!uvtMatcherInParams.hasRegistrations()) {
                deleteEnrollments();
                runActivity(EnrollWizardActivity.class, getEnrollParams(generateUserId()));
                // After a Completed enrollment, userId is the generated id passed in the params.
                // Otherwise it is empty, the bytes are empty and the mapped result is not SUCCESS,
                // and no failure is counted.
                byte[] userIdBytes = userId.getBytes(Charsets.utf8Charset);
                UVTHelper helper = new UVTHelper(matcherInParams.getAAID(), matcherInParams.getFinalChallenge());
                byte[] uvt = helper.createUVT();
                matcherOutParams = new UVTMatcherOutParams(exitReasonToResult(exitReason, userId), userIdBytes, new ArrayList<>(), uvt);
            } else {
                matcherOutParams = authenticate(matcherInParams);
            }
        } catch (Exception e) {
            log.error("{}", e);
            matcherOutParams = new MatcherOutParams(RESULT.ERRORAUTH);
        }
        log.info("register returning {}", matcherOutParams.getMatchResult());
        return matcherOutParams;
    }

    @Override
    public void cancel() {
        log.info("cancel");
    }
}
