/*
 * FaceEndpoints: the eKYC stand-in's face photos, as the SDK's FaceApiClient / ChipDataUploader send
 * them (API version 1.0.0):
 *   - POST /face_photos/init: starts the applicant's face check (201), dropping earlier photos;
 *   - POST /face_photos/image: a multipart upload of the front photo (base), the facial-muscle photo
 *     (muscleA) or the three flash photos (flashCyan, flashBlack, flashRandom), each followed by its
 *     <name>Hash part, then oneTimeKey and challengeCode; it needs an unused challenge, the photos are
 *     decrypted (AES key from oneTimeKey, IV challengeCode) and kept (201);
 *   - GET /face_photos/verification?flashRandomColor=#rrggbb: 200 {completedProcess [1, 2] (1 only
 *     when the identity document was verified, else other [id_doc_not_verified]), selfieIDDocResult,
 *     selfieMotionResult} once base, muscleA and the flash photos are in, else 400 (4001), which the
 *     SDK polls again.
 * The scores are computed from the photos: each photo's face (its skin region) becomes a 16x16
 * brightness grid; selfieIDDocResult is 400 times the cosine similarity of the front photo's and the
 * flash photos' grids (one person in all of them), selfieMotionResult 400 times the share of the
 * face the mouth opened between the front and the muscle photo, relative to a wide-open "ahhh" (a
 * still photo shows no change). The SDK reads 388 or more as a match.
 */
package stubs.ekyc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;

import stubs.tflite.FaceModels;

public final class FaceEndpoints {
    static final String[] PHOTOS = {"base", "muscleA", "flashCyan", "flashBlack", "flashRandom"};
    /** The decrypted photos (JPEG) of each applicant (by id), by part name. */
    public static final Map<String, Map<String, byte[]>> PHOTOS_BY_APPLICANT = new ConcurrentHashMap<>();

    private FaceEndpoints() {
    }

    static void add(EkycServer server) {
        server.handle("POST /face_photos/init", "1.0.0", q -> {
            PHOTOS_BY_APPLICANT.put(q.applicant.id, new ConcurrentHashMap<>());
            return new EkycServer.Reply(201, new org.json.JSONObject());
        });
        server.handle("POST /face_photos/image", "1.0.0", q -> upload(server, q));
        server.handle("GET /face_photos/verification", "1.0.0", FaceEndpoints::verification);
    }

    static EkycServer.Reply upload(EkycServer server, EkycServer.Req q) throws EkycServer.Fail {
        Map<String, byte[]> photos = PHOTOS_BY_APPLICANT.get(q.applicant.id);
        if (photos == null) throw new EkycServer.Fail(400, "4002", "Face check not started");
        if (q.applicant.challenges.poll() == null) throw new EkycServer.Fail(400, "1003", "No challenge issued");
        byte[] key = server.oneTimeKey(q.part("oneTimeKey").text());
        byte[] iv = EkycServer.base64(q.part("challengeCode").text(), "challengeCode");
        int found = 0;
        for (String name : PHOTOS) {
            List<EkycServer.Part> parts = q.partsNamed(name);
            if (parts.isEmpty()) continue;
            q.part(name + "Hash");
            byte[] jpeg = EkycServer.aes(Cipher.DECRYPT_MODE, key, iv, parts.get(0).data);
            if (image(jpeg) == null) throw new EkycServer.Fail(400, "4003", name + " is not a photo");
            photos.put(name, jpeg);
            found++;
        }
        if (found == 0) throw new EkycServer.Fail(400, "1002", "No photo in the upload");
        return new EkycServer.Reply(201, new org.json.JSONObject());
    }

    static EkycServer.Reply verification(EkycServer.Req q) throws EkycServer.Fail {
        Map<String, byte[]> photos = PHOTOS_BY_APPLICANT.get(q.applicant.id);
        for (String name : PHOTOS) {
            if (photos == null || !photos.containsKey(name)) throw new EkycServer.Fail(400, "4001", "Face photos incomplete");
        }
        float[] base = grid(image(photos.get("base")));
        float similarity = 1f;
        for (String flash : new String[] {"flashCyan", "flashBlack", "flashRandom"}) {
            similarity = Math.min(similarity, cosine(base, grid(image(photos.get(flash)))));
        }
        float motion = Math.max(0f, mouth(image(photos.get("muscleA"))) - mouth(image(photos.get("base")))) / 0.12f;
        boolean document = q.applicant.identity != null;
        return new EkycServer.Reply(200, EkycServer.obj("completedProcess", document ? new JSONArray().put(1).put(2) : new JSONArray().put(2),
                "selfieIDDocResult", Math.round(400 * Math.max(0f, similarity)),
                "selfieMotionResult", Math.round(400 * Math.min(1f, motion)),
                "other", document ? new JSONArray() : new JSONArray().put("id_doc_not_verified")));
    }

    static BufferedImage image(byte[] jpeg) {
        try {
            return ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            return null;
        }
    }

    /** The face's box (the skin region, as the face model finds it): left, top, right, bottom; the whole picture without skin. */
    static int[] face(BufferedImage image) {
        int width = image.getWidth(), height = image.getHeight();
        int[][] rgb = new int[width * height][];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = image.getRGB(x, y);
                rgb[y * width + x] = new int[] {p >> 16 & 0xff, p >> 8 & 0xff, p & 0xff};
            }
        }
        int[] face = FaceModels.face(rgb, width, height);
        return face == null ? new int[] {0, 0, width, height} : face;
    }

    /** The face's 16x16 brightness grid, less its mean. */
    static float[] grid(BufferedImage image) {
        int[] f = face(image);
        float[] g = new float[256];
        int[] n = new int[256];
        float mean = 0;
        for (int y = f[1]; y < f[3]; y++) {
            for (int x = f[0]; x < f[2]; x++) {
                int rgb = image.getRGB(x, y);
                int cell = (y - f[1]) * 16 / (f[3] - f[1]) * 16 + (x - f[0]) * 16 / (f[2] - f[0]);
                g[cell] += 0.299f * (rgb >> 16 & 0xff) + 0.587f * (rgb >> 8 & 0xff) + 0.114f * (rgb & 0xff);
                n[cell]++;
            }
        }
        for (int i = 0; i < 256; i++) {
            g[i] = n[i] == 0 ? 0 : g[i] / n[i];
            mean += g[i] / 256;
        }
        for (int i = 0; i < 256; i++) g[i] -= mean;
        return g;
    }

    static float cosine(float[] a, float[] b) {
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += a[i] * b[i];
            aa += a[i] * a[i];
            bb += b[i] * b[i];
        }
        return aa == 0 || bb == 0 ? 0f : (float) (ab / Math.sqrt(aa * bb));
    }

    /** The mouth's opening: the height of the dark rows in the face's lower part, as a share of the face's height. */
    static float mouth(BufferedImage image) {
        int[] f = face(image);
        int cx = (f[0] + f[2]) / 2, w = (f[2] - f[0]) / 4, rows = 0;
        for (int y = f[1] + (f[3] - f[1]) * 6 / 10; y < f[3]; y++) {
            for (int x = cx - w; x < cx + w; x++) {
                int rgb = image.getRGB(x, y);
                if (0.299f * (rgb >> 16 & 0xff) + 0.587f * (rgb >> 8 & 0xff) + 0.114f * (rgb & 0xff) < 100) {
                    rows++;
                    break;
                }
            }
        }
        return rows / (float) (f[3] - f[1]);
    }
}
