package app.recognition.task;

import app.session.EnrollSession;
import app.session.SessionStatus;
import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;

public class EnrollTask extends BaseTask<MultiEnroller, EnrollParams, EnrollSession>
{
	public EnrollTask(EnrollSession owner)
	{
		super(owner);
	}

	@Override
	public void begin()
	{
		//Release the reserved disk space.
		org.apache.commons.io.FileUtils.deleteQuietly(ReserveTask.getReserveFile(owner.getActivity()));

		//Fulfill params
		if (state == SessionStatus.Completed)
		{
			final MultiEnroller enroller = owner.getRecognizer();
			// Listeners are notified on the caller's thread before params work moves to the work
			// executor.
			owner.notifyListeners();

			owner.getWorkExecutor().execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						owner.getParams().prepare(owner.getActivity(), enroller);
						exit(state);
					}
					catch (Exception e)
					{
						// A failure in prepare completes the step with the exception instead of a
						// status.
						exitWithError(e);
					}
				}
			});
		}
		else
		{
			exit(state);
		}
	}
}
