package app.document.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import asia.liquidinc.ekyc.repackage.ImageException;

import java.io.ByteArrayOutputStream;

/**
 * Turns the card's images (JPEG 2000 face photos, TIFF images) into JPEG. The platform decodes
 * neither format on most devices; bytes it cannot decode are passed on as they came.
 */
public class CardImageDecoder implements ChipListener2 {
    public final Context context;

    public CardImageDecoder(Context context) {
        this.context = context;
    }

    public byte[] decodeJp2ToJpeg(byte[] data) throws ImageException {
        return toJpeg(data);
    }

    public byte[] convertTiffToJpeg(byte[] data) throws ImageException {
        return toJpeg(data);
    }

    /**
     * An external character: the bare image data gets a TIFF header built from its tag (the
     * size) and its length.
     */
    public byte[] convertSizedImage(byte[] data, String tag) throws ImageException {
        if (data == null || tag == null) {
            throw new ImageException("external character is null");
        }
        byte[] header;
        try {
            header = ResidenceCardHelper.buildHeaderBytes(tag, data.length);
        } catch (NumberFormatException e) {
            throw new ImageException(e.getMessage());
        }
        byte[] tiff = new byte[header.length + data.length];
        System.arraycopy(header, 0, tiff, 0, header.length);
        System.arraycopy(data, 0, tiff, header.length, data.length);
        return convertTiffToJpeg(tiff);
    }

    private byte[] toJpeg(byte[] data) throws ImageException {
        if (data == null) {
            throw new ImageException("image is null");
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
            throw new ImageException("JPEG encode failed");
        }
        return out.toByteArray();
    }
}
