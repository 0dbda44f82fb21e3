/*
 * Sets up app-wide Google Analytics tracking for the hosting app. onCreate prepares the
 * preferences, the device ID, the package name and a location lookup, and registers activity
 * callbacks that send a screen view on each activity start. No hits go out until
 * initTrackerInstance creates the tracker, which must run after onCreate; the other methods that
 * use the tracker check it for null and drop hits until then. The location comes back later
 * through onSuccess. The demographic setters save values to private shared preferences and copy
 * them onto the tracker, and the getters read them back with defaults.
 */
package c1x.lib.adhive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import c1x.lib.adhive.dao.BaseRequest;
import c1x.lib.adhive.dao.interfaces.LocationRequestListener;
import c1x.lib.adhive.threads.AddRequestTask;
import c1x.lib.adhive.util.LocationService;
import c1x.lib.adhive.util.PreferencesUtil;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AdHiveApplication extends Application implements LocationRequestListener {
    private LocationService locationService;
    /**
     * Static so the static API methods can reach state set in onCreate; every one of these is null
     * before onCreate runs.
     */
    private static String deviceID;
    private static String location;
    private static String appName;
    private static GoogleAnalytics analytics;
    private static SharedPreferences sharedPreferences;
    private static PreferencesUtil preferencesUtil;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        preferencesUtil = new PreferencesUtil(this);
        sharedPreferences = getSharedPreferences("AdHiveAudiencePreferences", Application.MODE_PRIVATE);
        analytics = GoogleAnalytics.getInstance(this);
        // Auto generated device Id
        deviceID = getDeviceId(AdHiveApplication.this);
        // In app developed
        appName = getApplicationContext().getPackageName();
        getLocation(this);

        /**
         * Track screen view for each activity hit.
         */
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities started before initTrackerInstance get no client ID and no screen
                // view, because the tracker is still null.
                if (tracker != null) {
                    // The client ID is set here because onActivityCreated comes before
                    // onActivityStarted, whose screen view hit uses it.
                    tracker.setClientId(getDeviceId(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (tracker != null) {
                    // Set on every start, as an activity the user comes back to is not created again.
                    tracker.setScreenName(activity.getComponentName().getClassName());
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void initTrackerInstance(String trackingId) {
        // analytics and preferencesUtil are set in onCreate, so calling this first throws
        // NullPointerException; calling it again replaces the tracker that every other method
        // uses.
        tracker = analytics.newTracker(trackingId);
        tracker.enableExceptionReporting(true);
        // Enables Advertising features.
        tracker.enableAdvertisingIdCollection(true);
        // Off, because the activity callbacks in onCreate already send a screen view on each start.
        tracker.enableAutoActivityTracking(false);

        // location is only set once onSuccess has run, so the UID_LOCATON label is null if the
        // lookup has not finished by now.
        if (preferencesUtil.isFirstLaunch()) {
            AdHiveApplication.trackEvent("UID", "FIRST_LAUNCH", deviceID);
            AdHiveApplication.trackEvent("UID_LOCATON", location, deviceID);
            AdHiveApplication.trackEvent("UID_APP", appName, deviceID);
            AdHiveApplication.trackEvent("UID_OS", "Android", deviceID);
            preferencesUtil.setFirstLaunchComplete();
        }

        // Marks the start of a new analytics session, and this hit belongs to it.
        tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }

    /**
     * Prefers the GPS fix over the network one and starts at most one AddRequestTask, with this
     * application as its LocationRequestListener; with neither fix it only logs.
     */
    private void getLocation(final Context context) {
        locationService = new LocationService(context);
        Location gpsLocation = locationService.getLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationService.getLocation(LocationManager.NETWORK_PROVIDER);

        // If GPS has coordinates then start the request task with them
        if (gpsLocation != null) {
            AddRequestTask addRequestTask = new AddRequestTask(context, this);
            // The task takes latitude first, then longitude.
            addRequestTask.execute(new Double[] {
                    gpsLocation.getLatitude(), gpsLocation.getLongitude()
            });
        }
        // Else if Network has coordinates then start the request task with them
        else if (networkLocation != null) {
            AddRequestTask addRequestTask = new AddRequestTask(context, this);
            addRequestTask.execute(new Double[] {
                    networkLocation.getLatitude(), networkLocation.getLongitude()
            });
        }
        else {
            // Lat : Long is not available
            Log.d(getClass().getName(), "N/A");
        }
    }

    @Override
    public void onSuccess(double latitude, double longitude, String address) {
        // Longitude comes first in the text, so latitude 12.5, longitude 77.6 and address A give
        // "Longitude: 77.6 Latitude: 12.5 Address: A". If the tracker is not created yet, only the
        // static field keeps the value, and a tracker made later does not get setLocation from
        // here.
        location = "Longitude: " + longitude +" Latitude: " + latitude + " Address: " + address;
        if (tracker != null) {
            tracker.setLocation(location);
        }
    }

    @Override
    public void onFaliure() {

    }

    /**
     * Events sent before initTrackerInstance are dropped, not queued.
     */
    public static void trackEvent(String category, String action, String label) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static void trackEvent(String category, String action) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
        }
    }

    public static void setAge(int age) {
        // sharedPreferences comes from onCreate; commit writes to disk before returning. The
        // tracker gets the age as text, so 30 becomes "30".
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("age", age);
        editor.commit();
        if (tracker != null) {
            tracker.set("age", String.valueOf(age));
        }
    }

    /**
     * Only "MALE" or "FEMALE" is ever stored; getGender returns "NONE" until this is called.
     */
    public static void setGender(boolean isMale) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isMale) {
            editor.putString("gender", "MALE");
            if (tracker != null) {
                tracker.set("gender", "MALE");
            }
        }
        else {
            editor.putString("gender", "FEMALE");
            if (tracker != null) {
                tracker.set("gender", "FEMALE");
            }
        }
        editor.commit();
    }

    public static void setIncome(int income) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("income", income);
        editor.commit();
        if (tracker != null) {
            tracker.set("income", String.valueOf(income));
        }
    }

    /**
     * Returns 0 when no age was saved, which looks the same as a saved age of 0.
     */
    public static int getAge() {
        return sharedPreferences.getInt("age", 0);
    }

    public static String getGender() {
        return sharedPreferences.getString("gender", "NONE");
    }

    public static int getIncome() {
        return sharedPreferences.getInt("income", 0);
    }


    /**
     * Auto generated device Id
     */

    private String getDeviceId(Context context) {
        // The same ID that AdRequest registers as a test device, so analytics and test ads refer
        // to one device.
        return BaseRequest.getDeviceId(context);
    }
}
