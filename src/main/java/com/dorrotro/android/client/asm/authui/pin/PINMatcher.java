package com.dorrotro.android.client.asm.authui.pin;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.pinmanagement.PinManager;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;

/**
 * The PIN authenticator's matcher (missing from the first commit): asks PINActivity for the step the
 * request needs, the ordinal of an Action in the ACTION extra, and hands back what it answers: a new
 * PIN is created (ENROLL) when the authenticator has none, else the PIN is checked (REGISTER,
 * IDENTIFY); MANAGE changes it. A screen that gives no answer in time counts as a failed match.
 */
public class PINMatcher implements IMatcher {

    public enum Action {
        ENROLL, REGISTER, IDENTIFY, MANAGE, MAX
    }

    private static final long TIMEOUT_MS = 60000;

    private final Context context;

    public PINMatcher(Context context, ProtocolType protocolType) {
        this.context = context;
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new MatcherDefinedParamsClassList(UVTMatcherInParams.class, UVTMatcherOutParams.class,
                MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
    }

    @Override
    public EnrollState isUserEnrolled() {
        return EnrollState.UNAVAILABLE;
    }

    /** Whether the PIN authenticator aaid has a PIN. */
    public boolean isUserEnrolled(String aaid) {
        try {
            return new PinManager(aaid, context, null).isEnrolled();
        } catch (AsmException e) {
            return false;
        }
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams params) {
        return run(Action.IDENTIFY, params);
    }

    @Override
    public MatcherOutParams register(MatcherInParams params) {
        return run(isUserEnrolled(params.getAAID()) ? Action.REGISTER : Action.ENROLL, params);
    }

    @Override
    public boolean isUserIDValid(byte[] userID) {
        return true;
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams params) {
        Object out = start(Action.MANAGE, params, null);
        return out instanceof MatcherSettingsOutParams ? (MatcherSettingsOutParams) out
                : new MatcherSettingsOutParams(RESULT.ERRORAUTH);
    }

    @Override
    public void cancel() {
    }

    private MatcherOutParams run(Action action, MatcherInParams params) {
        Object out = start(action, params, params);
        return out instanceof MatcherOutParams ? (MatcherOutParams) out : new MatcherOutParams(RESULT.ERRORAUTH);
    }

    private Object start(Action action, Object params, MatcherInParams startFrom) {
        Intent intent = new Intent(context, PINActivity.class).putExtra("ACTION", action.ordinal());
        Context from = startFrom != null ? startFrom.getStartContext(intent, context) : context;
        return ActivityStarter.startActivityForResult(from, intent, params, TIMEOUT_MS);
    }
}
