/*
 * Starts every data source of the step and completes once each one has reported ready. The session
 * is added as each source's listener. An unavailable source either ends the step with
 * MediaUnavailable or, when failOnUnavailable is false, counts as ready.
 */
package app.recognition.task;

import app.session.RecognitionSession;
import app.session.SessionStatus;
import app.recognition.source.DataSource;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.param.SmmaParams;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiSourceTask
	<T extends MultiRecognizer, P extends SmmaParams<T>, C extends RecognitionSession<T, P, ?, C>>
	extends BaseTask<T, P, C>
{
	public boolean failOnUnavailable;
	public Set<DataSource> readySources = new HashSet<>();

	public MultiSourceTask(C owner, List<DataSource> sources)
	{
		this(owner, sources, true);
	}

	public MultiSourceTask(C owner, List<DataSource> sources, boolean abort)
	{
		super(owner, sources);
		this.failOnUnavailable = abort;
	}

	@Override
	public void onError(final DataSource source, final DataSource.SourceError error)
	{
		if (error == DataSource.SourceError.UNAVAILABLE)
		{
			// An unavailable image source dispatches the session start event, and an unavailable
			// audio source dispatches the session end event.
			if (source.getType() == 2)
			{
				owner.dispatchSessionStart();
			}
			else if (source.getType() == 1)
			{
				owner.dispatchSessionEnd();
			}

			if (failOnUnavailable)
			{
				/* Cause the session to reflect the failure of the data source in a way
				 * that the UI can respond.
				 */
				owner.setResultListener(DataSource.SourceError.FAILED);
				log.debug("{} exiting", owner.getResultListener());
				exit(SessionStatus.MediaUnavailable);
			}
			else
			{
				// Consider it ready after onError is called.
				onReady(source);
			}
		}
		else
		{
			super.onError(source, error);
		}
	}

	@Override
	public void onReady(DataSource source)
	{
		readySources.add(source);
		// Completion compares counts, so with two sources both must report. A repeated report from
		// one source is absorbed by the set.
		if (readySources.size() == sources.size())
			exit(state);
	}

	public void begin()
	{
		readySources.clear();
		// A non-None state or an empty source list ends the step at once without starting any
		// source.
		if (state != SessionStatus.None || sources.size() == 0)
		{
			exit(state);
			return;
		}
		//else continue

		for (DataSource source : sources)
		{
			source.addListener(owner);
			source.start();
		}
	}
}
