/*
 * Captures microphone audio on its own thread and forwards each filled buffer to the listeners as
 * type 1 data. start() replaces any previous recorder and read thread, begins recording and
 * reports ready or UNAVAILABLE. run() keeps reading while the recorder stays in the recording
 * state. stop() halts the recorder, which ends that loop, then joins the thread, releases the
 * recorder and reports the release. The recorder field is read by both the caller's thread and the
 * read thread.
 */
package app.recognition.source;

import android.media.AudioRecord;
import android.os.Process;

import app.audio.AudioCapture;
import com.veldenia.smma.AudioDescriptor;
import com.veldenia.smma.DataDescriptor;
import com.veldenia.smma.param.SmmaParams;

public class AudioSource
	extends DataSource
	implements Runnable
{
	public volatile Thread readThread = null;
	public volatile AudioRecord recorder = null;

	public DataDescriptor getDescriptor()
	{
		// With no recorder, before start() or after release, an empty descriptor is returned.
		return recorder == null ? new AudioDescriptor() : SmmaParams.getAudioDescriptor(recorder);
	}

	public int getType()
	{
		return 1;
	}

	/**
	 * Starts the recording thread so that applications processing data can easily
	 * obtain it.
	 */
	public synchronized void start()
	{
		try
		{
			// Restarting stops the old loop and joins its thread before a new recorder is made;
			// this also fires a release notification.
			if (readThread != null && readThread.isAlive())
				stop();
			releaseRecorder();

			recorder = AudioCapture.createRecorder();

			recorder.startRecording();
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
				notifyError(SourceError.UNAVAILABLE);
			else
			{
				readThread = new Thread(this, getClass().getSimpleName());
				readThread.start(); //The run() method is used to pull data from the recorder
				notifyReady();
			}
		}
		catch (RuntimeException e)
		{
			notifyError(SourceError.UNAVAILABLE);
		}
	}

	public synchronized void stop()
	{
		try
		{
			if (recorder != null)
				recorder.stop();
		}
		catch (Exception ignore) { }

		//Wait for thread to join
		try
		{
			if (readThread != null)
				readThread.join();
		}
		catch (InterruptedException ignore) { }

		releaseRecorder();
		notifyReleased();
	}

	public void releaseRecorder()
	{
		try
		{
			if (recorder != null)
				recorder.release();
			recorder = null;
		}
		catch (Exception ignore) { }
	}

	public void run()
	{
		try
		{
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
			int minBufferSize = AudioCapture.getBufferSize();
			byte[] audioBuffer = new byte [minBufferSize];
			// The loop exits once stop() takes the recorder out of the recording state.
			while (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			{
				int read = recorder.read(audioBuffer, 0, audioBuffer.length);
				// Reads that return zero or less are skipped. The same buffer is reused for every
				// read, so listeners must finish with it or copy it before the next read.
				if (read > 0)
					notifyData(audioBuffer, 1);
				try
				{
					Thread.sleep(5);
				}
				catch (InterruptedException ignore)
				{
					//Timer interrupted on stop...
				}
			}
		}
		catch (Exception e)
		{
			notifyError(SourceError.UNAVAILABLE);
		}
	}
}
