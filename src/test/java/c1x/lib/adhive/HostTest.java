/*
 * Base for the SDK's Robolectric tests. Every test runs with a lazily created application, so
 * nothing starts until Device.start. Before each test it resets AdHiveApplication's static tracker
 * and location, because static fields outlive the per-test application. Helpers advance the main
 * looper, take the device offline, build a fixed banner-sized request and read back logged
 * messages by tag, and Calls records listener callbacks as plain strings.
 */
package c1x.lib.adhive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.AdSize;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Robolectric as the host: each test is a new process, whose application starts when the test
 * calls Device.start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class HostTest {

    public static final String ANDROID_ID = "abc";
    /** MD5 of "abc", uppercase. */
    public static final String DEVICE_ID = "900150983CD24FB0D6963F7D28E17F72";

    @Before
    public void newProcess() {
        // Static fields survive between tests that share a sandbox, so without this a tracker or
        // address from one test would leak into the next.
        ReflectionHelpers.setStaticField(AdHiveApplication.class, "tracker", null);
        ReflectionHelpers.setStaticField(AdHiveApplication.class, "location", null);
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Only the active network is cleared, and it stays cleared for the rest of the test, so
     * NetworkUtil reports no network.
     */
    public static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static AdRequest request(String adUnitId, boolean isTest) {
        return new AdRequest.Builder().adUnitId(adUnitId).adSize(AdSize.P_320x50).isTest(isTest)
                .keywordTargets(Arrays.asList("outdoor")).build();
    }

    /**
     * Messages only, in the order they were logged.
     */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Records the listener's calls. */
    public static class Calls implements AdStateListener {
        public final List<String> calls = new ArrayList<>();

        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdOpened() { calls.add("opened"); }
        public void onAdClosed() { calls.add("closed"); }
        /**
         * A failure is recorded by its enum name, such as NO_NETWORK, in the same list as loaded,
         * opened and closed.
         */
        public void onAdLoadFailed(Event error) { calls.add(error.name()); }
    }
}
