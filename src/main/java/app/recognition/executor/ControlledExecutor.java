/*
 * Adds start and quit calls that bracket the executor's lifetime.
 */
package app.recognition.executor;

import java.util.concurrent.Executor;

public interface ControlledExecutor extends Executor
{
	void start();
	void quit();
}
