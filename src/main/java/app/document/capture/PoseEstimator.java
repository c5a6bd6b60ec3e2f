package app.document.capture;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Face detection and landmark state shared by the front, muscle and flash checks. okCount counts
 * consecutive good frames; baseLandmarks is the pose locked in the front step.
 */
public class PoseEstimator implements HeadPose {
    public int okCount = 0;
    public boolean hasBase = false;
    public HeadPose.PoseBounds baseLandmarks;
    public int faceLostCount = 0;
    public boolean firstOkReported = false;
    public float[][] lastPoints;
    public final FaceDetector faceDetector;
    public final DynamicRangeModel landmarkModel;

    /**
     * Both models are loaded from the app's assets at construction.
     */
    public PoseEstimator(AssetManager assets) {
        this.faceDetector = new FaceDetector(assets);
        this.landmarkModel = new DynamicRangeModel(assets);
    }

    /**
     * Runs the face detector on a 160x160 copy of the bitmap and returns the best-scoring box above
     * threshold in bitmap coordinates, or null when no box passes. For "3DDFA" the box is made
     * square around its centre, as the landmark model expects a square crop.
     */
    public Rect detectFace(Bitmap bitmap, float threshold, String model) {
        FaceDetector detector = this.faceDetector;
        Bitmap input = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
        input.getPixels(detector.pixels, 0, 160, 0, 0, 160, 160);
        detector.inputBuffer.rewind();
        for (int i = 0; i < 160 * 160; i++) {
            int pixel = detector.pixels[i];
            detector.inputBuffer.putFloat((pixel >> 16 & 0xff) - 123.0f);
            detector.inputBuffer.putFloat((pixel >> 8 & 0xff) - 117.0f);
            detector.inputBuffer.putFloat((pixel & 0xff) - 104.0f);
        }
        int[] boxShape = detector.interpreter.getOutputTensor(detector.boxesOutputIndex).shape();
        int[] scoreShape = detector.interpreter.getOutputTensor(detector.scoresOutputIndex).shape();
        float[][][] boxes = new float[1][boxShape[1]][boxShape[2]];
        float[][][] scores = new float[1][scoreShape[1]][scoreShape[2]];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(detector.boxesOutputIndex, boxes);
        outputs.put(detector.scoresOutputIndex, scores);
        detector.inputBuffer.rewind();
        detector.interpreter.runForMultipleInputsOutputs(new Object[]{detector.inputBuffer}, outputs);

        List<FaceDetector.Detection> detections = new ArrayList<>();
        for (int i = 0; i < boxShape[1]; i++) {
            // the last score column is the face class
            float score = scores[0][i][scoreShape[2] - 1];
            if (score > threshold) {
                detections.add(new FaceDetector.Detection(score, boxes[0][i]));
            }
        }
        if (detections.isEmpty()) {
            return null;
        }
        Collections.sort(detections, FaceDetector.Detection.descendingScoreOrder);
        RectF box = detections.get(0).toRect();
        float left = box.left * bitmap.getWidth();
        float top = box.top * bitmap.getHeight();
        float right = box.right * bitmap.getWidth();
        float bottom = box.bottom * bitmap.getHeight();
        if ("3DDFA".equals(model)) {
            float half = Math.max(right - left, bottom - top) / 2.0f;
            float centerX = (left + right) / 2.0f;
            float centerY = (top + bottom) / 2.0f;
            left = centerX - half;
            right = centerX + half;
            top = centerY - half;
            bottom = centerY + half;
        }
        Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        return rect.isEmpty() ? null : rect;
    }

    /**
     * Runs the 120x120 landmark model on a face crop and its postprocessing model. The pose holds
     * the first two rows of the 3x4 pose matrix as vectors, the parameters as angles and the
     * landmarks as points; the points are null when the postprocessing score is 0.5 or less.
     */
    public HeadPose.PoseBounds estimateLandmarks(Bitmap face) {
        DynamicRangeModel model = this.landmarkModel;
        Bitmap input = Bitmap.createScaledBitmap(face, 120, 120, true);
        input.getPixels(model.outputBuffer, 0, 120, 0, 0, 120, 120);
        model.byteBuffer.rewind();
        for (int pixel : model.outputBuffer) {
            model.byteBuffer.put((byte) (pixel >> 16 & 0xff));
            model.byteBuffer.put((byte) (pixel >> 8 & 0xff));
            model.byteBuffer.put((byte) (pixel & 0xff));
        }
        model.byteBuffer.rewind();
        float[][] params = new float[1][model.interpreter.getOutputTensor(model.inputIndex).shape()[1]];
        Map<Integer, Object> paramOutputs = new HashMap<>();
        paramOutputs.put(model.inputIndex, params);
        model.interpreter.runForMultipleInputsOutputs(new Object[]{model.byteBuffer}, paramOutputs);

        int[] pointShape = model.postprocessInterpreter.getOutputTensor(model.outputIndex).shape();
        float[][][] points = new float[1][pointShape[1]][pointShape[2]];
        float[][] score = new float[1][1];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(model.outputIndex, points);
        outputs.put(model.scoreIndex, score);
        model.postprocessInterpreter.runForMultipleInputsOutputs(new Object[]{params}, outputs);

        float[] p = params[0];
        float[] vectors = {p[0], p[1], p[2], p[4], p[5], p[6]};
        return new HeadPose.PoseBounds(vectors, p, score[0][0] > 0.5f ? points[0] : null);
    }

    /**
     * Returns the distance between landmarks first and second.
     */
    public float adjustPoints(float[][] points, int first, int second) {
        float dx = points[first][0] - points[second][0];
        float dy = points[first][1] - points[second][1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
