/*
 * Decides connectivity from the currently active network only.
 */
package c1x.lib.adhive.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, so that no ad is requested without a network.
 */
public class NetworkUtil {

	private Context context;

	public NetworkUtil(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network, as after HostTest.offline clears it, counts as offline, and so does
		// an active network that is not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
