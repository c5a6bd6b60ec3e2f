/*
 * Base for one step in a session's chain of asynchronous tasks. When the previous task finishes,
 * then() builds a fresh completion source, turns the previous outcome into a starting state,
 * registers the step with the session and calls begin(). The subclass later ends the step through
 * exit() or exitWithError(). Both unregister the step, run cleanup() and complete the task that
 * then() returned, which lets the next step start. Source callbacks and session requests that a
 * subclass does not override are only logged.
 */
package app.recognition.task;

import bolts.Continuation;
import bolts.Task;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.recognition.source.DataSource;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.util.ArrayList;
import java.util.List;

/**
 * To handle the execution of one step of a recognition session.
 */
public abstract class BaseTask
<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	implements DataSource.SourceListener, Continuation<SessionStatus, Task<SessionStatus>>
{
	// ------------------------------------------------------
	// These members are set on construction.
	// ------------------------------------------------------
	/** The RecognitionSession that owns this step. */
	public C owner;
	/** The RecognitionSession's log, for convenience. */
	public org.slf4j.Logger log;
	/** The DataSources that are used by the step. */
	public List<DataSource> sources;
	// --------------------------------------------------------------
	// These members are set during the execution of the core routine
	// --------------------------------------------------------------
	public SessionStatus state;
	/**
	 * Holds the previous task's error when that task faulted; it is reset to null on each then().
	 */
	public Exception error;
	// -----------------------------------------------------
	// These members are used internally for keeping results
	// -----------------------------------------------------
	public Task<SessionStatus> result;
	/**
	 * A new one is created in each then(). exit() and exitWithError() complete it at most once.
	 */
	public Task<SessionStatus>.TaskCompletionSource completer;

	public BaseTask(C owner)
	{
		this.owner = owner;
		this.log = owner.getLogger();
		this.sources = new ArrayList<>();
	}

	public BaseTask(C owner, List<DataSource> sources)
	{
		this(owner);
		this.sources.addAll(sources);
	}

	public void onError(final DataSource source, final DataSource.SourceError error)
	{
		owner.getMainExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The work is moved to the main executor, so the error result is set and the step
				// exits on that thread.
				owner.setResultListener(error);
				exit(SessionStatus.Error);
			}
		});
	}

	public void onData(byte[] data, int mode)
	{
		log.debug("Unexpected onRecognitionData {} ({}) {}", getClass().getSimpleName(), Thread.currentThread().getName(), (mode == 1 ? "VOICE" : "FACE"));
	}

	public void onReleased(DataSource source)
	{
		log.debug("Unexpected onDataProviderReleased {} ({})", getClass().getSimpleName(), Thread.currentThread().getName());
	}

	public void onReady(DataSource source)
	{
		log.debug("Unexpected onDataProviderReady {} ({})", getClass().getSimpleName(), Thread.currentThread().getName());
	}

	public void abortAuthentication(SessionStatus status)
	{
		log.warn("Unexpected abortAuthentication()");
	}

	public void unPause()
	{
		log.warn("Unexpected unPause()");
	}

	public abstract void begin();

	/** Clean up any resources used by the step.
	 * Allow exceptions to be thrown here.
	 * */
	public void cleanup()
	{
		return;
	}

	/** Determines whether (true) recognizer activity should be paused while the step is running. */
	public boolean canPause()
	{
		return true;
	}

	public boolean shouldLogEntry()
	{
		return true;
	}

	public final synchronized void exit(SessionStatus state)
	{
		// A second exit after completion is ignored, so racing callbacks end the step only once.
		if (result.isCancelled() || result.isCompleted() || result.isFaulted())
			return;

		try
		{
			owner.unregisterStep(this);
			cleanup();
		}
		catch (Exception e2)
		{
			log.error("Exception encountered while cleaning up on exit", e2);
		}

		SessionStatus ownerState = owner.getSessionResult().getState();
		// A None exit takes on the session's recorded state if it has one. For example, with the
		// session already at Error, exit(None) becomes a cancelled task.
		if (state == SessionStatus.None && ownerState != SessionStatus.None)
			state = ownerState;

		log.debug("Exit {} ({}) {}", getClass().getSimpleName(), Thread.currentThread().getName(), state);

		// Error cancels the task rather than faulting it, so the next step sees isCancelled and
		// starts in Error with no exception.
		if (state != SessionStatus.Error)
		{
			//Trigger anything that follows.
			completer.setResult(state);
		} else
		{
			completer.setCancelled();
		}
	}

	public final synchronized void exitWithError(Exception e)
	{
		if (result.isCancelled() || result.isCompleted() || result.isFaulted())
			return;

		try
		{
			owner.unregisterStep(this);
			cleanup();
		}
		catch (Exception e2)
		{
			log.error("Additional exception encountered while exiting due to error", e2);
		}

		log.info("Exit with error " + getClass().getSimpleName());

		// Faulting the task hands the exception to the next step, whose then() passes it to
		// owner.onError.
		completer.setError(e);
	}

	@Override
	public Task<SessionStatus> then(Task<SessionStatus> previous)
	{
		completer = Task.create();
		result = completer.getTask();
		error = null;

		// A faulted task becomes Error and its exception goes to the session. A cancelled task
		// becomes Error with no exception. Otherwise the previous result is the starting state.
		if (previous.isFaulted())
		{
			state = SessionStatus.Error;
			error = previous.getError();
			if (error != null)
				owner.onError(error);
		}
		else if (previous.isCancelled())
		{
			state = SessionStatus.Error;
		}
		else
		{
			state = previous.getResult();
		}

		if (state == SessionStatus.Error && error != null)
		{
			log.error("Error", error);
		}

		if (shouldLogEntry())
			log.debug("Entered {} ({})", getClass().getSimpleName(), Thread.currentThread().getName());

		// The step is registered before begin() because begin may exit at once, and exit
		// unregisters it.
		owner.registerStep(this);
		begin();
		return result;
	}
}
