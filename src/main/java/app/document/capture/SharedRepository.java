/*
 * Wraps one TFLite interpreter. loadModel builds it once from an asset. detect then scales a
 * bitmap to the model input, packs its RGB pixels, runs the model, and turns the four outputs into
 * DetectionResults sized to the original bitmap. Both methods lock the instance, so a run and a
 * load never overlap. detect needs a successful loadModel first.
 */
package app.document.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card model, shared by every detector of the process. Its outputs are those of the TFLite
 * detection post-processing: boxes (top, left, bottom, right, relative), class indexes into
 * CardSide, scores and the number of detections.
 */
public class SharedRepository implements UiMarker, DetectorEngine {
    public final Context context;
    public Interpreter interpreter;

    public SharedRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void loadModel(String assetPath) throws IOException {
        // Later calls keep the first model, whatever path they pass.
        if (interpreter == null) {
            interpreter = new Interpreter(ModelLoader.loadModelFile(context.getAssets(), assetPath));
        }
    }

    @Override
    public synchronized List<DetectionResult> detect(Bitmap bitmap, int orientation) {
        Tensor input = interpreter.getInputTensor(0);
        int[] shape = input.shape();
        int height = shape[1];
        int width = shape[2];
        // A UINT8 input takes raw 0–255 bytes. Otherwise each channel becomes a float in 0–1, so
        // 255 gives 1.0.
        boolean quantized = input.dataType() == DataType.UINT8;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // Three channels per pixel, one byte each when quantized or four as float. A 300x300 float
        // input takes 1,080,000 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3 * (quantized ? 1 : 4)).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            // Pixels are ARGB ints. Alpha is dropped and red, green and blue are written in that
            // order.
            int[] rgb = {(pixel >> 16) & 0xff, (pixel >> 8) & 0xff, pixel & 0xff};
            for (int channel : rgb) {
                if (quantized) {
                    buffer.put((byte) channel);
                } else {
                    buffer.putFloat(channel / 255.0f);
                }
            }
        }
        // The class output's second dimension is the most detections the model returns, and it
        // sizes all four output arrays.
        int max = interpreter.getOutputTensor(1).shape()[1];
        float[][][] boxes = new float[1][max][4];
        float[][] classes = new float[1][max];
        float[][] scores = new float[1][max];
        float[] count = new float[1];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(0, boxes);
        outputs.put(1, classes);
        outputs.put(2, scores);
        outputs.put(3, count);
        interpreter.runForMultipleInputsOutputs(new Object[]{buffer}, outputs);
        List<DetectionResult> results = new ArrayList<>();
        CardSide[] sides = CardSide.values();
        // The count comes back as a float; capping it at max keeps the loop inside the arrays.
        for (int i = 0; i < Math.min((int) count[0], max); i++) {
            int side = (int) classes[0][i];
            if (side < 0 || side >= sides.length) {
                continue;
            }
            DetectionResult result = new DetectionResult();
            result.face = sides[side];
            result.confidence = scores[0][i];
            // Boxes arrive as relative top, left, bottom, right. They are reordered to left, top,
            // right, bottom and scaled by the original bitmap's size. For example, left 0.25 on a
            // 1000-pixel-wide bitmap gives 250.
            result.bounds = new RectF(boxes[0][i][1] * bitmap.getWidth(), boxes[0][i][0] * bitmap.getHeight(),
                    boxes[0][i][3] * bitmap.getWidth(), boxes[0][i][2] * bitmap.getHeight());
            results.add(result);
        }
        return results;
    }
}
