// Part of the camera-frame stand-in (FrameFeed): Robolectric's ImageReader shadow, which gets no
// frames from camera2, made to hand out the run's pictures. The app's listener is called once per
// frame time while the camera has a repeating request (ShadowFrameSession); each acquire makes the frame
// from the next picture of FrameFeed at the reader's size.
package stubs.camera;

import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

@Implements(ImageReader.class)
public class ShadowFrameReader extends ShadowImageReader {
    static final List<ShadowFrameReader> open = new CopyOnWriteArrayList<>();

    @RealObject
    private ImageReader reader;
    private ImageReader.OnImageAvailableListener listener;
    private Handler handler;
    private volatile boolean feeding;
    private volatile boolean pending;
    private ScheduledExecutorService sensor;
    /** The capture session whose repeating request streams to this reader. */
    volatile ShadowFrameSession session;
    private long frameTime;

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (listener != null) {
            open.add(this);
        } else {
            open.remove(this);
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        return acquireNextImage();
    }

    @Implementation
    protected Image acquireNextImage() {
        File picture = FrameFeed.next();
        if (picture == null) {
            return null;
        }
        frameTime += FrameFeed.FRAME_MILLIS * 1_000_000L;
        int width = reader.getWidth(), height = reader.getHeight();
        return new FrameImage(FrameFeed.pixels(picture, width, height), width, height, frameTime);
    }

    @Override
    @Implementation
    protected void close() {
        stopFeeding();
        open.remove(this);
        super.close();
    }

    /**
     * The camera's repeating request started: a frame every FRAME_MILLIS of real time (the camera's
     * own clock, not the looper's) until it stops. A frame waits until the app took the last one.
     */
    void startFeeding(ShadowFrameSession session) {
        this.session = session;
        if (feeding) {
            return;
        }
        feeding = true;
        sensor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "camera-stand-in");
            t.setDaemon(true);
            return t;
        });
        sensor.scheduleWithFixedDelay(() -> {
            if (feeding && listener != null && !pending) {
                pending = true;
                handler.post(() -> {
                    pending = false;
                    if (feeding) {
                        listener.onImageAvailable(reader);
                    }
                });
            }
        }, FrameFeed.FRAME_MILLIS, FrameFeed.FRAME_MILLIS, TimeUnit.MILLISECONDS);
    }

    boolean isTargetOf(CaptureRequest request) {
        return request.containsTarget(reader.getSurface());
    }

    void stopFeeding() {
        session = null;
        feeding = false;
        if (sensor != null) {
            sensor.shutdownNow();
            sensor = null;
        }
    }
}
