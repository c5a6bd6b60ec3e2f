// Stands in for the vendor's native SMMA library (libsmma.so, bound through com.veldenia.smma.smmaJNI),
// which no registry serves and the JVM cannot load. A Robolectric shadow of smmaJNI's native methods:
// face templates are 16x16 luminance grids of the camera frames, voice templates are 16-band
// energy profiles of the speech segments, and users are matched by cosine distance.
package stubs.smma;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.veldenia.smma.smmaJNI", isInAndroidSdk = false)
public class SmmaNative {
    static final String VERSION = "3.10.1"; // the binding version this stand-in implements
    static final int VOICE = 1, FACE = 2, DIM = 256, BANDS = 16, FACE_FRAMES = 10, PHRASES = 3;
    static final String[] MODES = {"none", "voice", "face", "face_voice"};
    static final String[] LEVELS = {"low", "medium_low", "medium", "medium_high", "high"};
    static final String[] COMBINATIONS = {"or", "and"};
    static final Map<Long, Object> objects = new HashMap<>();
    static final AtomicLong ids = new AtomicLong();
    static String tempDir;

    static long put(Object o) { long id = ids.incrementAndGet(); synchronized (objects) { objects.put(id, o); } return id; }
    @SuppressWarnings("unchecked")
    static <T> T get(long id) { synchronized (objects) { return (T) objects.get(id); } }
    static void delete(long id) { synchronized (objects) { objects.remove(id); } }
    static int index(String[] names, String name) { for (int i = 0; i < names.length; i++) if (names[i].equals(name)) return i; throw new IllegalArgumentException(name); }

    static class Image { int cols, rows, componentSize, format; boolean isFloat; byte[] data; }
    static class Audio { int a, c; long b; }
    static class Face { int status, light, liveness = -1, frames; boolean useLiveness, useChallenge; double motion; byte[] last; float[] sum = new float[DIM]; long challenge = put(new int[1]); }
    static class Voice { float energy; int noise, quality, segmentFrames, silentFrames; long endpoints, good; float[] sum = new float[BANDS], segment = new float[BANDS]; }
    static class Recognizer {
        boolean enroller, started; int modes, security = 2, combination; String user = "", logPath = "", statePath = "", result = "", sessionLog;
        Map<Integer, Object> descriptors = new HashMap<>(); Map<String, String> metadata = new LinkedHashMap<>();
        Map<String, float[][]> users = new LinkedHashMap<>(); Face face = new Face(); Voice voice = new Voice();
        long faceId = put(face), voiceId = put(voice);
    }

    @Implementation protected static void overrideTempDir(String dir) { tempDir = dir; }
    @Implementation protected static String getSmmaVersion() { return VERSION; }
    @Implementation protected static void saveAssetManager(@ClassName("android.content.res.AssetManager") Object assets) { }
    @Implementation protected static String modeToString(int v) { return MODES[v]; }
    @Implementation protected static int modeFromString(String s) { return index(MODES, s); }
    @Implementation protected static String securityLevelToString(int v) { return LEVELS[v]; }
    @Implementation protected static int securityLevelFromString(String s) { return index(LEVELS, s); }
    @Implementation protected static String combinationMethodToString(int v) { return COMBINATIONS[v]; }
    @Implementation protected static int combinationMethodFromString(String s) { return index(COMBINATIONS, s); }

    // Descriptors and containers
    @Implementation protected static long new_ImageDescriptor__SWIG_0() { return put(new Image()); }
    @Implementation protected static long new_ImageDescriptor__SWIG_1(int cols, int rows, int componentSize, boolean isFloat, int format) {
        Image i = new Image(); i.cols = cols; i.rows = rows; i.componentSize = componentSize; i.isFloat = isFloat; i.format = format; return put(i);
    }
    @Implementation protected static int ImageDescriptor_getCols(long p, @ClassName("com.veldenia.smma.ImageDescriptor") Object o) { return SmmaNative.<Image>get(p).cols; }
    @Implementation protected static int ImageDescriptor_getRows(long p, @ClassName("com.veldenia.smma.ImageDescriptor") Object o) { return SmmaNative.<Image>get(p).rows; }
    @Implementation protected static void delete_ImageDescriptor(long p) { delete(p); }
    @Implementation protected static long new_AudioDescriptor__SWIG_0() { return put(new Audio()); }
    @Implementation protected static long new_AudioDescriptor__SWIG_1(int a, long b, int c) { Audio d = new Audio(); d.a = a; d.b = b; d.c = c; return put(d); }
    @Implementation protected static long AudioDescriptor_SWIGUpcast(long p) { return p; }
    @Implementation protected static void delete_AudioDescriptor(long p) { delete(p); }
    @Implementation protected static long new_DataDescriptor__SWIG_0() { return put(new Image()); }
    @Implementation protected static void delete_DataDescriptor(long p) { delete(p); }
    @Implementation protected static byte[] DataContainer_getData(long p, @ClassName("com.veldenia.smma.DataContainer") Object o) { return SmmaNative.<Image>get(p).data; }
    @Implementation protected static void delete_DataContainer(long p) { delete(p); }
    @Implementation protected static long ImageDescriptor_SWIGUpcast(long p) { return p; }
    @Implementation protected static long ImageContainer_getImageDescriptor(long p, @ClassName("com.veldenia.smma.ImageContainer") Object o) { return p; }
    @Implementation protected static long ImageContainer_SWIGSmartPtrUpcast(long p) { return p; }
    @Implementation protected static void delete_ImageContainer(long p) { delete(p); }

    /** rows x cols RGBA pixels, centerColor in the middle fading radially to edgeColor. */
    @Implementation protected static long ImageUtils_makeCenterGradientImage__SWIG_1(long rows, long cols, int edgeColor, int centerColor) {
        Image img = new Image(); img.rows = (int) rows; img.cols = (int) cols; img.componentSize = 1; img.format = 4;
        img.data = new byte[img.rows * img.cols * 4];
        double max = Math.hypot(cols / 2.0, rows / 2.0);
        for (int y = 0, k = 0; y < rows; y++) for (int x = 0; x < cols; x++) {
            double t = Math.hypot(x - cols / 2.0, y - rows / 2.0) / max;
            for (int shift : new int[]{16, 8, 0, 24}) {
                int c = (int) Math.round(((centerColor >>> shift) & 255) * (1 - t) + ((edgeColor >>> shift) & 255) * t);
                img.data[k++] = (byte) c;
            }
        }
        return put(img);
    }

    // Face state
    @Implementation protected static void delete_RecognizerState(long p) { }
    @Implementation protected static int FaceRecognizerState_getFaceStatus(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).status; }
    @Implementation protected static void FaceRecognizerState_setEyesOpenSecurityLevel(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o, int v) { }
    @Implementation protected static void FaceRecognizerState_setUseEyesOpen(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o, boolean v) { }
    @Implementation protected static void FaceRecognizerState_setUseLiveness(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o, boolean v) { SmmaNative.<Face>get(p).useLiveness = v; }
    @Implementation protected static void FaceRecognizerState_setUseLivenessChallenge(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o, boolean v) { SmmaNative.<Face>get(p).useChallenge = v; }
    @Implementation protected static boolean FaceRecognizerState_getUseLiveness(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).useLiveness; }
    @Implementation protected static boolean FaceRecognizerState_getUseLivenessChallenge(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).useChallenge; }
    @Implementation protected static int FaceRecognizerState_getSessionLivenessResult(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).liveness; }
    @Implementation protected static long FaceRecognizerState_getFaceLivenessChallengeState(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).challenge; }
    @Implementation protected static int FaceRecognizerState_getLightStatus(long p, @ClassName("com.veldenia.smma.FaceRecognizerState") Object o) { return SmmaNative.<Face>get(p).light; }
    @Implementation protected static long FaceRecognizerState_SWIGUpcast(long p) { return p; }
    @Implementation protected static void delete_FaceRecognizerState(long p) { }
    // No liveness challenge is run: the challenge stays in its first state.
    @Implementation protected static void FaceLivenessChallengeState_setNumberChallengeTargets(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o, long n) { }
    @Implementation protected static int FaceLivenessChallengeState_getChallengeStatus(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return 0; }
    @Implementation protected static int FaceLivenessChallengeState_getChallengeTarget(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return 0; }
    @Implementation protected static int FaceLivenessChallengeState_getChallengeFeedback(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return 0; }
    @Implementation protected static int FaceLivenessChallengeState_getChallengeFailureStatus(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return 0; }
    @Implementation protected static String FaceLivenessChallengeState_getChallengeStatusString__SWIG_0(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return "not_started"; }
    @Implementation protected static String FaceLivenessChallengeState_getChallengeTargetString__SWIG_0(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return "none"; }
    @Implementation protected static String FaceLivenessChallengeState_getChallengeFeedbackString__SWIG_0(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return "none"; }
    @Implementation protected static String FaceLivenessChallengeState_getChallengeFailureStatusString__SWIG_0(long p, @ClassName("com.veldenia.smma.FaceLivenessChallengeState") Object o) { return "none"; }
    @Implementation protected static void delete_FaceLivenessChallengeState(long p) { }

    // Voice state
    @Implementation protected static float VoiceRecognizerState_getEnergy(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o) { return SmmaNative.<Voice>get(p).energy; }
    @Implementation protected static int VoiceRecognizerState_getNoiseStatus(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o) { return SmmaNative.<Voice>get(p).noise; }
    @Implementation protected static boolean VoiceRecognizerState_isDone(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o) { return SmmaNative.<Voice>get(p).good >= PHRASES; }
    @Implementation protected static long VoiceRecognizerState_getNumEndpoints(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o) { return SmmaNative.<Voice>get(p).endpoints; }
    @Implementation protected static long VoiceRecognizerState_getNumGoodEndpoints(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o) { return SmmaNative.<Voice>get(p).good; }
    @Implementation protected static void VoiceRecognizerState_setQualityCheckLevel(long p, @ClassName("com.veldenia.smma.VoiceRecognizerState") Object o, int v) { SmmaNative.<Voice>get(p).quality = v; }
    @Implementation protected static long VoiceRecognizerState_SWIGUpcast(long p) { return p; }
    @Implementation protected static void delete_VoiceRecognizerState(long p) { }

    // Results
    @Implementation protected static String AuthenticationResult_getUser(long p, @ClassName("com.veldenia.smma.AuthenticationResult") Object o) { return SmmaNative.<Recognizer>get(p).result; }
    @Implementation protected static String AuthenticationResult_toString(long p, @ClassName("com.veldenia.smma.AuthenticationResult") Object o) { return "user=" + SmmaNative.<Recognizer>get(p).result; }
    @Implementation protected static void delete_AuthenticationResult(long p) { }

    // Recognizers: one object serves every level of the wrapper chain.
    @Implementation protected static long new_MultiAuthenticator() { return put(new Recognizer()); }
    @Implementation protected static long new_MultiEnroller() { Recognizer r = new Recognizer(); r.enroller = true; return put(r); }
    @Implementation protected static long MultiAuthenticator_SWIGUpcast(long p) { return p; }
    @Implementation protected static long MultiEnroller_SWIGUpcast(long p) { return p; }
    @Implementation protected static long MultiRecognizer_SWIGUpcast(long p) { return p; }
    @Implementation protected static long MultiAuthenticator_getAuthenticationResult(long p, @ClassName("com.veldenia.smma.MultiAuthenticator") Object o) { return p; }
    @Implementation protected static void MultiAuthenticator_stop(long p, @ClassName("com.veldenia.smma.MultiAuthenticator") Object o) { stop(p); }
    @Implementation protected static void MultiAuthenticator_load__SWIG_1(long p, @ClassName("com.veldenia.smma.MultiAuthenticator") Object o, String[] models, byte[] data) { load(p, data); }
    @Implementation protected static void MultiRecognizer_load__SWIG_1(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, String[] models, byte[] data) { load(p, data); }
    @Implementation protected static void MultiAuthenticator_setCombinationMethod(long p, @ClassName("com.veldenia.smma.MultiAuthenticator") Object o, int v) { SmmaNative.<Recognizer>get(p).combination = v; }
    @Implementation protected static void MultiAuthenticator_setSecurityLevel__SWIG_0(long p, @ClassName("com.veldenia.smma.MultiAuthenticator") Object o, int v) { SmmaNative.<Recognizer>get(p).security = v; }
    @Implementation protected static void delete_MultiAuthenticator(long p) { delete(p); }
    @Implementation protected static void delete_MultiEnroller(long p) { delete(p); }
    @Implementation protected static void delete_MultiRecognizer(long p) { delete(p); }
    @Implementation protected static void delete_Recognizer(long p) { delete(p); }
    @Implementation protected static boolean MultiRecognizer_usesMode(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, int mode) { return (SmmaNative.<Recognizer>get(p).modes & mode) == mode; }
    @Implementation protected static void MultiRecognizer_setModeDescriptor(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, int mode, long d, @ClassName("com.veldenia.smma.DataDescriptor") Object desc) {
        // the recognizer keeps the descriptor itself: the caller's wrapper may be collected, and its object deleted, at once
        Recognizer r = get(p); r.modes |= mode; r.descriptors.put(mode, get(d));
    }
    @Implementation protected static String[] MultiRecognizer_getUsers(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { return SmmaNative.<Recognizer>get(p).users.keySet().toArray(new String[0]); }
    @Implementation protected static void MultiRecognizer_setLogPath(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, String v) { SmmaNative.<Recognizer>get(p).logPath = v; }
    @Implementation protected static void MultiRecognizer_setAuthStatePath(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, String v) { SmmaNative.<Recognizer>get(p).statePath = v; }
    @Implementation protected static void MultiRecognizer_addMetadata(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, String k, String v) { SmmaNative.<Recognizer>get(p).metadata.put(k, v); }
    @Implementation protected static void MultiRecognizer_setUseHardwareAcceleration(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, boolean v) { }
    @Implementation protected static void MultiRecognizer_start(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { SmmaNative.<Recognizer>get(p).started = true; }
    @Implementation protected static void MultiEnroller_start(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o) { SmmaNative.<Recognizer>get(p).started = true; }
    @Implementation protected static void MultiRecognizer_stop(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { stop(p); }
    @Implementation protected static void MultiEnroller_stop(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o) { stop(p); }
    @Implementation protected static boolean MultiRecognizer_isStarted(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { return SmmaNative.<Recognizer>get(p).started; }
    @Implementation protected static long MultiRecognizer_getFaceRecognizerState(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { return SmmaNative.<Recognizer>get(p).faceId; }
    @Implementation protected static long MultiRecognizer_getVoiceRecognizerState(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { return SmmaNative.<Recognizer>get(p).voiceId; }
    @Implementation protected static void MultiEnroller_setCurrUser(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o, String v) { SmmaNative.<Recognizer>get(p).user = v; }
    @Implementation protected static byte[] MultiEnroller_getMedia(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o) { byte[] last = SmmaNative.<Recognizer>get(p).face.last; return last == null ? new byte[0] : last; }
    @Implementation protected static void MultiEnroller_loadMedia__SWIG_1(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o, byte[] media) { }

    /** Voice needs PHRASES good speech segments, face FACE_FRAMES frames; each used mode must be done. */
    @Implementation protected static boolean MultiEnroller_isEnrollmentDone(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o) {
        Recognizer r = get(p);
        return r.modes != 0 && ((r.modes & VOICE) == 0 || r.voice.good >= PHRASES) && ((r.modes & FACE) == 0 || r.face.frames >= FACE_FRAMES);
    }

    /** The loaded users plus the current one, with the templates of this session. */
    @Implementation protected static byte[] MultiEnroller_getEnrollment(long p, @ClassName("com.veldenia.smma.MultiEnroller") Object o) throws IOException {
        Recognizer r = get(p);
        Map<String, float[][]> users = new LinkedHashMap<>(r.users);
        users.put(r.user, templates(r));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(users.size());
        for (Map.Entry<String, float[][]> user : users.entrySet()) {
            out.writeUTF(user.getKey());
            for (float[] t : user.getValue()) { out.writeInt(t.length); for (float f : t) out.writeFloat(f); }
        }
        return bytes.toByteArray();
    }

    static void load(long p, byte[] data) {
        Recognizer r = get(p);
        r.users.clear();
        if (data == null || data.length == 0) {
            if (!r.enroller) throw new RuntimeException("no users enrolled");
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readInt(); n > 0; n--) {
                String user = in.readUTF();
                float[][] t = new float[2][];
                for (int m = 0; m < 2; m++) { t[m] = new float[in.readInt()]; for (int i = 0; i < t[m].length; i++) t[m][i] = in.readFloat(); }
                r.users.put(user, t);
            }
        } catch (IOException e) {
            throw new RuntimeException("bad enrollment data", e);
        }
    }

    /** Mean face grid and mean voice band profile of the session, each normalised. */
    static float[][] templates(Recognizer r) { return new float[][]{normalise(r.face.sum), normalise(r.voice.sum)}; }

    static float[] normalise(float[] v) {
        float[] out = v.clone(); double mean = 0, norm = 0;
        for (float f : out) mean += f / out.length;
        for (int i = 0; i < out.length; i++) { out[i] -= mean; norm += out[i] * out[i]; }
        if (norm > 0) for (int i = 0; i < out.length; i++) out[i] /= Math.sqrt(norm);
        return out;
    }

    static double distance(float[] a, float[] b) {
        if (a.length == 0 || b.length != a.length) return 2;
        double dot = 0; for (int i = 0; i < a.length; i++) dot += a[i] * b[i];
        return 1 - dot;
    }

    static void stop(long p) {
        Recognizer r = get(p);
        if (r == null || !r.started) return;
        r.started = false;
        if (!r.logPath.isEmpty()) {
            StringBuilder log = new StringBuilder("modes=" + r.modes + "\nuser=" + (r.enroller ? r.user : r.result) + "\n");
            for (Map.Entry<String, String> e : r.metadata.entrySet()) log.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            File file = new File(r.logPath, "session-" + System.currentTimeMillis() + ".log");
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
                r.sessionLog = file.getPath();
            } catch (IOException e) {
                r.sessionLog = null;
            }
        }
    }

    @Implementation protected static String MultiRecognizer_getSessionLogPath(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o) { return SmmaNative.<Recognizer>get(p).sessionLog; }

    /** Feeds one camera frame (mode 2, NV21) or one block of 16-bit PCM audio (mode 1). */
    @Implementation protected static void MultiRecognizer_processData(long p, @ClassName("com.veldenia.smma.MultiRecognizer") Object o, int mode, long time, byte[] data) {
        Recognizer r = get(p);
        if (mode == FACE) face(r, data); else if (mode == VOICE) voice(r, data);
        if (!r.enroller && r.result.isEmpty()) match(r);
    }

    static void face(Recognizer r, byte[] data) {
        Image d = (Image) r.descriptors.get(FACE);
        // Frames are described rotated (height first); the Y plane is width x height bytes.
        int w = d != null && d.rows > 0 ? d.rows : 1, h = d != null && d.cols > 0 ? d.cols : Math.max(1, data.length / w);
        float[] grid = new float[DIM]; double mean = 0;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int i = y * w + x; if (i >= data.length) break;
            int v = data[i] & 255; grid[(y * 16 / h) * 16 + x * 16 / w] += v; mean += v;
        }
        mean /= Math.max(1, (long) w * h);
        Face f = r.face;
        if (f.last != null && f.last.length == data.length) {
            long diff = 0; for (int i = 0; i < data.length; i += 64) diff += Math.abs((data[i] & 255) - (f.last[i] & 255));
            f.motion += diff / (data.length / 64.0 + 1);
        }
        f.last = data.clone();
        // status and light codes: 1 good, 2 poor (dim), 3 nothing usable (dark)
        f.light = mean < 40 ? 3 : mean < 80 ? 2 : 1;
        f.status = f.light;
        if (f.status != 1) return;
        float[] n = normalise(grid);
        for (int i = 0; i < DIM; i++) f.sum[i] += n[i];
        f.frames++;
        // A still picture held to the camera barely changes between frames.
        if (f.frames >= FACE_FRAMES) f.liveness = f.motion / f.frames > 0.5 ? 1 : 0;
    }

    static void voice(Recognizer r, byte[] data) {
        Voice v = r.voice; float[] bands = new float[BANDS]; double energy = 0; int n = data.length / 2;
        for (int i = 0; i < n; i++) {
            int s = (short) ((data[2 * i] & 255) | (data[2 * i + 1] << 8));
            energy += (double) s * s;
            // crude band split: absolute first differences over BANDS equal slices of the block
            if (i > 0) bands[i * BANDS / n] += Math.abs(s - (short) ((data[2 * i - 2] & 255) | (data[2 * i - 1] << 8)));
        }
        v.energy = (float) Math.min(1, Math.sqrt(energy / Math.max(1, n)) / 8192);
        // noise codes: 1 fine, 3 too loud
        v.noise = v.energy > 0.9f ? 3 : 1;
        if (v.energy > 0.05f) {
            v.segmentFrames++; v.silentFrames = 0;
            float[] nb = normalise(bands); for (int i = 0; i < BANDS; i++) v.segment[i] += nb[i];
        } else if (v.segmentFrames > 0 && ++v.silentFrames >= 5) {
            v.endpoints++;
            if (v.segmentFrames >= 10) { v.good++; for (int i = 0; i < BANDS; i++) v.sum[i] += v.segment[i]; }
            v.segmentFrames = 0; v.segment = new float[BANDS];
        }
    }

    /** Distance limits per security level: stricter levels need closer templates. */
    static final double[] LIMITS = {0.5, 0.4, 0.3, 0.2, 0.1};

    static void match(Recognizer r) {
        boolean faceReady = (r.modes & FACE) != 0 && r.face.frames >= FACE_FRAMES;
        boolean voiceReady = (r.modes & VOICE) != 0 && r.voice.good >= 1;
        if (!faceReady && !voiceReady) return;
        float[][] probe = templates(r);
        double limit = LIMITS[Math.max(0, Math.min(LIMITS.length - 1, r.security))];
        List<String> matched = new ArrayList<>();
        for (Map.Entry<String, float[][]> user : r.users.entrySet()) {
            boolean face = faceReady && distance(probe[0], user.getValue()[0]) <= limit;
            boolean voice = voiceReady && distance(probe[1], user.getValue()[1]) <= limit;
            boolean both = r.combination == 1 && r.modes == 3;
            if (both ? face && voice : face || voice) matched.add(user.getKey());
        }
        if (matched.size() == 1) r.result = matched.get(0);
    }
}
