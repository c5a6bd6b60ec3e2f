// Stands in for Google Play services on the device, which Robolectric's device lacks and whose
// check (GoogleApiAvailability) wants Google's own signature on the services package: a Robolectric
// shadow by which the device has them, with the push service of the Google Cloud Messaging stand-in
// (com.google.android.gms.gcm). A run enables it (with GoogleApiAvailability in instrumentedPackages)
// where the device is to have them; without it the app finds no Play services and registers for no push.
package stubs.gcm;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GoogleApiAvailability", isInAndroidSdk = false)
public class PlayServices {

    /** ConnectionResult.SUCCESS: Google Play services are installed and up to date. */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
