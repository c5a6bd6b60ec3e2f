/*
 * Lists the entries of an asset directory and returns each one as a path joined to that directory
 * name.
 */
package device;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class AssetUtils {

    static {
        org.slf4j.LoggerFactory.getLogger(AssetUtils.class);
    }

    public static String[] listAssetFiles(Context context, String assetDir) throws IOException {
        final File root = new File(assetDir);
        String[] names = context.getAssets().list(assetDir);
        String[] paths = new String[names.length];
        for (int x = 0; x < names.length; ++x) {
            // For directory "img" and entry "a.png" this gives "img/a.png".
            paths[x] = new File(root, names[x]).toString();
        }
        return paths;
    }
}
