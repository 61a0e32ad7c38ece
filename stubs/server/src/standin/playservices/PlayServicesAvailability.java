/*
 * Part of the host (see PlayServicesStandIn): the answer of Google's availability check (GooglePlayServicesUtilLight, which
 * GoogleApiAvailability asks) on a phone with Google Play services. The library checks the package's signature against
 * Google's own certificates, which no stand-in package carries; on the host's phone the check finds Play services where
 * the host installed them (PlayServicesStandIn.PACKAGE) and answers as on a phone. A Robolectric shadow of the host,
 * registered in src/test/resources/robolectric.properties (shadows).
 */
package standin.playservices;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class PlayServicesAvailability {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            return context.getPackageManager().getPackageInfo(PlayServicesStandIn.PACKAGE, 0).versionCode >= minApkVersion
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
