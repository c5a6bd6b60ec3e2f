/*
 * DocumentPhotos: the eKYC stand-in's document-photo endpoints (EkycServer registers them), written from
 * the SDK's callers (ChipRequester's send and fetch tasks, ApiClient2.uploadImage /
 * fetchVerificationResult):
 *   - POST /id_doc_photos/image (multipart: file, the JPEG AES-CBC encrypted under the one-time key;
 *     photoType front / diagonal / back; fileHash; oneTimeKey, RSA encrypted; challengeCode, the IV):
 *     needs a started photo document (POST /id_doc_photos/init with a photo idDocType), or the back of
 *     a residence card read by its IC chip, and an unused challenge; the picture is decrypted, must be a JPEG, and is kept per applicant. 201 {}.
 *   - GET /id_doc_photos/verification: for an IC chip document EkycServer's own answer; for a photo
 *     document 200 {completedProcess, other, selfieIDDocResult, selfieMotionResult} computed from the
 *     kept pictures: nothing completed until the front, diagonal
 *     and back (a My Number card, "02", has no back photo) are in; then completedProcess [1] when the front and the diagonal show the same card
 *     (their colours agree), else other ["compare_front_diagonal"].
 */
package stubs.ekyc;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DocumentPhotos {
    static final String[] SIDES = {"front", "diagonal", "back"};
    /** Pictures by applicant API key, then by photoType. */
    static final Map<String, Map<String, byte[]>> PHOTOS = new ConcurrentHashMap<>();

    private DocumentPhotos() {
    }

    static void register(EkycServer server) {
        server.handle("POST /id_doc_photos/image", "1.0.0", q -> image(server, q));
        server.handle("GET /id_doc_photos/verification", "1.0.0", q -> verification(server, q));
    }

    static EkycServer.Reply image(EkycServer server, EkycServer.Req q) throws EkycServer.Fail {
        String type = q.applicant.idDocType;
        String side = q.part("photoType").text();
        // a photo document's sides; of an IC chip document only a residence card's back, which its chip doesn't hold
        boolean photo = type != null && (type.startsWith("0") || type.endsWith("3") && "back".equals(side));
        if (!photo) throw new EkycServer.Fail(400, "1011", "No photo document was started");
        if (!java.util.Arrays.asList(SIDES).contains(side)) throw new EkycServer.Fail(400, "1001", "Bad field: photoType");
        if (q.applicant.challenges.poll() == null) throw new EkycServer.Fail(400, "1003", "No challenge issued");
        byte[] key = server.oneTimeKey(q.part("oneTimeKey").text());
        byte[] iv = EkycServer.base64(q.part("challengeCode").text(), "challengeCode");
        byte[] jpeg = EkycServer.aes(Cipher.DECRYPT_MODE, key, iv, q.part("file").data);
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            throw new EkycServer.Fail(400, "1004", "file is not a JPEG picture");
        }
        PHOTOS.computeIfAbsent(q.applicant.apiKey, k -> new ConcurrentHashMap<>()).put(side, jpeg);
        return new EkycServer.Reply(201, new JSONObject());
    }

    static EkycServer.Reply verification(EkycServer server, EkycServer.Req q) throws EkycServer.Fail {
        String type = q.applicant.idDocType;
        if (type == null || !type.startsWith("0")) return server.verification(q);
        Map<String, byte[]> photos = PHOTOS.getOrDefault(q.applicant.apiKey, Map.of());
        JSONArray completed = new JSONArray();
        JSONArray other = new JSONArray();
        boolean all = true;
        for (String side : SIDES) {
            all &= photos.containsKey(side) || side.equals("back") && type.equals("02");
        }
        if (all) {
            if (sameCard(photos.get("front"), photos.get("diagonal"))) {
                completed.put(1);
            } else {
                other.put("compare_front_diagonal");
            }
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("completedProcess", completed);
            answer.put("other", other);
            answer.put("selfieIDDocResult", 0);
            answer.put("selfieMotionResult", 0);
            return new EkycServer.Reply(200, answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The two pictures' mean colours lie within a sixth of the range of each other. */
    static boolean sameCard(byte[] a, byte[] b) throws EkycServer.Fail {
        float[] ma = mean(a), mb = mean(b);
        for (int c = 0; c < 3; c++) {
            if (Math.abs(ma[c] - mb[c]) > 255 / 6f) {
                return false;
            }
        }
        return true;
    }

    static float[] mean(byte[] jpeg) throws EkycServer.Fail {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(jpeg));
            if (picture == null) throw new EkycServer.Fail(400, "1004", "file is not a JPEG picture");
            float[] sum = new float[3];
            int n = picture.getWidth() * picture.getHeight();
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    int p = picture.getRGB(x, y);
                    sum[0] += (p >> 16) & 0xff;
                    sum[1] += (p >> 8) & 0xff;
                    sum[2] += p & 0xff;
                }
            }
            return new float[]{sum[0] / n, sum[1] / n, sum[2] / n};
        } catch (IOException e) {
            throw new EkycServer.Fail(400, "1004", "file can't be read");
        }
    }
}
