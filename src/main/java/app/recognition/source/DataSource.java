package app.recognition.source;

import com.veldenia.smma.DataDescriptor;

import java.util.HashSet;

/**
 * Base for producers of audio (type 1) or image (type 2) blocks. Listeners are held in a set, so
 * adding the same listener twice registers it only once.
 */
public abstract class DataSource
{
	// ---------------- Internal Members ------------------
	public final HashSet<SourceListener> listeners = new HashSet<>();

	// ---------------- Abstract Interface ------------------
	/**
	 * Starts producing data.
	 * Causes notifyError() or notifyReady() to be called.
	 */
	public abstract void start();

	/**
	 * Stops producing data.
	 * Causes notifyReleased() to be called.
	 */
	public abstract void stop();

	/** Obtain a DataDescriptor describing the produced data. */
	public abstract DataDescriptor getDescriptor();

	/** Obtain the data type: 1 for audio, 2 for image. */
	public abstract int getType();

	public enum SourceError
	{
		/** The resource has transitioned to an invalid state. */
		FAILED,
		/** The resource could not be obtained. */
		UNAVAILABLE,
		/** Some unhandled exception */
		OTHER;
	}

	// ------------------- Callback Interface - SourceListener ---------------------------
	public interface SourceListener
	{
		/** Called when the data source provides a block of data.
		 *
		 * @param data A byte array filled with data.
		 * @param mode The type of mode that this data is provided for.
		 */
		void onData(byte[] data, int mode);

		/**
		 * Called when access to the provided source resource has been released.
		 *
		 * @param source The source that was released.
		 */
		void onReleased(DataSource source);

		/**
		 * Called when access to the provided source resource is ready and data will be provided.
		 *
		 * @param source The source that has become ready.
		 */
		void onReady(DataSource source);

		/**
		 * Called when an error occurs which will stop the providing of data.
		 *
		 * @param source The source that encountered an error.
		 */
		void onError (DataSource source, SourceError error);
	}

	// ---------------- Listener Registration ------------------

	/** Registers a listener to receive callbacks related to captured data or recorder state. */
	public void addListener(SourceListener l)
	{
		// Every access to listeners locks the set itself, so registration from another thread
		// waits until any notification in progress has finished.
		synchronized (listeners)
		{
			listeners.add(l);
		}
	}

	public void notifyData(byte[] data, int mode)
	{
		synchronized (listeners)
		{
			// Iterating a copy lets a callback add or remove listeners without a
			// ConcurrentModificationException. The lock is still held during callbacks, so a
			// callback must not wait on another thread that registers or removes listeners.
			for (SourceListener l : new HashSet<>(listeners))
				l.onData(data, mode);
		}
	}

	public void notifyReady()
	{
		synchronized (listeners)
		{
			for (SourceListener l : new HashSet<>(listeners))
				l.onReady(this);
		}
	}

	public void notifyReleased()
	{
		synchronized (listeners)
		{
			for (SourceListener l : new HashSet<>(listeners))
				l.onReleased(this);
		}
	}

	public void notifyError(SourceError error)
	{
		synchronized (listeners)
		{
			for (SourceListener l : new HashSet<>(listeners))
				l.onError(this, error);
		}
	}

	/** Unregisters a SourceListener from receiving callbacks. */
	public void removeListener(SourceListener l)
	{
		synchronized (listeners)
		{
			listeners.remove(l);
		}
	}
}
