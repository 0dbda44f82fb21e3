/*
 * Reverse-geocodes one coordinate pair as an AsyncTask. doInBackground asks Geocoder for at most
 * one address and returns its first address line. onPostExecute then calls the listener's
 * onSuccess with the coordinates and that line, or onFaliure when none came back. The coordinates
 * are kept in fields because only the address string passes from the background step to the
 * main-thread step.
 */
package c1x.lib.adhive.threads;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import c1x.lib.adhive.dao.interfaces.LocationRequestListener;

import java.io.IOException;
import java.util.List;

/**
 * Executed with {latitude, longitude}: reverse-geocodes them off the main thread and answers the
 * listener on the main thread.
 */
public class AddRequestTask extends AsyncTask<Double, Void, String> {

    private Context context;
    private LocationRequestListener locationRequestListener;
    private double latitude;
    private double longitude;

    public AddRequestTask(Context context, LocationRequestListener locationRequestListener) {
        this.context = context;
        this.locationRequestListener = locationRequestListener;
    }

    @Override
    protected String doInBackground(Double... coordinates) {
        latitude = coordinates[0];
        longitude = coordinates[1];
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // Only the first line of the first address is used; a null line counts as no
                // address in onPostExecute.
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // A failed lookup is logged at debug level and then reported to the listener as a
            // failure.
            Log.d(getClass().getName(), "Geocoder failed", e);
        }
        // No address came back.
        return null;
    }

    @Override
    protected void onPostExecute(String address) {
        if (address != null) {
            locationRequestListener.onSuccess(latitude, longitude, address);
        } else {
            locationRequestListener.onFaliure();
        }
    }
}
