/*
 * Base fragment that runs one recognition session at a time with an optional camera preview.
 * onResume starts a session through the subclass's createSession and wires in this fragment, the
 * overlay view and the activity as listeners. onPause aborts any session that has not completed.
 * When a session ends, onSessionFinished records a result code and result intent. It then either
 * broadcasts the intent locally and reports finished to the host, or, for reasons shouldFinish
 * rejects, shows a retry dialog. resultCode and resultIntent survive recreation through the saved
 * instance state.
 */
package com.veldenia.smma.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.fragment.FinishableFragment;
import com.veldenia.smma.Frame;
import com.veldenia.smma.Result;
import com.veldenia.smma.SessionInfo;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognitionSession;
import com.veldenia.smma.session.state.AbortedState;
import com.veldenia.smma.session.state.CompletedState;
import com.veldenia.smma.view.ErrorDialogBuilder;
import com.veldenia.ui.R;
import com.veldenia.util.IntentUtils;
import com.veldenia.video.CameraPreview;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RecognizerFragment<T extends Result, P extends SmmaParams<T>>
        extends FinishableFragment
        implements RecognitionSession.SessionListener<T, P>, RecognitionSession.EventListener {

    /**
     * getClass() names the logger after the concrete subclass, not this base class.
     */
    protected Logger log = LoggerFactory.getLogger(getClass());

    protected RecognitionSession recognizer;

    /**
     * Stays RESULT_CANCELED until onSessionFinished sets it through resultCodeFor, and is restored
     * in onCreateView.
     */
    protected int resultCode = Activity.RESULT_CANCELED;
    /**
     * startSession and notifyFinished each replace this with a fresh intent. It carries the params
     * and the session result, and it is what sendBroadcast sends.
     */
    protected Intent resultIntent = new Intent();

    protected ViewGroup overlay;

    protected CameraPreview cameraPreview;

    /**
     * VISIBLE when the params include modality 2, otherwise GONE; startSession sets it and applies
     * it to the camera preview.
     */
    protected int overlayVisibility;


    ProgressDialog progressDialog;
    AlertDialog errorDialog;

    /**
     * The host is told first, so it can still read getResultCode and getResultIntent inside
     * onFinished. Only then are the view references and session dropped and the intent emptied, so
     * a later onResume sees a null recognizer and starts a new session.
     */
    @Override
    public void notifyFinished() {

        super.notifyFinished();

        overlay = null;
        cameraPreview = null;

        recognizer = null;
        resultIntent = new Intent();
    }

    /**
     * If an error dialog is already showing, that dialog is given the camera_audio_error string
     * instead of a second one being built. Otherwise a new dialog is built from the given string
     * id, and its OK button ends the session with ExitReason.MediaUnavailable.
     */
    protected void showError(int id) {

        if ( errorDialog != null && errorDialog.isShowing()) {
            errorDialog.a(getString(R.string.camera_audio_error));
        } else {

            errorDialog = new AlertDialog.Builder(getActivity(), R.style.VVDialogStyle)
                    .a(R.string.bad_error_title)
                    .b(id)
                    .a(false)
                    .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            recognizer.finish(ExitReason.MediaUnavailable);
                        }
                    })
                    .b();

            errorDialog.show();

        }

    }


    /**
     * By default only ExitReason.Perms keeps the fragment open with the retry dialog. Every other
     * reason, including Completed, Error and NoEnrollments, finishes. Subclasses may override
     * this.
     */
    protected boolean shouldFinish(ExitReason state) {
        return ! (state == ExitReason.Perms);
    }

    /**
     * An empty arguments bundle is set here because getParams reads the params back from
     * getArguments through SmmaParams.fromBundle.
     */
    public RecognizerFragment() {

        super();

        setArguments(new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(getLayoutResId(), container, false);

        // Drops any progress dialog reference left from an earlier view.
        progressDialog = null;

        // Restores what onSaveInstanceState stored, so a recreated fragment still reports the last
        // outcome.
        if (savedInstanceState != null) {
            resultCode = savedInstanceState.getInt("resultCode");
            resultIntent = savedInstanceState.getParcelable("resultIntent");
        }

        return v;
    }




    @Override
    public void onPause() {

        log.a("onPause");

        super.onPause();

        // If this dialog came from onSessionFinished, cancelling it runs its cancel listener,
        // which broadcasts the result and reports finished.
        if ( errorDialog != null && errorDialog.isShowing()) {
            log.a("cancelling error dialog");
            errorDialog.cancel();
        }
        if ( progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        log.a("_recognitionSession {}", recognizer);

        log.a("getCurrentState {}", recognizer != null ? recognizer.getCurrentState() : null);

        // A session that has not reached CompletedState is aborted when the fragment pauses.
        // onResume restarts it if it is then in AbortedState.
        if ( recognizer != null && ! (recognizer.getCurrentState() instanceof CompletedState)) {
            log.a("abortRecognitionSession");
            abortSession();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A new session starts on first resume, after notifyFinished has cleared recognizer, or
        // when the current one is in AbortedState; any other session is left as is.
        if ( recognizer == null || recognizer.getCurrentState() instanceof AbortedState) {
            startSession();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("resultCode", resultCode);
        outState.putParcelable("resultIntent", resultIntent);
    }

    /**
     * Subclasses build the concrete session here; startSession treats any exception thrown here as
     * a failed session.
     */
    protected abstract RecognitionSession createSession(P params);

    /**
     * The inflated layout must contain a CameraPreview with id camera_view and a ViewGroup with id
     * overlay, because startSession casts both.
     */
    protected abstract int getLayoutResId();



    @Override
    public void onFrame(Frame frame) {}

    @Override
    public void onSessionFinished(final ExitReason state, T result) {
        log.a("onRecognitionSessionFinished {} {}", state, result);

        // By default Completed maps to RESULT_OK and every other reason to RESULT_CANCELED.
        resultCode = resultCodeFor(state, result);


        // set final result intent
        if (recognizer != null) {
            // recognizer is null when createSession threw, so no result is added in that case.
            putResult(resultIntent, recognizer.getResult());
        }



        if ( shouldFinish(state)) {
            log.a("finishable exit reason");
            sendBroadcast();
            notifyFinished();
        } else {

            log.a("showing error dialog");

            // The dialog offers retry and cancel. Cancelling, or pressing the negative button,
            // broadcasts the result and finishes. Retry sets retry=true on the current intent,
            // broadcasts it, and then starts a fresh session, which replaces resultIntent.
            AlertDialog.Builder
                    builder = new ErrorDialogBuilder(getActivity(), getParams(), state)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            log.a("onCancel");
                            sendBroadcast();
                            notifyFinished();
                        }
                    })
                    .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            log.a("onClick (negative)");
                            sendBroadcast();
                            notifyFinished();
                        }
                    })
                    .a(
                            R.string.dialog_retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    log.a("onClick (positive)");
                                    resultIntent.putExtra("retry", true);
                                    sendBroadcast();
                                    startSession();
                                }
                            }
                    );

            // Only a permissions failure gets a third button, which opens this app's settings page
            // and then finishes.
            if (state == ExitReason.Perms) {

                builder.c(R.string.app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        openAppSettings();

                        sendBroadcast();
                        notifyFinished();
                    }
                });

            }
            // Kept in errorDialog so that showError and onPause can find it.
            errorDialog = builder.c();
        }

    }

    /**
     * Opens the system details page for this app through a "package:" URI. If no activity handles
     * that intent, a dialog is built with the exception's message instead.
     */
    protected void openAppSettings() {

        Context context = getContext();

        try {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settings.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(settings);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(context)
                    .a(context.getString(R.string.bad_error_title))
                    .b(e.getLocalizedMessage())
                    .a(android.R.string.ok, null)
                    .c();
        }

    }

    /**
     * Example: Completed with any result gives RESULT_OK (-1); Perms, Error or NoEnrollments give
     * RESULT_CANCELED (0).
     */
    public int resultCodeFor(ExitReason state, T result) {
        return state == ExitReason.Completed ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /**
     * putExtra under the same key replaces the result that startSession stored when the session
     * was created.
     */
    public void putResult(Intent resultIntent, RecognizerSessionResult result) {
        resultIntent.putExtra(RecognizerSessionResult.EXTRA_RESULT, result);
    }

    @Override
    public void onSessionStarted(P params) {}

    @Override
    public void onIntermediateResult(P params, T result) {}


    /**
     * The first ready result closes any progress dialog; after that the field is null and later
     * calls do nothing.
     */
    @Override
    public void onResultReady(P params, T result) {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The intent uses the params' init action and carries the session itself as extra "session";
     * it is handed to LocalBroadcastManager rather than sent system-wide.
     */
    protected void sendInitBroadcast(SmmaParams params) {

        log.a("sending init broadcast");

        Intent intent = new Intent(params.getInitAction());
        IntentUtils.putExtra(intent, "session", recognizer);
        LocalBroadcastManager.getInstance(getContext()).b(intent);
    }


    @Override
    public void onInfo(SessionInfo info) {}

    @Override
    public void onUpdate() {}

    /**
     * Camera and audio errors both go through showError, so a second error while the first dialog
     * is showing reuses that dialog.
     */
    @Override
    public void onCameraError() {

        showError(R.string.camera_error);
    }

    @Override
    public void onAudioError() {
        showError(R.string.audio_record_error);
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * Called on every exit path of onSessionFinished and on retry, each time with the current
     * resultIntent, whose action is the params' result action.
     */
    protected void sendBroadcast() {

        log.a("sending broadcast");

        LocalBroadcastManager.getInstance(getContext()).b(resultIntent);
    }

    /**
     * Rebuilt from the arguments bundle on every call, not cached.
     */
    public P getParams() {
        return SmmaParams.fromBundle(getArguments(), getActivity());
    }

    public void startSession() {

        P params = getParams();

        View view = getView();

        // Example: params with modality 2 make the preview VISIBLE; without it the preview is
        // GONE.
        overlayVisibility = params.hasModality(2) ? View.VISIBLE : View.GONE;

        cameraPreview = (CameraPreview) view.findViewById(R.id.camera_view);
        cameraPreview.setVisibility(overlayVisibility);

        overlay = ((ViewGroup) view.findViewById(R.id.overlay));

        // Each session gets a new intent with the result action and params; the initial result is
        // added once createSession succeeds.
        resultIntent = new Intent();
        resultIntent.setAction(params.getResultAction());
        resultIntent.putExtra(SmmaParams.EXTRA_PARAMS, params);
        // Cleared first so that if createSession throws, onSessionFinished sees no session and
        // adds no result.
        recognizer = null;


        try {
            log.a("{}: {}", params.getClass().getSimpleName(), params);
            recognizer = createSession(params);

            resultIntent.putExtra(RecognizerSessionResult.EXTRA_RESULT, recognizer.getResult());

            // All listeners are registered before the init broadcast and start(). The overlay and
            // the activity are added only if they implement the matching listener interface.
            recognizer.addListener((RecognitionSession.SessionListener) this);
            recognizer.addListener((RecognitionSession.EventListener) this);

            if (overlay instanceof RecognitionSession.SessionListener) {
                recognizer.addListener((RecognitionSession.SessionListener) overlay);
            }

            if (overlay instanceof RecognitionSession.EventListener) {
                recognizer.addListener((RecognitionSession.EventListener) overlay);
            }

            if (getActivity() instanceof RecognitionSession.SessionListener) {
                recognizer.addListener((RecognitionSession.SessionListener) getActivity());
            }
            if (getActivity() instanceof RecognitionSession.EventListener) {
                recognizer.addListener((RecognitionSession.EventListener) getActivity());
            }


            sendInitBroadcast(params);

            recognizer.start();

        } catch (Exception e) {
            log.a("{}", e);
            // Any failure ends the session at once with a null result. The message "no users
            // enrolled" maps to NoEnrollments, and any other or null message maps to Error.
            onSessionFinished(e.getMessage() != null && e.getMessage().equals("no users enrolled") ? ExitReason.NoEnrollments : ExitReason.Error, null);
        }
    }

    /**
     * Does nothing when there is no session, so onPause can call it safely after notifyFinished.
     */
    public void abortSession() {
        if (recognizer != null) {
            recognizer.abort();
        }
    }


}
