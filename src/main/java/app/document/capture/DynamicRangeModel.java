/*
 * Loads two TensorFlow Lite models from assets, a main model and a postprocessing model, each with
 * four threads and NNAPI enabled, and resolves the output tensor indices used to read their
 * results. The buffers are allocated once per instance and reused.
 */
package app.document.capture;

import android.content.res.AssetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

import org.tensorflow.lite.Interpreter;

public class DynamicRangeModel {


    public final Interpreter interpreter;
    /**
     * Holds 120 × 120 = 14,400 ints.
     */
    public final int[] outputBuffer = new int[120 * 120];
    /**
     * A direct buffer of 3 × 120 × 120 = 43,200 bytes; its byte order is set to native order at
     * the end of the constructor.
     */
    public final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(3 * 120 * 120);
    public final Interpreter postprocessInterpreter;

    // Pre-computed indices
    public int inputIndex = -1;
    public int outputIndex = -1;
    public int scoreIndex = -1;


    public DynamicRangeModel(AssetManager am) {
        // Any failure, such as a missing asset, is rethrown as a RuntimeException, so a
        // constructed instance always has both interpreters.
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.setNumThreads(4);
            options.setUseNNAPI(true);
            MappedByteBuffer preprocessMappedByteBuffer = ModelLoader.loadModelFile(am, "ekyc/mb05_120x120-dynamic-range.tflite");
            this.interpreter = new Interpreter(preprocessMappedByteBuffer, options);
            this.interpreter.allocateTensors();
            // Uses getOutputIndex on the first model for its PartitionedCall:0 tensor.
            inputIndex = interpreter.getOutputIndex("PartitionedCall:0");
            this.postprocessInterpreter = loadPostprocessingModel(am);
            outputIndex = postprocessInterpreter.getOutputIndex("PartitionedCall:0");
            scoreIndex = postprocessInterpreter.getOutputIndex("PartitionedCall:1");
            byteBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Interpreter loadPostprocessingModel(AssetManager assetManager) throws IOException {
        Interpreter.Options options = new Interpreter.Options();
        options.setNumThreads(4);
        options.setUseNNAPI(true);
        MappedByteBuffer postprocessMappedByteBuffer = ModelLoader.loadModelFile(assetManager, "ekyc/mb05_120x120postprocessing-dynamic-range.tflite");
        Interpreter interpreter = new Interpreter(postprocessMappedByteBuffer, options);
        interpreter.allocateTensors();

        return interpreter;
    }


}
