/*
 * Derives a name-based UUID for the device by hashing its serial, model and Android ID within the
 * given namespace, so identical inputs give the identical UUID.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.fasterxml.uuid.Generators;

import java.util.UUID;

public class DeviceUuid {

    public static String generateDeviceUuid(Context ctx, UUID namespace) {
        String serial = Build.SERIAL + Build.MODEL + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Generators.nameBasedGenerator(namespace).generate(serial).toString();
    }
}
