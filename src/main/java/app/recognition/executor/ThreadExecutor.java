/*
 * Runs submitted work on a dedicated HandlerThread. start() launches the thread and wraps its
 * looper in a HandlerExecutor, and execute() forwards to that executor. quit() stops the looper
 * and waits for the thread to end.
 */
package app.recognition.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Executor which runs Runnables on its own background thread.
 */
public class ThreadExecutor implements ControlledExecutor
{
	public HandlerThread thread;
	public HandlerExecutor executor;

	public ThreadExecutor(String name)
	{
		thread = new HandlerThread(name);
	}

	@Override
	public void start()
	{
		thread.start();
		// getLooper() blocks until the new thread has prepared its looper, so thread.start() must
		// come first.
		executor = new HandlerExecutor(new Handler(thread.getLooper()));
	}

	@Override
	public void execute(final Runnable command)
	{
		executor.execute(command);
	}

	@Override
	public void quit()
	{
		try
		{
			executor = null;
			thread.quit();

			//Ensure the thread has joined
			if (thread.getThreadId() != Thread.currentThread().getId())
				thread.join();
		}
		catch (InterruptedException ignore)
		{
		}
	}
}
