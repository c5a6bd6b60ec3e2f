/*
 * Drives one recognition session at a time and reports its outcome by local broadcast.
 * startSession builds params from the fragment arguments, registers listeners, broadcasts the new
 * session and runs it. onPause aborts a live session unless it is waiting on permissions, and
 * onResume starts a new one when none is live. onFinished sets the result code, then either
 * broadcasts and notifies the host at once or shows a dialog whose buttons choose between
 * finishing and retrying. notifyListener then drops the session, views and result intent.
 */
package app.zaldarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;
import com.veldenia.video.CameraPreview;

import androidx.appcompat.app.AlertDialog;

import app.fragment.CallbackFragment;
import feedback.EnrollErrorDialog;
import app.recognition.task.PermissionTask;
import app.recognition.task.ReleaseRecognizerStep;
import app.resources.IdResources;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.session.RecognitionSession;
import app.session.SessionStatus;
import device.ObjectRegistry;

import org.slf4j.LoggerFactory;

/**
 * Base class for fragments that run a recognition session and report
 * its result by broadcast.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class RecognitionFragment<T extends MultiRecognizer, P extends SmmaParams<T>>
        extends CallbackFragment
        implements RecognitionSession.SessionCallback<T, P>, RecognitionSession.RecognizerListener {
    /**
     * getClass() is resolved at runtime, so log lines carry the concrete subclass's name.
     */
    public org.slf4j.Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Nothing in this class creates it; onRecognize and onPause close it and clear the field.
     */
    public ProgressDialog progressDialog;
    /**
     * Null before the first start, after createSession fails and after notifyListener; onResume
     * starts a new session whenever it is null.
     */
    public RecognitionSession session;
    public AlertDialog errorDialog;
    /**
     * Starts as cancelled and, with the default computeResultCode, becomes RESULT_OK only when a
     * session ends Completed.
     */
    public int resultCode = Activity.RESULT_CANCELED;
    /**
     * Broadcast payload; replaced on each start and after the host is notified, and saved across
     * recreation.
     */
    public Intent resultIntent = new Intent();
    public ViewGroup previewContainer;
    public int previewVisibility;
    public CameraPreview cameraPreview;

    /**
     * Sets an empty Bundle, so createParams still has arguments to read when the creator supplies
     * none.
     */
    public RecognitionFragment() {
        setArguments(new Bundle());
    }

    /**
     * Overridable hook; the default stores the session result under its TAG, replacing the one put
     * there at start.
     */
    public void putResult(Intent result, RecognizerSessionResult sessionResult) {
        result.putExtra(RecognizerSessionResult.TAG, sessionResult);
    }

    @Override
    public void onFinished(SessionStatus status, final T recognizer) {
        logger.debug("onRecognitionSessionFinished {} {}", status, recognizer);
        // Set before any broadcast or notify, so the host can read it through getResultCode.
        resultCode = computeResultCode(status, recognizer);
        // The session is null when createSession threw, and then the intent keeps only the action
        // and params set at start.
        if (session != null) {
            putResult(resultIntent, session.getSessionResult());
        }
        // By default only a Perms status keeps the fragment waiting on a dialog; Completed or
        // Error, for example, broadcast and notify at once.
        if (canFinish(status)) {
            logger.info("finishable exit reason");
            sendResultBroadcast();
            notifyListener();
        } else {
            logger.info("showing error dialog");
            // Every dialog exit except retry ends with a broadcast and notifyListener. Retry
            // broadcasts with a retry flag and starts a new session without telling the host.
            AlertDialog.Builder builder = new EnrollErrorDialog(getActivity(), createParams(), status)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            logger.info("onCancel");
                            sendResultBroadcast();
                            notifyListener();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            logger.info("onClick (negative)");
                            sendResultBroadcast();
                            notifyListener();
                        }
                    })
                    .setPositiveButton(StringResources.dialog_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logger.info("onClick (positive)");
                            // startSession replaces this intent right after the broadcast, so only
                            // this one broadcast carries the flag.
                            resultIntent.putExtra("retry", true);
                            sendResultBroadcast();
                            startSession();
                        }
                    });
            // Only permission failures get a button that opens the app's system details page.
            if (status == SessionStatus.Perms) {
                builder.setNeutralButton(StringResources.app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                        sendResultBroadcast();
                        notifyListener();
                    }
                });
            }
            // Kept so onPause can cancel it, which runs the cancel listener and so broadcasts and
            // notifies.
            errorDialog = builder.show();
        }
    }

    @Override
    public void notifyListener() {
        // The host is told first, then the session state is dropped; the null session lets the
        // next onResume start afresh.
        super.notifyListener();
        previewContainer = null;
        cameraPreview = null;
        session = null;
        // A new empty intent, so a later broadcast does not resend the finished result.
        resultIntent = new Intent();
    }

    public void abortSession() {
        if (session != null) {
            session.abort();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(getLayoutId(), container, false);

        progressDialog = null;

        // Restores the values onSaveInstanceState wrote, so a recreated fragment keeps the last
        // result code and intent.
        if (savedInstanceState != null) {
            resultCode = savedInstanceState.getInt("resultCode");
            resultIntent = savedInstanceState.getParcelable("resultIntent");
        }
        return view;
    }

    @Override
    public void onPause() {
        logger.info("onPause");
        super.onPause();
        // Cancelling runs the dialog's cancel listener, so an error that is still open is reported
        // as finished.
        if (errorDialog != null && errorDialog.isShowing()) {
            logger.info("cancelling error dialog");
            errorDialog.cancel();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        logger.info("_recognitionSession {}", session);
        logger.info("getCurrentState {}", session != null ? session.getPrimaryStep() : null);
        // A session waiting in a permission step is left running, because the system permission
        // prompt pauses the fragment while it is shown.
        if (session != null && !(session.getPrimaryStep() instanceof PermissionTask)) {
            logger.info("abortRecognitionSession");
            abortSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts when there is no session or the current one has reached its release step; any
        // other live session carries on.
        if (session == null || session.getPrimaryStep() instanceof ReleaseRecognizerStep) {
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
     * Built from the fragment arguments on each call, so changes to the arguments reach the next
     * session.
     */
    public P createParams() {
        return SmmaParams.fromBundle(getArguments(), getActivity());
    }

    public abstract int getLayoutId();

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultIntent() {
        return resultIntent;
    }

    /**
     * By default every status except Perms ends the fragment's work at once; Perms gets the
     * dialog.
     */
    public boolean canFinish(SessionStatus status) {
        return status != SessionStatus.Perms;
    }

    /**
     * Only Completed maps to RESULT_OK; every other status maps to RESULT_CANCELED, whatever the
     * recognizer.
     */
    public int computeResultCode(SessionStatus status, T recognizer) {
        return status == SessionStatus.Completed ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    public abstract RecognitionSession createSession(P params);

    /**
     * Opens this app's system details page; if no activity handles it, the exception's message is
     * shown in a dialog instead of crashing.
     */
    public void openAppSettings() {
        Context context = getContext();
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(StringResources.bad_error_title))
                    .setMessage(e.getLocalizedMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public void sendResultBroadcast() {
        logger.info("sending broadcast");
        // sendBroadcastSync delivers to receivers before returning, so they see this intent before
        // notifyListener replaces it.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(resultIntent);

    }

    public void sendInitBroadcast(SmmaParams initParams) {
        logger.info("sending init broadcast");
        // The init file name from params serves as the broadcast action that receivers match.
        Intent intent = new Intent(initParams.getInitFileName());
        ObjectRegistry.putExtra(intent, "session", session);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(intent);
    }

    public void showErrorDialog(int messageStringId) {
        // A second error while one is showing switches that dialog to the camera_audio_error text
        // instead of opening another.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.setMessage(getString(StringResources.camera_audio_error));
        } else {
            // Not cancelable by the user, so OK is the only way out, and it aborts the session
            // with MediaUnavailable.
            errorDialog = new AlertDialog.Builder(getActivity(), StyleResources.VVDialogStyle)
                    .setTitle(StringResources.bad_error_title)
                    .setMessage(messageStringId)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    session.abortWithStatus(SessionStatus.MediaUnavailable);
                                }
                            }).create();
            errorDialog.show();
        }
    }

    /**
     * No-op session callbacks; subclasses override the ones they need.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onParams(P params) {

    }

    @Override
    public void onStart(P params, T recognizer) {

    }

    @Override
    public void onRecognize(P p, T recognizer) {
        // Recognition has begun, so any waiting indicator is closed and its field cleared.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * This callback and onSessionEnd each open the media error dialog, one with the camera message
     * and one with the audio-record message.
     */
    @Override
    public void onSessionStart() {
        showErrorDialog(StringResources.camera_error);
    }

    @Override
    public void onSessionEnd() {
        showErrorDialog(StringResources.audio_record_error);
    }

    public void startSession() {
        P params = createParams();

        // Needs the fragment's view, so this can run only after onCreateView; onResume and the
        // retry button both satisfy that.
        View view = getView();
        // Mode 2 decides whether the camera view is shown; params without it leave the preview
        // GONE.
        previewVisibility = params.hasMode(2) ? View.VISIBLE : View.GONE;
        cameraPreview = view.findViewById(IdResources.camera_view);
        cameraPreview.setVisibility(previewVisibility);
        previewContainer = view.findViewById(IdResources.overlay);

        // Each attempt gets a new intent with its own broadcast action and params, which drops the
        // retry flag and any earlier result.
        resultIntent = new Intent();
        resultIntent.setAction(params.getBroadcastName());
        resultIntent.putExtra(SmmaParams.TAG, params);
        // Cleared first, so that if createSession throws, onFinished sees no session and skips
        // reading its result.
        session = null;
        try {
            logger.debug("{}: {}", params.getClass().getSimpleName(), params);
            session = createSession(params);
            resultIntent.putExtra(RecognizerSessionResult.TAG, session.getSessionResult());
            // Registers this fragment first, then the overlay view and the activity, each only if
            // it implements the matching interface.
            session.addListener(this);
            session.addRecognizerListener(this);
            if (previewContainer instanceof RecognitionSession.SessionCallback) {
                session.addListener((RecognitionSession.SessionCallback) previewContainer);
            }
            if (previewContainer instanceof RecognitionSession.RecognizerListener) {
                session.addRecognizerListener((RecognitionSession.RecognizerListener) previewContainer);
            }
            if (this.getActivity() instanceof RecognitionSession.SessionCallback) {
                session.addListener((RecognitionSession.SessionCallback) this.getActivity());
            }
            if (this.getActivity() instanceof RecognitionSession.RecognizerListener) {
                session.addRecognizerListener((RecognitionSession.RecognizerListener) this.getActivity());
            }
            // Sent after listeners are registered and before the session runs, so receivers get
            // the session before it starts.
            sendInitBroadcast(params);
            session.runSession();
        } catch (Exception e) {
            logger.error("{}", e);
            // Only a message of exactly "no users enrolled" becomes NoEnrollments; any other
            // exception, including one with a null message, becomes Error. With the default
            // canFinish, both then broadcast and notify at once.
            if (e.getMessage() != null && e.getMessage().equals("no users enrolled")) {
                onFinished(SessionStatus.NoEnrollments, null);
            } else {
                onFinished(SessionStatus.Error, null);
            }
        }
    }

    /**
     * Recognizer state updates are ignored unless a subclass overrides these.
     */
    @Override public void onVoiceState(VoiceRecognizerState voiceState) {

    }

    @Override public void onFaceState(FaceRecognizerState faceState) {

    }
}
