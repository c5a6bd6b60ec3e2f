/*
 * Picks an encryptor by platform level. On API 18 and above it returns a
 * KeystoreWrappedAesEncryptor, and below that a SimpleAesEncryptor. Both are built from the same
 * password and working directory.
 */
package app.encryption;

import android.os.Build;

import com.veldenia.encryptor.Encryptor;
import com.veldenia.encryptor.KeystoreWrappedAesEncryptor;
import com.veldenia.encryptor.SimpleAesEncryptor;

import java.io.File;

public class EncryptorFactory {
    public static Encryptor createEncryptor(String password, File workingDir) {
        if (Build.VERSION.SDK_INT >= 23) {
            return new KeystoreWrappedAesEncryptor(password, workingDir);
        }
        if (Build.VERSION.SDK_INT >= 18) {
            return new KeystoreWrappedAesEncryptor(password, workingDir);
        }
        return new SimpleAesEncryptor(password, workingDir);
    }
}
