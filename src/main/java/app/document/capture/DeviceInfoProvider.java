/*
 * Builds a JSON string describing the device: OS name, release, model, default locale, time-zone
 * ID and a fixed SDK version string. Values are read on each call, and a JSONException is rethrown
 * wrapped in DeviceInfoException.
 */
package app.document.capture;

import android.os.Build;

import asia.liquidinc.ekyc.repackage.DeviceInfoException;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoProvider implements ChipSession{

    public String buildDeviceInfoJson() throws DeviceInfoException {
        JSONObject obj = new JSONObject();
        try {
            obj.put("os", "android");
            obj.put("os_version", Build.VERSION.RELEASE);
            obj.put("device_model", Build.MODEL);
            // Locale.toString gives the language and country form, such as en_US.
            obj.put("locale", Locale.getDefault().toString());
            obj.put("tz", TimeZone.getDefault().getID());
            obj.put("sdk_version", "1.12.1");
        } catch (JSONException e) {
            throw new DeviceInfoException(e);
        }

        return obj.toString();
    }

}
