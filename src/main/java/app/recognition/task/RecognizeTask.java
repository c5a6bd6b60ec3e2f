/*
 * Creates the session's recognizer on the work executor and stores it in the session. It then ends
 * the step with its incoming state and dispatches the start event. A failure ends the step with
 * the exception instead.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecognizeTask
	<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
{

	public AtomicBoolean stopped = new AtomicBoolean(false);

	public RecognizeTask(C owner)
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

		owner.getWorkExecutor().execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					T recognizer = owner.getParams().createRecognizer();
					owner.setRecognizer(recognizer);
					if (!stopped.get())
						exit(state);
					owner.dispatchStart();
				}
				catch (Exception e)
				{
					log.error("{}", e);
					exitWithError(e);
				}
			}
		});
	}

	@Override
	public boolean canPause()
	{
		// Returning false keeps recognizer activity running while this step is active.
		return false;
	}
}
