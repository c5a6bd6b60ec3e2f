// Part of the TensorFlow Lite stand-in (TfliteNative): ekyc/card.tflite, the card detector. Input: the
// frame as 300x300 RGB floats (0..1); outputs as TFLite's detection post-processing gives them: boxes
// (top, left, bottom, right, relative), classes (CardSide order), scores, count. The card is the bright
// region of the frame: its box is the extent of the rows and columns brighter than halfway between the
// frame's dark and light ends; the side is read from the card's mark, red for a front, blue for a back,
// and the card from where the mark sits: upper left quarter a driver's licence (classes 0 and 1), upper
// right quarter a residence card (classes 3 and 4), lower half a My Number card (class 2, its front, the
// only side the model knows of it); the score is how much of the box
// is bright. A frame without a clear light region, or a light region without a mark, has no card.
package stubs.tflite;

import java.nio.ByteBuffer;
import java.util.Map;

import org.tensorflow.lite.DataType;

final class CardModel implements Model {
    static final int SIZE = 300, MAX = 10;
    static final int FRONT = 0, BACK = 1, MY_NUMBER_FRONT = 2, RESIDENCE_FRONT = 3, RESIDENCE_BACK = 4;

    @Override
    public Spec[] inputs() {
        return new Spec[]{new Spec("normalized_input_image_tensor", DataType.FLOAT32, 1, SIZE, SIZE, 3)};
    }

    @Override
    public Spec[] outputs() {
        return new Spec[]{
                new Spec("TFLite_Detection_PostProcess", DataType.FLOAT32, 1, MAX, 4),
                new Spec("TFLite_Detection_PostProcess:1", DataType.FLOAT32, 1, MAX),
                new Spec("TFLite_Detection_PostProcess:2", DataType.FLOAT32, 1, MAX),
                new Spec("TFLite_Detection_PostProcess:3", DataType.FLOAT32, 1),
        };
    }

    @Override
    public void run(Object[] inputs, Map<Integer, Object> outputs) {
        ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate();
        in.order(((ByteBuffer) inputs[0]).order());
        in.rewind();
        float[][] rgb = new float[SIZE * SIZE][3];
        float[] luma = new float[SIZE * SIZE];
        for (int i = 0; i < SIZE * SIZE; i++) {
            for (int c = 0; c < 3; c++) {
                rgb[i][c] = in.getFloat();
            }
            luma[i] = 0.299f * rgb[i][0] + 0.587f * rgb[i][1] + 0.114f * rgb[i][2];
        }
        float[] sorted = luma.clone();
        java.util.Arrays.sort(sorted);
        float dark = sorted[sorted.length / 20], light = sorted[sorted.length * 19 / 20];
        float[][][] boxes = (float[][][]) outputs.get(0);
        float[][] classes = (float[][]) outputs.get(1);
        float[][] scores = (float[][]) outputs.get(2);
        float[] count = (float[]) outputs.get(3);
        count[0] = 0;
        // a card stands out from the table: without a clear light region there is none
        if (light - dark < 0.3f) {
            return;
        }
        float threshold = (dark + light) / 2;
        int top = -1, bottom = -1, left = -1, right = -1;
        for (int y = 0; y < SIZE; y++) {
            int bright = 0;
            for (int x = 0; x < SIZE; x++) {
                if (luma[y * SIZE + x] > threshold) {
                    bright++;
                }
            }
            if (bright > SIZE / 5) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        for (int x = 0; x < SIZE; x++) {
            int bright = 0;
            for (int y = 0; y < SIZE; y++) {
                if (luma[y * SIZE + x] > threshold) {
                    bright++;
                }
            }
            if (bright > SIZE / 5) {
                left = left < 0 ? x : left;
                right = x;
            }
        }
        if (top < 0 || left < 0 || bottom - top < SIZE / 10 || right - left < SIZE / 10) {
            return;
        }
        int filled = 0;
        // red and blue mark pixels in the upper left quarter (0, 1), the upper right one (2, 3) and the lower half (4, 5)
        int[] marks = new int[6];
        int markRight = left + (right - left) / 2, markBottom = top + (bottom - top) / 2;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                float[] p = rgb[y * SIZE + x];
                if (luma[y * SIZE + x] > threshold) {
                    filled++;
                }
                int quarter = y >= markBottom ? 4 : x < markRight ? 0 : 2;
                if (p[0] > 0.5f && p[0] > p[1] + 0.25f && p[0] > p[2] + 0.25f) {
                    marks[quarter]++;
                } else if (p[2] > 0.5f && p[2] > p[0] + 0.25f && p[2] > p[1] + 0.25f) {
                    marks[quarter + 1]++;
                }
            }
        }
        int kind = 0;
        for (int k = 2; k < marks.length; k += 2) {
            if (marks[k] + marks[k + 1] > marks[kind] + marks[kind + 1]) {
                kind = k;
            }
        }
        int red = marks[kind], blue = marks[kind + 1];
        if (red == 0 && blue == 0) {
            return;
        }
        int area = (bottom - top + 1) * (right - left + 1);
        boxes[0][0] = new float[]{top / (float) SIZE, left / (float) SIZE, (bottom + 1) / (float) SIZE, (right + 1) / (float) SIZE};
        classes[0][0] = kind == 4 ? MY_NUMBER_FRONT : kind == 0 ? (red >= blue ? FRONT : BACK) : (red >= blue ? RESIDENCE_FRONT : RESIDENCE_BACK);
        scores[0][0] = Math.min(1f, (filled + red + blue) / (float) area);
        count[0] = 1;
    }
}
