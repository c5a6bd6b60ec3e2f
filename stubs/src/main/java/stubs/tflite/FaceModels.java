// Part of the TensorFlow Lite stand-in (TfliteNative): the eKYC face models, computed from the frame.
// A face, as the made pictures show one, is the skin-coloured region of the frame; its features are
// the dark spots on it (two eyes in its upper half, the mouth in its lower part).
//  - face-boxes (ekyc/FaceBoxesProd-dynamic-range.tflite): input 160x160 RGB floats less the means
//    123 / 117 / 104; outputs boxes [1,16,4] (left, top, right, bottom, relative) and scores [1,16,2]
//    (background, face). The face's box is the extent of the rows and columns with skin on them, its
//    score how fully the skin fills the ellipse the box holds; no skin, no face.
//  - face-pose (ekyc/mb05_120x120-dynamic-range.tflite): input the 120x120 RGB bytes of a face crop;
//    output 62 pose parameters as 3DDFA lays them out: a scaled 3x4 pose (rotation rows and offset),
//    40 shape and 10 expression parameters. The head's turn comes from where the eyes sit on the face
//    (sideways: yaw, up or down: pitch) and the slope between them (roll); expression 52 is the
//    mouth's opening (more negative the wider), 53 the eyes' opening.
//  - face-landmarks (ekyc/mb05_120x120postprocessing-dynamic-range.tflite): input the 62 parameters;
//    outputs the 68 landmarks [1,68,2] of a face template turned and placed by the pose, the mouth
//    (points 60-67) and eyes opened as the expression says, and a score [1,1] of how well the pose is
//    a rotation (0 without a face).
package stubs.tflite;

import java.nio.ByteBuffer;
import java.util.Map;

import org.tensorflow.lite.DataType;

public final class FaceModels {
    static final int PARAMS = 62, LANDMARKS = 68, BOXES = 16;

    private FaceModels() {
    }

    static void add(Map<String, Model> models) {
        models.put("face-boxes", new Boxes());
        models.put("face-pose", new Pose());
        models.put("face-landmarks", new Landmarks());
    }

    public static boolean skin(int r, int g, int b) {
        return r > 140 && r > g && g > b && r - b > 45;
    }

    static boolean dark(int r, int g, int b) {
        return 0.299f * r + 0.587f * g + 0.114f * b < 100;
    }

    /** The extent of the skin in a width x height RGB picture: {left, top, right, bottom, skin pixels}, or null. */
    public static int[] face(int[][] rgb, int width, int height) {
        int[] rows = new int[height], cols = new int[width];
        int total = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = rgb[y * width + x];
                if (skin(p[0], p[1], p[2])) {
                    rows[y]++;
                    cols[x]++;
                    total++;
                }
            }
        }
        int top = -1, bottom = -1, left = -1, right = -1;
        for (int y = 0; y < height; y++) {
            if (rows[y] > width / 40) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        for (int x = 0; x < width; x++) {
            if (cols[x] > height / 40) {
                left = left < 0 ? x : left;
                right = x;
            }
        }
        if (top < 0 || left < 0 || bottom - top < height / 10 || right - left < width / 10) {
            return null;
        }
        return new int[]{left, top, right + 1, bottom + 1, total};
    }

    static final class Boxes implements Model {
        static final int SIZE = 160;

        @Override
        public Spec[] inputs() {
            return new Spec[]{new Spec("input", DataType.FLOAT32, 1, SIZE, SIZE, 3)};
        }

        @Override
        public Spec[] outputs() {
            return new Spec[]{
                    new Spec("PartitionedCall:0", DataType.FLOAT32, 1, BOXES, 4),
                    new Spec("PartitionedCall:1", DataType.FLOAT32, 1, BOXES, 2),
            };
        }

        @Override
        public void run(Object[] inputs, Map<Integer, Object> outputs) {
            ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate().order(((ByteBuffer) inputs[0]).order());
            in.rewind();
            float[] means = {123f, 117f, 104f};
            int[][] rgb = new int[SIZE * SIZE][3];
            for (int i = 0; i < SIZE * SIZE; i++) {
                for (int c = 0; c < 3; c++) {
                    rgb[i][c] = Math.round(in.getFloat() + means[c]);
                }
            }
            float[][][] boxes = (float[][][]) outputs.get(0);
            float[][][] scores = (float[][][]) outputs.get(1);
            for (int i = 0; i < BOXES; i++) {
                scores[0][i][0] = 1f;
                scores[0][i][1] = 0f;
            }
            int[] face = face(rgb, SIZE, SIZE);
            if (face == null) {
                return;
            }
            float ellipse = (float) (Math.PI / 4 * (face[2] - face[0]) * (face[3] - face[1]));
            float score = Math.min(1f, face[4] / ellipse);
            boxes[0][0] = new float[]{face[0] / (float) SIZE, face[1] / (float) SIZE, face[2] / (float) SIZE, face[3] / (float) SIZE};
            scores[0][0][0] = 1f - score;
            scores[0][0][1] = score;
        }
    }

    static final class Pose implements Model {
        static final int SIZE = 120;

        @Override
        public Spec[] inputs() {
            return new Spec[]{new Spec("input", DataType.UINT8, 1, SIZE, SIZE, 3)};
        }

        @Override
        public Spec[] outputs() {
            return new Spec[]{new Spec("PartitionedCall:0", DataType.FLOAT32, 1, PARAMS)};
        }

        @Override
        public void run(Object[] inputs, Map<Integer, Object> outputs) {
            ByteBuffer in = ((ByteBuffer) inputs[0]).duplicate();
            in.rewind();
            int[][] rgb = new int[SIZE * SIZE][3];
            for (int i = 0; i < SIZE * SIZE; i++) {
                for (int c = 0; c < 3; c++) {
                    rgb[i][c] = in.get() & 0xff;
                }
            }
            float[] params = ((float[][]) outputs.get(0))[0];
            java.util.Arrays.fill(params, 0f);
            int[] face = face(rgb, SIZE, SIZE);
            if (face == null) {
                return;
            }
            float cx = (face[0] + face[2]) / 2f, cy = (face[1] + face[3]) / 2f;
            float w = face[2] - face[0], h = face[3] - face[1];
            // dark spots on the face: eyes left and right of the middle in its upper half, the mouth below
            float[][] spot = new float[3][5]; // per spot: count, sum x, sum y, min y, max y
            for (float[] s : spot) {
                s[3] = Float.MAX_VALUE;
                s[4] = -1;
            }
            for (int y = face[1]; y < face[3]; y++) {
                for (int x = face[0]; x < face[2]; x++) {
                    int[] p = rgb[y * SIZE + x];
                    if (!dark(p[0], p[1], p[2]) || !inside(x, y, cx, cy, w, h)) {
                        continue;
                    }
                    int which = y < cy ? (x < cx ? 0 : 1) : (y > cy + h * 0.2f ? 2 : -1);
                    if (which < 0) {
                        continue;
                    }
                    float[] s = spot[which];
                    s[0]++;
                    s[1] += x;
                    s[2] += y;
                    s[3] = Math.min(s[3], y);
                    s[4] = Math.max(s[4], y);
                }
            }
            if (spot[0][0] == 0 || spot[1][0] == 0 || spot[2][0] == 0) {
                return;
            }
            float lx = spot[0][1] / spot[0][0], ly = spot[0][2] / spot[0][0];
            float rx = spot[1][1] / spot[1][0], ry = spot[1][2] / spot[1][0];
            // a face turned by yaw shows its eyes moved sideways by 0.4 w sin(yaw), by pitch down by 0.4 h sin(pitch)
            double yaw = Math.asin(clamp(((lx + rx) / 2 - cx) / (0.4f * w)));
            double pitch = Math.asin(clamp(((ly + ry) / 2 - (cy - 0.12f * h)) / (0.4f * h)));
            double roll = Math.atan2(ry - ly, rx - lx);
            double[][] r = rotation(yaw, pitch, roll);
            float scale = w / SIZE;
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    params[row * 4 + col] = (float) (scale * r[row][col]);
                }
            }
            params[3] = cx;
            params[7] = cy;
            params[11] = 0f;
            params[52] = -30f * (spot[2][4] - spot[2][3] + 1) / h;
            params[53] = 30f * ((spot[0][4] - spot[0][3] + 1) + (spot[1][4] - spot[1][3] + 1)) / 2f / h;
        }

        static boolean inside(int x, int y, float cx, float cy, float w, float h) {
            float dx = (x - cx) / (w / 2), dy = (y - cy) / (h / 2);
            return dx * dx + dy * dy < 0.81f;
        }

        static float clamp(float v) {
            return Math.max(-1f, Math.min(1f, v));
        }

        /** Rz(roll) . Ry(yaw) . Rx(pitch). */
        static double[][] rotation(double yaw, double pitch, double roll) {
            double ca = Math.cos(pitch), sa = Math.sin(pitch), cb = Math.cos(yaw), sb = Math.sin(yaw);
            double cg = Math.cos(roll), sg = Math.sin(roll);
            return new double[][]{
                    {cg * cb, cg * sb * sa - sg * ca, cg * sb * ca + sg * sa},
                    {sg * cb, sg * sb * sa + cg * ca, sg * sb * ca - cg * sa},
                    {-sb, cb * sa, cb * ca},
            };
        }
    }

    static final class Landmarks implements Model {
        @Override
        public Spec[] inputs() {
            return new Spec[]{new Spec("input", DataType.FLOAT32, 1, PARAMS)};
        }

        @Override
        public Spec[] outputs() {
            return new Spec[]{
                    new Spec("PartitionedCall:0", DataType.FLOAT32, 1, LANDMARKS, 2),
                    new Spec("PartitionedCall:1", DataType.FLOAT32, 1, 1),
            };
        }

        @Override
        public void run(Object[] inputs, Map<Integer, Object> outputs) {
            float[] p = ((float[][]) inputs[0])[0];
            float[][] points = ((float[][][]) outputs.get(0))[0];
            float[][] score = (float[][]) outputs.get(1);
            float[] r0 = {p[0], p[1], p[2]}, r1 = {p[4], p[5], p[6]};
            float n0 = norm(r0), n1 = norm(r1);
            if (n0 == 0 || n1 == 0) {
                score[0][0] = 0f;
                return;
            }
            float dot = (r0[0] * r1[0] + r0[1] * r1[1] + r0[2] * r1[2]) / (n0 * n1);
            score[0][0] = Math.max(0f, 1f - Math.abs(dot) - Math.abs(n0 - n1) / Math.max(n0, n1));
            float mouth = -p[52] / 30f, eyes = p[53] / 30f;
            for (int i = 0; i < LANDMARKS; i++) {
                float[] t = template(i, mouth, eyes);
                // the template is in units of the crop (120 wide face); turned and placed by the pose
                float x = t[0] * 60, y = t[1] * 60, z = t[2] * 60;
                points[i][0] = r0[0] * x + r0[1] * y + r0[2] * z + p[3];
                points[i][1] = r1[0] * x + r1[1] * y + r1[2] * z + p[7];
            }
        }

        static float norm(float[] v) {
            return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        }

        /** The 68-point face template (x right, y down, z towards the camera, face half-width 1). */
        static float[] template(int i, float mouth, float eyes) {
            if (i < 17) { // jaw
                double a = Math.PI * (i / 16.0);
                return new float[]{(float) -Math.cos(a), (float) (0.2 + 1.0 * Math.sin(a)), 0f};
            }
            if (i < 27) { // brows
                int k = i - 17;
                float side = k < 5 ? -1 : 1;
                return new float[]{side * (0.2f + 0.15f * (k % 5)), -0.45f, 0.3f};
            }
            if (i < 36) { // nose: bridge 27-30, base 31-35
                return i < 31 ? new float[]{0f, -0.3f + 0.12f * (i - 27), 0.4f + 0.05f * (i - 27)}
                        : new float[]{-0.16f + 0.08f * (i - 31), 0.2f, 0.4f};
            }
            if (i < 48) { // eyes, six points each
                int k = (i - 36) % 6;
                float side = i < 42 ? -1 : 1;
                double a = Math.PI * k / 3.0;
                return new float[]{side * 0.35f + 0.12f * (float) Math.cos(a), -0.24f + eyes * (float) Math.sin(a), 0.3f};
            }
            if (i < 60) { // outer lips
                double a = 2 * Math.PI * (i - 48) / 12.0;
                return new float[]{-0.3f * (float) Math.cos(a), 0.5f + (0.05f + mouth) * (float) Math.sin(a), 0.3f};
            }
            // inner lips: 60-64 upper (62 its middle), 64-67 lower (66 its middle)
            int k = i - 60;
            double a = Math.PI * (k < 5 ? k / 4.0 : (k - 4) / 4.0 + 1);
            return new float[]{-0.2f * (float) Math.cos(a), 0.5f - mouth / 2 * (float) Math.sin(a), 0.3f};
        }
    }
}
