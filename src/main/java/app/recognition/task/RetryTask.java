/*
 * Ends the step at once for Aborted or Perms, or when retry is set and the state is not TimedOut.
 * Otherwise it dispatches a new begin and waits for unPause() or an abort to exit.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

/** Either ends the cycle or asks the session to begin it again. */
public class RetryTask<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
{
	public boolean retry;

	public RetryTask(C owner, boolean retry)
	{
		super(owner);
		this.retry = retry;
	}

	@Override
	public void abortAuthentication(SessionStatus status)
	{
		log.info("Aborted {}", status);
		exit(status);
	}

	public void begin()
	{
		if (state == SessionStatus.Aborted ||
			state == SessionStatus.Perms)
		{
			exit(state);
		}
		else if (retry && state != SessionStatus.TimedOut)
		{
			exit(state);
		}
		else
		{
			owner.dispatchBegin();
		}
	}

	@Override
	public void unPause()
	{
		exit(state);
	}

	/**
	 * Data that arrives while waiting is dropped without the base class's debug log.
	 */
	@Override
	public void onData(byte[] data, int type)
	{
		//Do nothing.
	}
}
