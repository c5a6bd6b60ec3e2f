package app.device;

import android.os.Build;

public class SamsungCheck {
    public static String brand = Build.BRAND;
    public static String manufacturer = Build.MANUFACTURER;

    /**
     * @return true if brand or manufacturer is "Samsung", otherwise false.
     */
    public static boolean isSamsung() {
        if (brand == null || manufacturer == null) {
            return false;
        }
        return brand.compareToIgnoreCase("Samsung") == 0 || manufacturer.compareToIgnoreCase("Samsung") == 0;
    }
}
