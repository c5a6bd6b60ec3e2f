package app.document.capture;

import android.media.MediaActionSound;

/**
 * Plays the shutter sound when a side has been photographed.
 */
public class ToastTimer implements FlowConfig {
    public final MediaActionSound sound = new MediaActionSound();

    public void start() {
        sound.play(MediaActionSound.SHUTTER_CLICK);
    }
}
