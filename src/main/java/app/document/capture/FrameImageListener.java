/*
 * Turns each camera frame from the ImageReader into an NV21 byte array and passes it to the
 * controller's frame callback. Frames are dropped while controller.running or controller.ready is
 * set, or while no preview size exists. Otherwise the planes are packed into jpegBytes and the
 * chroma is interleaved into previewBytes. The frame, with its size, sensor orientation and
 * facing, is then stored in the shared yuvReader before the callback is posted to apiLevelWrapper.
 * The controller's byte arrays are reused across frames and are reallocated only when a size
 * changes.
 */
package app.document.capture;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 画像データをコピーしてフレームにセット
 */
public class FrameImageListener implements ImageReader.OnImageAvailableListener {
    public final CameraController controller;
    public final CameraFacing facing;

    public FrameImageListener(CameraController controller, CameraFacing facing) {
        this.controller = controller;
        this.facing = facing;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (controller.running) return;
        if (controller.previewSize.getWidth() == 0 || controller.previewSize.getHeight() == 0) return;
        Image image = reader.acquireLatestImage();
        if (image == null) return;
        boolean ready;
        synchronized (controller) {
            ready = controller.ready;
        }
        // A dropped image is closed here so that the reader can hand out its buffer again; an
        // image left open keeps one of the reader's limited slots in use.
        if (ready) {
            image.close();
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();

        int channelOffset = 0;
        int outputStride = 0;

        int bitsPerPixel = ImageFormat.getBitsPerPixel(35);
        int neededBufferSize = width * height * bitsPerPixel / 8;
        if (controller.jpegBytes == null || controller.jpegBytes.length != neededBufferSize) {
            controller.jpegBytes = new byte[neededBufferSize];
        }
        int rowStride = planes[0].getRowStride();
        if (controller.rawBytes == null || controller.rawBytes.length != rowStride) {
            controller.rawBytes = new byte[rowStride];
        }

        for (int i = 0; i < planes.length; i++)  {
            ByteBuffer buffer = planes[i].getBuffer();
            rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();

            // Plane 0 is full size, while the other planes are halved in each direction, so a
            // 640x480 frame copies 320x240 samples from each of them.
            int w = (i == 0) ? width : width / 2;
            int h = (i == 0) ? height : height / 2;
            for (int row = channelOffset; row < h; row++) {
                int bytesPerPixel = ImageFormat.getBitsPerPixel(35) / 8;
                // When samples are packed with no gaps, a whole row is copied at once and the
                // row's padding up to rowStride is skipped. The skip is left out on the last row,
                // whose padding may not be in the buffer.
                if (pixelStride == bytesPerPixel) {
                    int length = w * bytesPerPixel;
                    buffer.get(controller.jpegBytes, outputStride, length);
                    if (h - row != 1) {
                        ((Buffer) buffer).position(buffer.position() + rowStride - length);
                    }
                    outputStride += length;
                } else {
                    // When there are gaps between samples, the row is read into rawBytes and every
                    // pixelStride-th byte is kept. The last row ends right after its final sample,
                    // so with width 640 and pixel stride 2 it reads 639 bytes instead of a full
                    // stride.
                    if (h - row == 1) {
                        buffer.get(controller.rawBytes, 0, width - pixelStride + 1);
                    } else {
                        buffer.get(controller.rawBytes, 0, rowStride);
                    }
                    for (int col = 0; col < w; col++) {
                        controller.jpegBytes[outputStride++] = controller.rawBytes[pixelStride * col];
                    }
                }
            }
        }

        if (controller.previewBytes == null || controller.previewBytes.length != controller.jpegBytes.length) {
            controller.previewBytes = new byte[controller.jpegBytes.length];
        }

        {
            // convert to NV21 (interleaved VU)
            byte[] jpeg = controller.jpegBytes;
            byte[] buffer = controller.previewBytes;
            // Example for a 4x2 frame: blocks is 8 and half is 2. Bytes 0-7 are copied as they
            // are, then output bytes 8, 9, 10 and 11 take input bytes 10, 8, 11 and 9, putting
            // each plane-2 byte before its plane-1 byte.
            int blocks = image.getWidth() * image.getHeight();
            int half = blocks / 4;
            System.arraycopy(jpeg, 0, buffer, 0, blocks);
            int end = blocks + half;
            int v = end;
            int index2 = blocks;

            for (int k = blocks; k < end; k = k + 1) {
                buffer[index2++] = jpeg[v];
                buffer[index2] = jpeg[k];
                index2 = index2 + 1;
                v++;
            }
        }

        ByteCursor holder = controller.yuvReader;
        byte[] frame = controller.previewBytes;
        int frameWidth = image.getWidth();
        int frameHeight = image.getHeight();
        int orientation = controller.sensorOrientation;
        boolean front = facing == CameraFacing.FRONT;
        // Written under the holder's lock so that a reader on another thread sees the data, size,
        // orientation and facing of the same frame.
        synchronized (holder) {
            holder.data = frame;
            holder.position = frameWidth;
            holder.limit = frameHeight;
            holder.mark = orientation;
            holder.eof = front;
        }
        image.close();

        // running is rechecked because it may change between posting and running.
        controller.apiLevelWrapper.post(new ChipStep() {
            @Override
            public void perform() {
                if (controller.running) return;
                controller.syncCallback.onFrame(controller.yuvReader);
            }
        });
    }
}
