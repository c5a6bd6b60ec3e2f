/*
 * Base fingerprint matcher built on SpassFingerprint, with subclasses supplying the activity that
 * runs the fingerprint UI through activityClass. register and authenticate both accept only
 * UVTMatcherInParams and funnel into startUi. startUi launches that activity through
 * ActivityStarter and waits for an ActivityStarterResult. On success it builds a UVT from the
 * AAID, the final challenge and a SHA-256 hash of the returned uvi string. When no finger is
 * registered, register shows FpActivity instead and returns only its result code.
 */
package com.dorrotro.android.client.asm.spass2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.UVTHelper;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FpSamsung implements IMatcher {
    /**
     * Value the launched activity hands back through ActivityStarter: the match outcome plus a
     * string identifying the matched finger, which startUi hashes into the UVI.
     */
    public static class ActivityStarterResult{
        public IMatcher.RESULT result;
        public String uvi;
    }
    public final static String TAG = FpSamsung.class.getName();
    public final Context context;
    public final SpassFingerprint fingerprint;

    /**
     * Must be set before startUi runs, because it is the target of the intent startUi builds.
     */
    public Class<? extends Activity> activityClass;

    public FpSamsung(Context context, ProtocolType protocolType) {
        this.context = context;
        this.fingerprint = new SpassFingerprint(context);
    }

    @Override
    public IMatcher.EnrollState isUserEnrolled() {
        if (this.fingerprint.hasRegisteredFinger()) {
            return IMatcher.EnrollState.ENROLLED;
        }

        return IMatcher.EnrollState.NOT_ENROLLED;
    }

    @Override
    public void cancel() {
    }

    public final MatcherOutParams startUi(int uiMode, UVTMatcherInParams in_params) {
        Class<? extends Activity> activityClass = FpSamsung.this.activityClass;
        Intent startedIntent = new Intent(context, activityClass);
        startedIntent.putExtra("UI", uiMode);
        startedIntent.putExtra(SamsungSSActivity.CUSTOM_UI, in_params.getCustomUI());
        String transText = in_params.getTransText();
        if (transText!=null)
            startedIntent.putExtra(SamsungSSActivity.TRANS_TEXT, transText);
        if (in_params.getExtensions()!=null) {
            for (IMatcher.Extension e : in_params.getExtensions()) {
                // The prompt extension's data is URL-safe Base64 without padding, and the decoded
                // bytes become a String in the platform default charset. If several such
                // extensions are present, the last one wins because putExtra overwrites the key.
                if (e.id.equals("dorrotro.prompt")){
                    String prompt=new String(Base64.decode(e.data, Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP));
                    startedIntent.putExtra("KEY_PROMPT_TEXT", prompt);
                }
            }
        }

        // The started activity must deliver an ActivityStarterResult, or the cast fails. 60 * 1000
        // = 60000 is passed as the timeout.
        ActivityStarterResult res = (ActivityStarterResult) ActivityStarter.startActivityForResult(in_params.getStartContext(startedIntent, context),
                startedIntent
                , in_params
                , 60 * 1000);
        // A null result, such as when nothing is delivered, is reported as ERRORAUTH.
        RESULT r = RESULT.ERRORAUTH;
        if (res!=null)
            r = res.result;
        // Any non-success outcome, including CANCEL, is returned with no UVT attached.
        if (r != RESULT.SUCCESS) {
            return new UVTMatcherOutParams(r, null, null, null);
        } else {
            UVTHelper uvt = new UVTHelper(in_params.getAAID(), in_params.getFinalChallenge());
            // A null uvi still yields a UVT, just without a UVI field.
            if (res.uvi!=null) {
                try {
                    // If the SHA256 digest is unavailable, the whole call fails with ERRORAUTH
                    // rather than returning a UVT without a UVI.
                    MessageDigest digest = MessageDigest.getInstance("SHA256");
                    // The uvi is hashed as UTF-8 bytes, so the UVI is always a 32-byte digest
                    // whatever the length of the finger ID.
                    digest.update(res.uvi.getBytes(Charsets.utf8Charset));
                    uvt.setUVI(digest.digest());
                } catch (NoSuchAlgorithmException e) {
                    Logger.e(TAG, "Can't hash UVI", e);
                    return new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
                }
            }
            return new UVTMatcherOutParams(RESULT.SUCCESS, null, null, uvt.createUVT());
        }
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams inParams) {
        // Other MatcherInParams types are rejected, because startUi needs the AAID, final
        // challenge and extensions that only UVTMatcherInParams carries.
        if (!(inParams instanceof UVTMatcherInParams)) {
            Logger.e(TAG, "Invalid input params, expected UVTMatcherInParams");
            return new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
        }
        return startUi(SamsungSSActivity.UI_ID_PIN,(UVTMatcherInParams)inParams);
    }

    @Override
    public MatcherOutParams register(MatcherInParams inParams) {
        if (!(inParams instanceof UVTMatcherInParams)) {
            Logger.e(TAG, "Invalid input params, expected UVTMatcherInParams");
            return new UVTMatcherOutParams(RESULT.ERRORAUTH, null, null, null);
        }
        // With no registered finger, FpActivity shows the not-enrolled dialog, and its result is
        // read as a plain RESULT, normally USER_NOT_ENROLLED. A null result falls back to
        // ERRORAUTH.
        if (this.isUserEnrolled() == IMatcher.EnrollState.NOT_ENROLLED) {
            Intent startedIntent = new Intent(context, FpActivity.class);
            RESULT res = (RESULT) ActivityStarter.startActivityForResult(inParams.getStartContext(startedIntent, context)
                    , startedIntent
                    , null
                    , 60 * 1000);
            if (res == null) {
                res = RESULT.ERRORAUTH;
            }
            return new UVTMatcherOutParams(res, null, null, null);
        } else
            return startUi(SamsungSSActivity.UI_ID_CREATEPIN,(UVTMatcherInParams)inParams);
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams inParams) {
        return null;
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new MatcherDefinedParamsClassList(
                UVTMatcherInParams.class,      // For auth
                UVTMatcherOutParams.class,     // For auth
                MatcherSettingsInParams.class,  // For settings
                MatcherSettingsOutParams.class  // For settings
        );
    }

    /**
     * Only user IDs of exactly 32 bytes are accepted.
     */
    @Override
    public boolean isUserIDValid(byte[] userID) {
        return (userID.length==32);
    }
}
