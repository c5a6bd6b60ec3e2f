/*
 * Loads the authenticator metadata asset once and uses it to configure recognizer params for a
 * protocol index and variant index. getEntry looks the pair up as
 * metadata[formatMode(protocol)][formatCombinationMethod(variant)]. The entry's "name" selects
 * both the per-entry enrollment directory and an optional raw settings resource named
 * "<name>_settings". applyAuthParams and applyEnrollParams both go through applyCommonParams,
 * which loads those settings and then moves the enrollment store and auth-state file into that
 * directory. The nested descriptors pair each authenticator with a Matcher subclass fixed to one
 * index pair.
 */
package com.veldenia.smma.asm;

import android.content.Context;

import com.dorrotro.android.client.appsdk.ProtocolType;
import com.veldenia.smma.enrollment.FileEnrollmentStore;
import com.veldenia.smma.param.AuthParams;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;

import app.zaldarel.SmmaLoader;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrulySecureASM {

    public static TrulySecureASM instance;
    public Logger log = LoggerFactory.getLogger(TrulySecureASM.class);
    public JSONObject metadata;

    /**
     * A missing asset or malformed JSON is rethrown unchecked, so getInstance fails and leaves
     * instance null, and the next call tries again.
     */
    public TrulySecureASM(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("trulysecure-asm-metadata-all.json");
            try {
                metadata = new JSONObject(IOUtils.toString(inputStream));
            } finally {
                inputStream.close();
            }
            // constructed only for its side effects
            AuthParams authParams = new AuthParams(context);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Lazily creates the shared instance; only the context of the first successful call is used,
     * and later contexts are ignored.
     */
    public static TrulySecureASM getInstance(Context context) {
        if (instance == null) {
            instance = new TrulySecureASM(context);
        }
        return instance;
    }

    /**
     * A missing key at either level is rethrown unchecked, and getEntryName, getEntryMetadata and
     * getEnrollmentDir inherit that failure.
     */
    public JSONObject getEntry(int protocolIndex, int variantIndex) {
        try {
            return metadata.getJSONObject(SmmaLoader.formatMode(protocolIndex)).getJSONObject(SmmaLoader.formatCombinationMethod(variantIndex));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * mkdirs runs on every call and its result is ignored, so the directory is returned whether or
     * not it exists afterwards.
     */
    public File getEnrollmentDir(Context context, int protocolIndex, int variantIndex) {
        File dir = new File(SmmaParams.getTrulySecureDir(context), getEntryName(protocolIndex, variantIndex));
        dir.mkdirs();
        return dir;
    }

    public JSONObject getEntryMetadata(int protocolIndex, int variantIndex) {
        try {
            return getEntry(protocolIndex, variantIndex).getJSONObject("metadata");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getEntryName(int protocolIndex, int variantIndex) {
        try {
            return getEntry(protocolIndex, variantIndex).getString("name");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void applyAuthParams(Context context, AuthParams authParams, int protocolIndex, int variantIndex) {
        applyCommonParams(context, authParams, protocolIndex, variantIndex);
        // The combination method is set after the common settings, so the settings JSON cannot
        // change it.
        authParams.setCombinationMethod(variantIndex);
    }

    public void applyEnrollParams(Context context, EnrollParams enrollParams, int protocolIndex, int variantIndex) {
        applyCommonParams(context, enrollParams, protocolIndex, variantIndex);
        // This cast sits outside any try, so a media store of another type throws
        // ClassCastException straight to the caller.
        FileEnrollmentStore mediaStore = (FileEnrollmentStore)enrollParams.getMediaStore();
        File dir = getEnrollmentDir(context, protocolIndex, variantIndex);
        enrollParams.setMediaStore(createEnrollmentStore(mediaStore, dir));
    }

    /**
     * Keeps only the file's last name component and places it in newDir: for /data/a/enroll.bin
     * and newDir /data/b the result is /data/b/enroll.bin. A file with an empty name, such as new
     * File(""), stays an empty path rather than becoming newDir itself.
     */
    public File resolveInDir(File file, File newDir) {
        if (file.getName().length() > 0) {
            return new File(newDir, file.getName());
        } else {
            return new File("");
        }
    }

    public FileEnrollmentStore createEnrollmentStore(FileEnrollmentStore oldMediaStore, File newDir) {
        return new FileEnrollmentStore(resolveInDir(oldMediaStore.getFile(), newDir));
    }

    public void applyCommonParams(Context context, SmmaParams<?> params, int protocolIndex, int variantIndex) {
        try {
            params.setLogDir(new File(""));
            final String settingsName = getEntryName(protocolIndex, variantIndex) + "_settings";
            // getIdentifier returns 0 when the resource does not exist; the params then keep their
            // defaults and only a warning is logged.
            int id = context.getResources().getIdentifier(settingsName, "raw", context.getPackageName());
            if (id == 0) {
                log.warn("settings {} not found", settingsName);
            } else {
                log.info("loading settings {}", settingsName);
                InputStream inputStream = context.getResources().openRawResource(id);
                try {
                    JSONObject settings = new JSONObject(IOUtils.toString(inputStream));
                    params.fromJson(settings);
                } finally {
                    inputStream.close();
                }
            }
            // Modes and the relocated paths are applied after fromJson, so values from the
            // settings file cannot override them.
            params.setModes(protocolIndex);

            File dir = getEnrollmentDir(context, protocolIndex, variantIndex);
            // Store paths are re-rooted into the per-entry directory, so each protocol/variant
            // pair keeps separate enrollments. The store must be a FileEnrollmentStore, or the
            // cast fails and is rethrown unchecked.
            params.setEnrollmentStore(createEnrollmentStore((FileEnrollmentStore)params.getEnrollmentStore(), dir));
            params.setAuthStatePath(resolveInDir(params.getAuthStatePath(), dir));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each descriptor passes its nested Matcher class with the same index pair that Matcher
     * hardcodes: face (2,0), combo (3,0), voice (1,0) and smart (3,2). The two must be changed
     * together.
     */
    public static class FaceAuthenticator extends AuthenticatorDescriptor {
        public FaceAuthenticator(Context context) {
            super(context, Matcher.class, 2, 0);
        }

        public static class Matcher extends com.veldenia.smma.asm.Matcher {
            public Matcher(Context context, ProtocolType protocolType) {
                super(context, protocolType, 2, 0);
            }
        }
    }

    public static class ComboAuthenticator extends AuthenticatorDescriptor {
        public ComboAuthenticator(Context context) {
            super(context, Matcher.class, 3, 0);
        }

        public static class Matcher extends com.veldenia.smma.asm.Matcher {
            public Matcher(Context context, ProtocolType protocolType) {
                super(context, protocolType, 3, 0);
            }
        }
    }

    public static class VoiceAuthenticator extends AuthenticatorDescriptor {
        public VoiceAuthenticator(Context context) {
            super(context, Matcher.class, 1, 0);
        }

        public static class Matcher extends com.veldenia.smma.asm.Matcher {
            public Matcher(Context context, ProtocolType protocolType) {
                super(context, protocolType, 1, 0);
            }
        }
    }

    public static class SmartAuthenticator extends AuthenticatorDescriptor {
        public SmartAuthenticator(Context context) {
            super(context, Matcher.class, 3, 2);
        }

        public static class Matcher extends com.veldenia.smma.asm.Matcher {
            public Matcher(Context context, ProtocolType protocolType) {
                super(context, protocolType, 3, 2);
            }
        }
    }

}
