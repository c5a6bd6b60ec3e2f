package com.dorrotro.android.client.asm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the FIDO client SDK core's matcher contract (vendor code, not in the first commit):
 * what an authenticator's user-verification part (PIN pad, fingerprint, Samsung Pass, face / voice)
 * offers the authenticator kernel, and the parameters passed in and out.
 */
public interface IMatcher {

    enum RESULT {
        SUCCESS, ERRORAUTH, CANCEL, SYSTEM_CANCELED, FALLBACK, TIMEOUT, USER_LOCKOUT, USER_NOT_ENROLLED,
        KEY_DISAPPEARED_PERMANENTLY
    }

    enum EnrollState {
        ENROLLED, NOT_ENROLLED, UNAVAILABLE
    }

    /** A UAF extension of the request: its id and its data (base64url). */
    class Extension {
        public final String id;
        public final String data;

        public Extension(String id, String data) {
            this.id = id;
            this.data = data;
        }
    }

    /** The kernel's count of failed verifications for the authenticator. */
    interface IAntiHammeringCallback {
        int getFailedCount();

        /** Counts one more failure; true when the user is now locked out. */
        boolean incrementFailedCount();

        void resetFailedCount();
    }

    class MatcherInParams {
        private final String aaid;
        private final byte[] finalChallenge;
        private final String transText;
        private final List<Extension> extensions;
        private final Activity callerActivity;

        public MatcherInParams(String aaid, byte[] finalChallenge, String transText, List<Extension> extensions,
                               Activity callerActivity) {
            this.aaid = aaid;
            this.finalChallenge = finalChallenge;
            this.transText = transText;
            this.extensions = extensions;
            this.callerActivity = callerActivity;
        }

        public String getAAID() {
            return aaid;
        }

        public byte[] getFinalChallenge() {
            return finalChallenge;
        }

        /** The transaction text to confirm, null without a transaction. */
        public String getTransText() {
            return transText;
        }

        public List<Extension> getExtensions() {
            return extensions;
        }

        public Activity getCallerActivity() {
            return callerActivity;
        }

        /** Where to start intent from: the caller's activity, else context in a new task. */
        public Context getStartContext(Intent intent, Context context) {
            if (callerActivity != null && !callerActivity.isFinishing()) {
                return callerActivity;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return context;
        }
    }

    class MatcherOutParams {
        private final RESULT result;

        public MatcherOutParams(RESULT result) {
            this.result = result;
        }

        public RESULT getResult() {
            return result;
        }

        public RESULT getMatchResult() {
            return result;
        }
    }

    class MatcherSettingsInParams {
        private final String aaid;
        private final IAntiHammeringCallback antiHammeringCallback;

        public MatcherSettingsInParams(String aaid, IAntiHammeringCallback antiHammeringCallback) {
            this.aaid = aaid;
            this.antiHammeringCallback = antiHammeringCallback;
        }

        public String getAAID() {
            return aaid;
        }

        public IAntiHammeringCallback getAntiHammeringCallback() {
            return antiHammeringCallback;
        }
    }

    class MatcherSettingsOutParams {
        private final RESULT result;

        public MatcherSettingsOutParams(RESULT result) {
            this.result = result;
        }

        public RESULT getResult() {
            return result;
        }
    }

    /** The parameter classes a matcher takes and gives, for the kernel to build. */
    class MatcherDefinedParamsClassList {
        public final Class<? extends MatcherInParams> inParams;
        public final Class<? extends MatcherOutParams> outParams;
        public final Class<? extends MatcherSettingsInParams> settingsInParams;
        public final Class<? extends MatcherSettingsOutParams> settingsOutParams;

        public MatcherDefinedParamsClassList(Class<? extends MatcherInParams> inParams,
                                             Class<? extends MatcherOutParams> outParams,
                                             Class<? extends MatcherSettingsInParams> settingsInParams,
                                             Class<? extends MatcherSettingsOutParams> settingsOutParams) {
            this.inParams = inParams;
            this.outParams = outParams;
            this.settingsInParams = settingsInParams;
            this.settingsOutParams = settingsOutParams;
        }
    }

    MatcherDefinedParamsClassList getMatcherDefinedParamsClassList();

    EnrollState isUserEnrolled();

    /** Verifies the user for a Sign command. */
    MatcherOutParams authenticate(MatcherInParams params);

    /** Verifies (or enrolls) the user for a Register command. */
    MatcherOutParams register(MatcherInParams params);

    boolean isUserIDValid(byte[] userID);

    MatcherSettingsOutParams settings(MatcherSettingsInParams params);

    void cancel();
}
