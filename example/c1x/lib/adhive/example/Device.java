/*
 * Prepares a Robolectric device and then has Robolectric create the application from the manifest.
 * start writes the ANDROID_ID into secure settings and replaces the static address list that every
 * Geocoder lookup returns. It also makes AsyncTask run in the calling thread and registers a
 * lifecycle callback that enables providers and sets their last known fixes just before onCreate.
 * The callback is removed once the application is returned, so later application creations are not
 * affected. fix only builds the Location objects handed to start.
 */
package c1x.lib.adhive.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import c1x.lib.adhive.AdHiveApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's part, played by Robolectric: the ANDROID_ID, the last known fixes and the
 * geocoder's answer, all set before the host creates AdHiveApplication. It is also the shadow of
 * Geocoder that robolectric.properties names, so that the geocoder answers with the address set.
 */
@Implements(Geocoder.class)
public class Device {

    /**
     * Static so that every Geocoder shadow instance sees the list that start set; start replaces
     * it on each call rather than clearing it.
     */
    private static List<Address> addresses = new ArrayList<>();

    /**
     * Ignores the coordinates and maxResults: every lookup returns the same list, which holds zero
     * or one address.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }

    /**
     * Only the provider and coordinates are set; every other Location field keeps its default.
     */
    public static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Sets the device up, then has Robolectric create AdHiveApplication from the manifest. A null
     * fix or address is one that the device doesn't have. The geocoding runs at once, and its
     * answer waits on the main looper.
     */
    public static AdHiveApplication start(String androidId, final Location gps, final Location network,
                                         String address) {
        // Written before the application exists, so the device ID that BaseRequest.getDeviceId
        // derives from ANDROID_ID comes from this value.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, androidId);
        // A fresh list per start keeps one test's address out of the next; with a null address the
        // lookup answers an empty list, which AddRequestTask treats as no address.
        addresses = new ArrayList<>();
        if (address != null) {
            Address found = new Address(Locale.US);
            found.setAddressLine(0, address);
            addresses.add(found);
        }
        // Makes AsyncTask run doInBackground at once in the caller, while onPostExecute is still
        // posted to the main looper, so a caller must idle the looper to deliver the geocoding
        // answer.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Called for each lifecycle stage of the application being created; only PRE_ON_CREATE is
        // acted on, so the fixes are in place before the application's onCreate runs.
        ApplicationLifecycleCallback fixes = (application, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                ShadowLocationManager locationManager = shadowOf(
                        (LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
                // A null entry leaves that provider untouched, so LocationService finds no fix set
                // for it.
                for (Location fix : new Location[] {gps, network}) {
                    if (fix != null) {
                        // Enabling is needed as well as setting the fix, because
                        // LocationService.getLocation returns null for a disabled provider without
                        // reading its last known fix.
                        locationManager.setProviderEnabled(fix.getProvider(), true);
                        locationManager.setLastKnownLocation(fix.getProvider(), fix);
                    }
                }
            }
        };
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(fixes);
        // With LazyApplication on, this call is what creates the application, so the callback must
        // be registered before it and can be removed right after.
        AdHiveApplication application = (AdHiveApplication) RuntimeEnvironment.getApplication();
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(fixes);
        return application;
    }
}
