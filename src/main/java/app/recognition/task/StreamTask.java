/*
 * Feeds live source data into the session's recognizer and publishes the resulting face and voice
 * state on the main executor. begin() dispatches the recognize event and starts the timeout and
 * silence timers with the session as their listener. Each onData call runs the recognizer, then
 * dispatchData, then the onDataProcessed hook. A change in the voice endpoint count restarts the
 * silence timer, and cleanup() stops both timers when the step ends.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import timer.Countdown;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;

import java.util.concurrent.Executor;

public class StreamTask
	<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
{
	// ---------------- Members -----------------
	public FaceRecognizerState faceState;
	/**
	 * Built on the first frame of its type and then reused, so the same state object is dispatched
	 * each time.
	 */
	public Runnable faceTask;

	public VoiceRecognizerState voiceState;
	public Runnable voiceTask;
	public Countdown liveness;
	/**
	 * The last endpoint count seen; only a change from this value restarts the silence timer.
	 */
	public long lastTimestamp = 0;

	public boolean started = false;
	public Executor executor;

	// ---------------- Construction & Initialization -----------------
	public StreamTask(C owner)
	{
		super(owner);
	}

	public void begin()
	{
		if (state != SessionStatus.None)
		{
			exit(state);
			return;
		}
		//else continue

		owner.dispatchRecognize();

		started = true;
		liveness = owner.getSilenceTimer();
		startLiveness(owner.getTimeoutTimer());
		startLiveness(liveness);
	}

	// ---------------- Teardown  -----------------
	@Override
	public void cleanup()
	{
		//The timers were only started if begin() got past the status check.
		if (started)
		{
			stopLiveness(owner.getTimeoutTimer());
			stopLiveness(liveness);
		}
	}

	// ---------------- Recognizer State-specific Logic -----------------
	public final void onData(byte[] data, int type)
	{
		//recognizer must process data by itself first, since subsequent code relies on its state.
		owner.getRecognizer().processData(type, System.currentTimeMillis(), data);
		dispatchData(type);
		onDataProcessed(type);
	}

	public void adjustLiveness(long numEndpoints)
	{
		// Once voiceState.isDone() holds, the silence timer is stopped and dropped for good, and
		// dispatchData stops adjusting it.
		if (voiceState.isDone())
		{
			//No need to keep this around
			stopLiveness(liveness);
			liveness = null;
		}
		else if (numEndpoints != lastTimestamp)
		{
			// For example, counts 0, 0, 2 restart the timer only on the 2, because 0 matches the
			// initial value.
			lastTimestamp = numEndpoints;
			liveness.stop();
			liveness.start();
		}
	}

	// Subclasses override this to react to the processed data.
	public void onDataProcessed(int type)
	{
		throw new NullPointerException();
	}

	public void abortAuthentication(SessionStatus status)
	{
		log.info("Aborted {}", status);
		exit(status);
	}

	// ---------------- Recognition -----------------
	public void prepareFaceState(MultiRecognizer recognizer)
	{
		faceState = recognizer.getFaceRecognizerState();

		faceTask = new Runnable()
		{
			@Override
			public void run()
			{
				owner.dispatchFaceState(faceState);
			}
		};
	}

	public void prepareVoiceState(MultiRecognizer recognizer)
	{
		voiceState = recognizer.getVoiceRecognizerState();

		voiceTask = new Runnable()
		{
			@Override
			public void run()
			{
				owner.dispatchVoiceState(voiceState);
			}
		};
	}

	public void startLiveness(Countdown timer)
	{
		if (timer == null)
			return;

		timer.addListener(owner);
		timer.start();
	}

	public void stopLiveness(Countdown timer)
	{
		if (timer == null)
			return;

		timer.removeListener(owner);
		timer.stop();
	}

	public void dispatchData(int type)
	{
		// The main executor is looked up on the first frame and kept for later frames.
		if (executor == null)
			executor = owner.getMainExecutor();

		if (type == 2)
		{
			if (faceTask == null)
				prepareFaceState(owner.getRecognizer());

			Countdown timer = owner.getTimeoutTimer();
			// This applies when liveness checking is on, the liveness result is 0 and more than
			// 5000 ms remain. The timeout timer is then rescheduled with 5000; with 5000 ms or
			// less remaining it is left alone.
			if (faceState.getUseLiveness() &&
				faceState.getSessionLivenessResult() == 0 &&
				timer != null && timer.getRemainingTime() > 5000)
			{
				log.info("got liveness spoof");
				timer.schedule(5000);
			}

			executor.execute(faceTask);
		}
		else if (type == 1)
		{
			if (voiceTask == null)
				prepareVoiceState(owner.getRecognizer());

			// Skipped once adjustLiveness has dropped the silence timer because voice recognition
			// is done.
			if (liveness != null)
			{
				adjustLiveness(voiceState.getNumEndpoints());
			}

			executor.execute(voiceTask);
		}
	}
}
