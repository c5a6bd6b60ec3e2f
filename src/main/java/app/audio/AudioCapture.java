/*
 * Holds the shared recording settings as mutable statics, read afresh at each call, and builds a
 * voice-recognition AudioRecord from them.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioCapture {
	public static int sampleRate = 16000;
	public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Twice the platform minimum for the current settings.
     */
    public static int getBufferSize() {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2;
    }

	/**
	 * Uses its argument, not the static field; encodings other than 8- or 16-bit PCM throw.
	 */
	public static int bytesPerSample(int audioFormat) {
		switch (audioFormat) {
		case AudioFormat.ENCODING_PCM_16BIT:
			return 2;
		case AudioFormat.ENCODING_PCM_8BIT:
			return 1;
		default:
			throw new IllegalArgumentException("unsupported AudioFormat");
		}
	}

    public static AudioRecord createRecorder() {
		int bufferSize = getBufferSize();
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate, channelConfig, audioFormat, bufferSize);
		// Fails fast rather than returning a recorder that cannot record.
		if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
			throw new RuntimeException("Error creating AudioRecord instance: initialization check failed");
        }
        return recorder;
    }
}
