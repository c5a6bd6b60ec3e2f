package app.document.capture;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ModelLoader {
    /**
     * Maps a model file from the assets without copying it; the asset must be stored uncompressed.
     */
    public static MappedByteBuffer loadModelFile(AssetManager assetManager, String path) throws IOException {
        try (AssetFileDescriptor descriptor = assetManager.openFd(path);
             FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = input.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, descriptor.getStartOffset(), descriptor.getDeclaredLength());
        }
    }
}
