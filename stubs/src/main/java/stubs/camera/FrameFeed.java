// Stands in for the device camera, whose camera2 pipeline yields no frames under Robolectric: the run
// supplies image files (play), pictures of what the user sees held upright; the stand-in installs a back
// camera whose sensor is turned 90 degrees, as a phone's is, with a 640x360 YUV / preview stream
// (installCamera), and once the app sets a repeating request its ImageReaders get one frame of the
// list per tick, as a YUV_420_888 Image made from the picture (ShadowFrameReader, ShadowFrameSession).
// The last picture stays in view after the list ends, as a camera held still would show it.
package stubs.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

public final class FrameFeed {
    public static final int WIDTH = 640, HEIGHT = 360, SENSOR_ORIENTATION = 90;
    /** Time between two frames, as a camera at 20 frames per second gives them. */
    public static final long FRAME_MILLIS = 50;

    private static final List<File> frames = new ArrayList<>();
    private static int shown;
    private static int framesEach = 1;

    private FrameFeed() {
    }

    /** The pictures the camera sees, in order, each for framesEach frames. */
    public static synchronized void play(List<File> images, int framesEachImage) {
        frames.clear();
        frames.addAll(images);
        framesEach = Math.max(1, framesEachImage);
        shown = 0;
    }

    /** Frames handed out since play. */
    public static synchronized int shown() {
        return shown;
    }

    /** The picture of the next frame, or null when the run supplied none. */
    static synchronized File next() {
        if (frames.isEmpty()) {
            return null;
        }
        int index = Math.min(shown / framesEach, frames.size() - 1);
        shown++;
        return frames.get(index);
    }

    /** A back camera with one 640x360 stream for YUV frames and one for the preview. */
    public static void installCamera(Context context) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, SENSOR_ORIENTATION);
        shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AF_MODE_AUTO});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AE_MODE_ON});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{CameraMetadata.CONTROL_AWB_MODE_AUTO});
        @SuppressWarnings("unchecked")
        Range<Integer>[] fps = new Range[]{Range.create(15, 20)};
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, fps);
        StreamConfiguration[] streams = {
                new StreamConfiguration(ImageFormat.YUV_420_888, WIDTH, HEIGHT, false),
                new StreamConfiguration(ImageFormat.PRIVATE, WIDTH, HEIGHT, false),
        };
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        StreamConfigurationMap map = new StreamConfigurationMap(streams, none, none, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map);
        ShadowCameraManager manager = Shadow.extract(context.getSystemService(CameraManager.class));
        manager.addCamera("0", characteristics);
    }

    /**
     * The picture as the sensor sees it, as ARGB pixels of a width x height frame: an upright
     * portrait picture lies turned a quarter to the left on a sensor mounted at 90 degrees.
     */
    static int[] pixels(File file, int width, int height) {
        try {
            BufferedImage picture = ImageIO.read(file);
            if (picture == null) {
                throw new IllegalStateException("not a picture: " + file);
            }
            BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = frame.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.translate(0, height);
            g.rotate(-Math.PI / 2);
            g.drawImage(picture, 0, 0, height, width, null);
            g.dispose();
            return frame.getRGB(0, 0, width, height, null, 0, width);
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + file, e);
        }
    }
}
