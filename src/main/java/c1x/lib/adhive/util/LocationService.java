/*
 * Reads a provider's last known fix through LocationManager, without requesting updates.
 */
package c1x.lib.adhive.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known fixes.
 */
public class LocationService {

	private LocationManager locationManager;

	public LocationService(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Returns the last known fix of the provider, or null when it has none or is off.
	 */
	public Location getLocation(String provider) {
		// A disabled provider gives null without asking LocationManager for a cached fix, so
		// Device.start has to enable providers as well as set their fixes.
		if (!locationManager.isProviderEnabled(provider)) {
			return null;
		}
		return locationManager.getLastKnownLocation(provider);
	}
}
