/*
 * Takes the maker, model, OS, two camera accuracy strings and an NFC capture string when built; it
 * declares no fields.
 */
package face.verification.result.info;

// DeviceInfo 構造
public class DeviceInfo {

    public DeviceInfo(
            String manufacturer,
            String model,
            String os,
            String cameraAccuracy,
            String cameraAuthenticationAccuracy,
            String NFCCapture) {
    }
}
