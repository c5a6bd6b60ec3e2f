/*
 * Dispatches the session parameters and ends the step straight away, passing its incoming state
 * on.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

/** Dispatches initial parameters or assists with teardown. */
public class ShortTask<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
{
	public ShortTask(C owner)
	{
		super(owner);
	}

	@Override
	public void begin()
	{
		owner.dispatchParams();
		exit(state);
	}
}
