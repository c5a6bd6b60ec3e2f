package asia.liquidinc.ekyc.applicant.common.infra;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the eKYC SDK's infra class, which the first commit lacks. The SDK keeps the leading
 * part of each environment's server public key here (app.document.capture.EnvironmentKeyProvider adds
 * the rest); the real values are the vendor's own and are not recreated. The stand-in reads them from
 * ekyc-infra.properties on the class path (a = production, b = dev, c = stg), which a stand-in eKYC
 * server supplies for the key pair it holds; without that file each part is empty.
 */
public final class EkycInfra {

    private static Properties parts;

    private EkycInfra() {
    }

    public static String a() {
        return part("a");
    }

    public static String b() {
        return part("b");
    }

    public static String c() {
        return part("c");
    }

    private static synchronized String part(String name) {
        if (parts == null) {
            parts = new Properties();
            try (InputStream in = EkycInfra.class.getResourceAsStream("/ekyc-infra.properties")) {
                if (in != null) {
                    parts.load(in);
                }
            } catch (IOException e) {
                parts.clear();
            }
        }
        return parts.getProperty(name, "");
    }
}
