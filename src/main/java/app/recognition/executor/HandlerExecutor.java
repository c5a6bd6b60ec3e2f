package app.recognition.executor;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Executor which posts Runnables to a Handler, or runs them directly when already on its thread.
 */
public class HandlerExecutor implements Executor
{

	public Handler handler;

	public HandlerExecutor(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void execute(Runnable command)
	{
		// On the handler's own thread the command runs inline. From any other thread it is posted
		// to the handler's queue.
		if (handler.getLooper().getThread().getId() != Thread.currentThread().getId())
			handler.post(command);
		else
			command.run();
	}
}
