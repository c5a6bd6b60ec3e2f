package app.zaldarel;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.veldenia.smma.smmaJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Used to load the SMMA library and prepare it for use.
 */
@SuppressWarnings("UnusedDeclaration")
public class SmmaLoader {
    /**
     * Must equal the version the native library reports, or verifyLibraryVersion throws.
     */
    public static String libraryVersion = "3.10.1";
    public static AssetManager assetManager;
    public static boolean initialized = false;

    public static void checkCpuFeatures() {
        // Check for NEON on 32-bit ARM
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            // The field text after the colon is trimmed and split on spaces. For example, " half
            // thumb neon" becomes [half, thumb, neon].
            List<String> cpuFeatures = Arrays.asList(readCpuInfoField("Features").trim().split(" "));
            // A missing Features line or unreadable cpuinfo yields "". That gives [""], which also
            // counts as no NEON and throws.
            if (!cpuFeatures.contains("neon")) {
                throw new RuntimeException("Unsupported CPU (ARM without NEON)");
            }
        }
    }

    public static int parseCombinationMethod(String combinationMethod) {
        return smmaJNI.combinationMethodFromString(combinationMethod);
    }

    /**
     * Converts combinationMethod id into a human-readable name.
     */
    public static String formatCombinationMethod(int combinationMethod) {
        return smmaJNI.combinationMethodToString(combinationMethod);
    }

    /**
     * Reads a field from /proc/cpuinfo.
     */
    public static String readCpuInfoField(String name)
    {
        File file = new File("/proc/cpuinfo");
        BufferedReader r = null;

        if (!file.exists())
            return "";

        try {
            r = new BufferedReader(new FileReader(file));
            String buffer;

            while((buffer = r.readLine()) != null) {
                // Matches lines that start with the name. Only the text between the first and
                // second colon is returned.
                if (buffer.indexOf(name) == 0 && buffer.contains(":")) {
                    return buffer.split(":")[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }

        return "";
    }

    public static String getNativeVersion() {
        return smmaJNI.getSmmaVersion();
    }

    /**
     * Loads the SMMA library. Should be called before the SMMA classes are used.
     */
    public static void loadNativeLibrary(Context context) {
        // The native library must be loaded before initializeLibrary, because every step there
        // calls into it.
        System.loadLibrary("smma");
        initializeLibrary(context);
    }

    /**
     * Loads the SMMA library from a specified path. Should be called before the SMMA classes are used.
     */
    public static void loadNativeLibraryFromPath(Context context, String path) {
        System.load(path);
        initializeLibrary(context);
    }

    public static int parseMode(String mode) {
        return smmaJNI.modeFromString(mode);
    }

    /**
     * Converts mode id into a human-readable name.
     */
    public static String formatMode(int mode) {
        return smmaJNI.modeToString(mode);
    }

    public static void verifyLibraryVersion() {
        // Check that library version matches (library may have been loaded from a path)
        if (!libraryVersion.equals(getNativeVersion())) {
            throw new RuntimeException("Expected library version '" + libraryVersion
                    + "' but found '" + getNativeVersion() +"'");
        }
        // initialized becomes true only here, after the versions match.
        initialized = true;
    }

    public static void initializeLibrary(Context context) {
        try {
            // The CPU check runs first. Only then are the temp dir and asset manager handed to
            // native code.
            SmmaLoader.checkCpuFeatures();

            String tmpDir = context.getCacheDir().toString();
            SmmaLoader.setTempDirectory(tmpDir);

            assetManager = context.getAssets();
            SmmaLoader.setAssetManager(assetManager);
        }
        catch(UnsatisfiedLinkError e) {
            // Only rethrow on runtimes reporting the standard Android vendor URL.
            if (System.getProperty("java.vendor.url").equals("http://www.android.com"))
                throw e;
        }

        // Runs even when a link error above was swallowed. A mismatch or missing library still
        // fails here.
        SmmaLoader.verifyLibraryVersion();
    }

    public static void setTempDirectory(String tmpdir) {
        smmaJNI.overrideTempDir(tmpdir);
    }

    public static void setAssetManager(AssetManager assetManager) {
        smmaJNI.saveAssetManager(assetManager);
    }

    public static int parseSecurityLevel(String securityLevel) {
        return smmaJNI.securityLevelFromString(securityLevel);
    }

    /**
     * Converts securityLevel id into a human-readable name.
     */
    public static String formatSecurityLevel(int securityLevel) {
        return smmaJNI.securityLevelToString(securityLevel);
    }
}
