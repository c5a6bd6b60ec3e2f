package app.document.capture;

import android.content.res.AssetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

import p.d.a.c_2;

/**
 * Loads both model files from assets and resolves tensor indices by name once, at construction.
 */
public class DynamicRangeModel {


    public final c_2 interpreter;
    public final int[] outputBuffer = new int[120 * 120];
    /**
     * Sized 3 × 120 × 120 = 43,200 bytes; outputBuffer holds 120 × 120 = 14,400 ints.
     */
    public final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(3 * 120 * 120);
    public final c_2 postprocessInterpreter;

    // Pre-computed indices
    public int inputIndex = -1;
    /**
     * -1 until the constructor resolves them; the input index comes from the first model, output
     * and score from the postprocessing model.
     */
    public int outputIndex = -1;
    public int scoreIndex = -1;


    public DynamicRangeModel(AssetManager am) {
        try {
            c_2.a options = new c_2.a();
            options.a(4);
            options.b(true);
            MappedByteBuffer preprocessMappedByteBuffer = ModelLoader.loadModelFile(am, "ekyc/mb05_120x120-dynamic-range.tflite");
            this.interpreter = new c_2(preprocessMappedByteBuffer, options);
            this.interpreter.a();
            inputIndex = interpreter.e("PartitionedCall:0");
            this.postprocessInterpreter = loadPostprocessingModel(am);
            outputIndex = postprocessInterpreter.e("PartitionedCall:0");
            scoreIndex = postprocessInterpreter.e("PartitionedCall:1");
            byteBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the second interpreter with the same options as the first; an IOException from
     * loading the file reaches the caller.
     */
    public static c_2 loadPostprocessingModel(AssetManager assetManager) throws IOException {
        c_2.a options = new c_2.a();
        options.a(4);
        options.b(true);
        MappedByteBuffer postprocessMappedByteBuffer = ModelLoader.loadModelFile(assetManager, "ekyc/mb05_120x120postprocessing-dynamic-range.tflite");
        c_2 interpreter = new c_2(postprocessMappedByteBuffer, options);
        interpreter.a();

        return interpreter;
    }


}
