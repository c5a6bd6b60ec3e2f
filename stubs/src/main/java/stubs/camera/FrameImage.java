// Part of the camera-frame stand-in (FrameFeed): one camera frame as a YUV_420_888 Image, its three
// planes (Y, U, V; 8 bits a sample, chroma at half resolution) computed from the picture's pixels
// with the BT.601 full-range formulas the camera's JPEG / YUV conversions use.
package stubs.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class FrameImage extends Image {
    private final int width, height;
    private final long timestamp;
    private final Plane[] planes;

    FrameImage(int[] argb, int width, int height, long timestamp) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        byte[] y = new byte[width * height];
        int cw = width / 2, ch = height / 2;
        byte[] u = new byte[cw * ch];
        byte[] v = new byte[cw * ch];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = argb[row * width + col];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                y[row * width + col] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if (row % 2 == 0 && col % 2 == 0 && row / 2 < ch && col / 2 < cw) {
                    u[(row / 2) * cw + col / 2] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
                    v[(row / 2) * cw + col / 2] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
                }
            }
        }
        planes = new Plane[]{new FramePlane(y, width), new FramePlane(u, cw), new FramePlane(v, cw)};
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /**
     * Closing frees nothing here, and the planes stay readable afterwards; on a camera's Image, by
     * contrast, calls made after close throw IllegalStateException.
     */
    @Override
    public void close() {
    }

    private static final class FramePlane extends Plane {
        private final byte[] data;
        private final int rowStride;

        FramePlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data);
        }
    }
}
