package app.document.capture;

import android.content.res.AssetManager;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.Comparator;

/**
 * Wraps a TensorFlow Lite face model loaded from the app assets, with a reusable direct input
 * buffer and a Detection type for scored boxes.
 */
public class FaceDetector {

    public static class Detection {
        public final float[] box;
        public final float score;
        public static Comparator<Detection> descendingScoreOrder
                = new Comparator<Detection>() {
            // Negating Float.compare sorts higher scores first. For scores 0.9 and 0.5, compare
            // returns 1 and the sign flip gives -1, so the 0.9 detection comes first.
            @Override public int compare(FaceDetector.Detection detection, FaceDetector.Detection t1) {
                return (int) Math.signum(Float.compare(detection.score, t1.score)) * -1;
            }
        };

        public Detection(float score, float[] box) {
            this.score = score;
            this.box = box;
        }

        public RectF toRect() {
            // box needs at least four entries, read as left, top, right and bottom in RectF order.
            return new RectF(box[0], box[1], box[2], box[3]);
        }
    }

    public final org.tensorflow.lite.Interpreter interpreter;

    public final int[] pixels = new int[102400];

    /**
     * Allocated direct with 307200 bytes and switched to native byte order in the constructor.
     */
    public final ByteBuffer inputBuffer =
            ByteBuffer.allocateDirect(3 * 160 * 160 * 4);

    /**
     * Both output indices stay -1 until the constructor finds the named output tensors.
     */
    public int boxesOutputIndex = -1;
    public int scoresOutputIndex = -1;

    public FaceDetector(AssetManager assetManager) {
        // Any failure while loading the model, building the interpreter or looking up the outputs
        // is rethrown as RuntimeException, so construction fails outright.
        try {
            org.tensorflow.lite.Interpreter.Options options = new org.tensorflow.lite.Interpreter.Options();
            options.setNumThreads(4);
            options.setUseNNAPI(true);

            MappedByteBuffer model = ModelLoader.loadModelFile(assetManager, "ekyc/FaceBoxesProd-dynamic-range.tflite");
            interpreter = new org.tensorflow.lite.Interpreter(model, options);

            interpreter.allocateTensors();

            boxesOutputIndex = interpreter.getOutputIndex("PartitionedCall:0");
            scoresOutputIndex = interpreter.getOutputIndex("PartitionedCall:1");

            inputBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
