/*
 * Checks AdHiveApplication's analytics output through the hits that Tracker logs under
 * Tracker.TAG; the expected strings list their keys alphabetically. Each test starts the
 * application through Device.start with chosen fixes and address, calls initTrackerInstance, and
 * compares hits by index or the latest one. The fixed indexes follow the order the tests expect:
 * the FIRST_LAUNCH event, the UID_LOCATON event, the UID_APP event, the UID_OS event, then a
 * session-start screenview.
 */
package c1x.lib.adhive;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import c1x.lib.adhive.example.Device;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class AdHiveApplicationTest extends HostTest {

    /**
     * Every hit logged so far, oldest first.
     */
    static List<String> hits() {
        return logs(Tracker.TAG);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been logged.
     */
    static String last(List<String> hits) {
        return hits.get(hits.size() - 1);
    }

    @Test
    public void startSetsTheDeviceIdAndAppName() {
        Device.start(ANDROID_ID, null, null, null);
        AdHiveApplication.initTrackerInstance("UA-1");
        assertEquals("{action=FIRST_LAUNCH, category=UID, hitType=event, label=" + DEVICE_ID + ", trackingId=UA-1}",
                hits().get(0));
        assertEquals("{action=c1x.lib.adhive, category=UID_APP, hitType=event, label=" + DEVICE_ID
                + ", trackingId=UA-1}", hits().get(2));
    }

    @Test
    public void gpsFixIsPreferredAndItsAddressSetOnTheTracker() {
        // Both fixes are set, yet the location holds the GPS coordinates, so a GPS fix takes
        // precedence over the network fix.
        Device.start(ANDROID_ID, Device.fix(GPS_PROVIDER, 1.0, 2.0), Device.fix(NETWORK_PROVIDER, 3.0, 4.0), "Main St");
        AdHiveApplication.initTrackerInstance("UA-1");
        // The idle comes after initTrackerInstance: the geocoded address arrives later and is then
        // set on the tracker, so the next event carries it.
        idle(0);
        AdHiveApplication.trackEvent("a", "b");
        assertTrue(last(hits()), last(hits()).contains("location=Longitude: 2.0 Latitude: 1.0 Address: Main St,"));
    }

    @Test
    public void networkFixIsUsedWithoutGps() {
        Device.start(ANDROID_ID, null, Device.fix(NETWORK_PROVIDER, 3.0, 4.0), "High St");
        // Here the idle comes before initTrackerInstance, so the address is already known when the
        // location event, hit 1, is sent.
        idle(0);
        AdHiveApplication.initTrackerInstance("UA-1");
        assertTrue(hits().get(1).startsWith("{action=Longitude: 4.0 Latitude: 3.0 Address: High St, category=UID_LOCATON"));
    }

    @Test
    public void noFixRequestsNothing() {
        Device.start(ANDROID_ID, null, null, "Main St");
        idle(0);
        // The only line logged under the application's class name is N/A, and the location event
        // then carries a null action.
        assertEquals(Arrays.asList("N/A"), logs(AdHiveApplication.class.getName()));
        AdHiveApplication.initTrackerInstance("UA-1");
        assertTrue(hits().get(1).startsWith("{action=null, category=UID_LOCATON"));
    }

    @Test
    public void noAddressLeavesNoLocation() {
        // A GPS fix with no geocoder address takes the failure path and leaves the location unset,
        // so the location event's action is null.
        Device.start(ANDROID_ID, Device.fix(GPS_PROVIDER, 1.0, 2.0), null, null);
        idle(0);
        AdHiveApplication.initTrackerInstance("UA-1");
        assertTrue(hits().get(1).startsWith("{action=null, category=UID_LOCATON"));
    }

    @Test
    public void identityEventsGoOutOnFirstLaunchOnlyThenANewSession() {
        Device.start(ANDROID_ID, null, null, null);
        AdHiveApplication.initTrackerInstance("UA-1");
        // On the second call the four identity events are not sent again, but each call sends its
        // own session-start screenview, giving six hits.
        AdHiveApplication.initTrackerInstance("UA-1");
        List<String> hits = hits();
        assertEquals(6, hits.size());
        assertTrue(hits.get(3).startsWith("{action=Android, category=UID_OS, hitType=event, label=" + DEVICE_ID));
        assertEquals("{hitType=screenview, session=start, trackingId=UA-1}", hits.get(4));
        assertEquals(hits.get(4), hits.get(5));
    }

    @Test
    public void everyActivityShowsAsAScreenView() {
        Device.start(ANDROID_ID, null, null, null);
        AdHiveApplication.initTrackerInstance("UA-1");
        // Each activity that resumes logs a screenview named after its class; restarting the first
        // activity makes its name the latest hit again.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        String screenView = "{clientId=" + DEVICE_ID + ", hitType=screenview, screenName=android.app.Activity, trackingId=UA-1}";
        assertEquals(screenView, last(hits()));
        Robolectric.buildActivity(ListActivity.class).setup();
        first.pause().stop().restart();
        assertEquals(screenView, last(hits()));
        // Eight hits: the five from initTrackerInstance plus one screenview each for Activity,
        // ListActivity and Activity again after restart.
        assertEquals(8, hits().size());
    }

    @Test
    public void eventsBeforeTheTrackerAreDropped() {
        Device.start(ANDROID_ID, null, null, null);
        AdHiveApplication.trackEvent("shop", "early");
        // Nothing at all was logged before the tracker existed, not even the identity hits.
        assertEquals(0, hits().size());
        AdHiveApplication.initTrackerInstance("UA-1");
        AdHiveApplication.trackEvent("shop", "buy", "boots");
        assertEquals("{action=buy, category=shop, hitType=event, label=boots, trackingId=UA-1}", last(hits()));
        AdHiveApplication.trackEvent("shop", "open");
        // A two-argument event has no label key at all.
        assertEquals("{action=open, category=shop, hitType=event, trackingId=UA-1}", last(hits()));
    }

    @Test
    public void audienceIsKeptAndSetOnTheTracker() {
        Device.start(ANDROID_ID, null, null, null);
        // Defaults before any setter are 0, NONE and 0; setGender already works before the tracker
        // exists, as MALE shows.
        assertEquals(0, AdHiveApplication.getAge());
        assertEquals("NONE", AdHiveApplication.getGender());
        assertEquals(0, AdHiveApplication.getIncome());
        AdHiveApplication.setGender(true);
        assertEquals("MALE", AdHiveApplication.getGender());
        AdHiveApplication.initTrackerInstance("UA-1");
        AdHiveApplication.setAge(30);
        AdHiveApplication.setGender(false);
        AdHiveApplication.setIncome(52000);
        assertEquals(30, AdHiveApplication.getAge());
        assertEquals("FEMALE", AdHiveApplication.getGender());
        assertEquals(52000, AdHiveApplication.getIncome());
        AdHiveApplication.trackEvent("a", "b");
        // Once the tracker exists, the audience values appear as age, gender and income on the
        // next event.
        assertTrue(last(hits()), last(hits()).startsWith("{action=b, age=30, category=a, gender=FEMALE, hitType=event, income=52000"));
    }
}
