/*
 * Drives the SDK end to end as a JUnit test under Robolectric and prints what each step observed
 * instead of asserting. main runs the class through JUnitCore and turns failures into an exit
 * code. run goes through app start with a GPS fix and an address, the tracker and audience
 * setters, an activity holding inline and list ads, an interstitial, three popup kinds and offline
 * behaviour, then prints the logs kept under two tags. SDK callbacks and timers arrive on the main
 * looper, so most steps are followed by idle. The order matters: Device.start must come before any
 * SDK call, and the network is switched off only at the end because it stays off for the rest of
 * the run.
 */
package c1x.lib.adhive.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import c1x.lib.adhive.AdHiveApplication;
import c1x.lib.adhive.R;
import c1x.lib.adhive.adapters.AdBaseAdapter;
import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.ADType;
import c1x.lib.adhive.dao.enums.AdSize;
import c1x.lib.adhive.dao.enums.Event;
import c1x.lib.adhive.dao.interfaces.AdStateListener;
import c1x.lib.adhive.view.AppInstallNativeAdView;
import c1x.lib.adhive.view.AppInstallPopupAd;
import c1x.lib.adhive.view.BannerAdView;
import c1x.lib.adhive.view.BannerPopupAd;
import c1x.lib.adhive.view.BaseAdWindow;
import c1x.lib.adhive.view.ContentNativeAdView;
import c1x.lib.adhive.view.ContentPopupAd;
import c1x.lib.adhive.view.InterstitialAdView;
import c1x.lib.adhive.view.TemplateNativeAdView;

import com.google.android.gms.ads.Inventory;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An app that uses the SDK, run with Robolectric as its host and device. It prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Example {

    /**
     * Each failure's stack trace is printed; the exit code is 0 only when every test passed, so a
     * shell can check the run.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Every request carries the same two keyword targets; adSize may be null, as the native and
     * popup requests below pass it.
     */
    static AdRequest request(String adUnitId, AdSize adSize, boolean isTest) {
        return new AdRequest.Builder().adUnitId(adUnitId).adSize(adSize).isTest(isTest)
                .keywordTargets(Arrays.asList("outdoor", "travel")).build();
    }

    static void say(String line) {
        System.out.println(line);
    }

    /**
     * Runs main-looper tasks due within the given seconds; idle(0) runs only what is already due,
     * such as a posted AsyncTask result.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Assumes the id exists under root and is a TextView; a missing view makes getText throw
     * NullPointerException.
     */
    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Prints each listener call. */
    static class Printer implements AdStateListener, InterstitialAdView.InterstitialAdEventListener {
        private final String name;

        Printer(String name) {
            this.name = name;
        }

        public void onAdLoaded() { say(name + " listener: loaded"); }
        public void onAdOpened() { say(name + " listener: opened"); }
        public void onAdClosed() { say(name + " listener: closed"); }
        public void onAdLoadFailed(Event error) { say(name + " listener: failed " + error); }
        /**
         * The interstitial interface's adOpened and adClosed reuse the AdStateListener lines, so
         * both listener kinds print the same wording.
         */
        public void adOpened() { onAdOpened(); }
        public void adClosed() { onAdClosed(); }
        public void adLoadingFailed() { say(name + " listener: loading failed"); }
    }

    /** One screen holding the SDK's inline views and a list with ads. */
    public static class AdsActivity extends Activity {
        /**
         * Kept as fields so that run can inspect the loaded views after setup returns the
         * activity.
         */
        BannerAdView banner;
        View appInstall;
        View content;
        View template;
        AdBaseAdapter listAdapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout screen = new LinearLayout(this);
            screen.setOrientation(LinearLayout.VERTICAL);
            // Each ad view starts its load as soon as it is created here; run reads the results
            // only after idling the main looper.
            banner = new BannerAdView(this);
            banner.setAdStateListener(new Printer("banner"));
            banner.loadAd(request("/6499/example/banner", AdSize.P_320x50, false));
            screen.addView(banner);
            AppInstallNativeAdView appInstallView = new AppInstallNativeAdView(this);
            appInstallView.setAdStateListener(new Printer("app install"));
            appInstallView.showBanners(true);
            // loadAd on a native view returns the view that holds the ad, and it is that returned
            // view, not the loader, that goes on the screen.
            appInstall = appInstallView.loadAd(request("/6499/example/app-install", null, false), null);
            screen.addView(appInstall);
            ContentNativeAdView contentView = new ContentNativeAdView(this);
            contentView.setAdStateListener(new Printer("content"));
            content = contentView.loadAd(request("/6499/example/content", null, false), null);
            screen.addView(content);
            TemplateNativeAdView templateView = new TemplateNativeAdView(this);
            templateView.setAdStateListener(new Printer("template"));
            // An empty ad unit id with isTest true, so the template view is loaded as a test
            // request.
            template = templateView.loadAd(request("", null, true), null);
            screen.addView(template);
            List<String> trails = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                trails.add("trail " + i);
            }
            ListView list = new ListView(this);
            // The trailing 3 selects frequency mode, in which, as AdBaseAdapterTest checks, every
            // position divisible by 3 is an ad row whose getItem is null.
            listAdapter = new AdBaseAdapter(this, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, trails),
                    ADType.BANNER_AD, request("/6499/example/banner", AdSize.P_320x50, false), 3);
            list.setAdapter(listAdapter);
            screen.addView(list);
            setContentView(screen);
        }
    }

    static void popup(String name, BaseAdWindow popup) {
        // Assumes both ids exist in the popup's layout; the timer text is added to the line only
        // while the timer is visible.
        View close = popup.findViewById(R.id.popup_close_button);
        View timer = popup.findViewById(R.id.popup_dismiss_timer_text);
        say(name + ": showing " + popup.isShowing() + ", " + popup.getWindow().getAttributes().width + "x"
                + popup.getWindow().getAttributes().height + " px, close button "
                + (close.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + (timer.getVisibility() == View.VISIBLE ? ", '" + ((TextView) timer).getText() + "'" : ""));
    }

    @Test
    public void run() {
        say("== app start and location");
        // A GPS fix only, no network fix, and one address for the geocoder to return.
        AdHiveApplication application = Device.start("9774d56d682e549c",
                Device.fix(LocationManager.GPS_PROVIDER, 40.7484, -73.9857), null, "350 Fifth Avenue, New York");
        // Runs the geocoding's onPostExecute, which Device.start leaves queued on the main looper.
        idle(0);
        say("app " + application.getPackageName() + " started; geocoder answered");

        say("== tracker, events, audience");
        // Sent before initTrackerInstance, so, as AdHiveApplicationTest checks, it never reaches
        // the tracker.
        AdHiveApplication.trackEvent("shop", "opened before the tracker");
        AdHiveApplication.initTrackerInstance("UA-12345-1");
        AdHiveApplication.trackEvent("shop", "open");
        AdHiveApplication.trackEvent("shop", "buy", "boots");
        say("audience before: age " + AdHiveApplication.getAge() + ", gender " + AdHiveApplication.getGender()
                + ", income " + AdHiveApplication.getIncome());
        // setGender(false) reads back as FEMALE and true as MALE, as the audience test checks.
        AdHiveApplication.setAge(31);
        AdHiveApplication.setGender(false);
        AdHiveApplication.setIncome(52000);
        say("audience after: age " + AdHiveApplication.getAge() + ", gender " + AdHiveApplication.getGender()
                + ", income " + AdHiveApplication.getIncome());

        say("== a screen with ads");
        // setup takes the activity through create, start and resume, so every load in onCreate has
        // begun before idle delivers the results.
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        idle(0);
        // The ad view is the first child of the banner's first child; it is cast to TextView
        // below.
        View bannerAd = ((ViewGroup) activity.banner.getChildAt(0)).getChildAt(0);
        say("banner: '" + ((TextView) bannerAd).getText() + "' " + bannerAd.getLayoutParams().width + "x"
                + bannerAd.getLayoutParams().height + " px");
        bannerAd.performClick();
        // After unload the same inner container's children are counted, so the output shows
        // whether the ad view was removed.
        activity.banner.unload();
        say("banner after unload: " + ((ViewGroup) activity.banner.getChildAt(0)).getChildCount() + " ad views");
        View install = activity.appInstall;
        say("app install: " + text(install, R.id.appinstall_headline) + " / " + text(install, R.id.appinstall_body)
                + " / " + text(install, R.id.appinstall_price) + " / " + text(install, R.id.appinstall_store)
                + " / " + text(install, R.id.appinstall_call_to_action) + " / stars " + ((android.widget.RatingBar)
                install.findViewById(R.id.appinstall_stars)).getRating() + " / image "
                + (((ImageView) install.findViewById(R.id.appinstall_image)).getDrawable() != null));
        View content = activity.content;
        say("content: " + text(content, R.id.contentad_headline) + " / " + text(content, R.id.contentad_body)
                + " / " + text(content, R.id.contentad_advertiser) + " / image "
                + (content.findViewById(R.id.contentad_image).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        content.findViewById(R.id.contentad_headline).performClick();
        View template = activity.template;
        say("template (test unit): " + text(template, R.id.simplecustom_headline) + " / "
                + text(template, R.id.simplecustom_caption));
        template.findViewById(R.id.simplecustom_image).performClick();
        say("template image clicked: toast '" + ShadowToast.getTextOfLatestToast() + "'");
        // A null item marks an ad row, printed as [ad]; the separator is left out after the last
        // position.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < activity.listAdapter.getCount(); i++) {
            Object item = activity.listAdapter.getItem(i);
            rows.append(item == null ? "[ad]" : item).append(i + 1 < activity.listAdapter.getCount() ? ", " : "");
        }
        say("list, an ad every 3 rows: " + rows);

        say("== interstitial");
        InterstitialAdView interstitial = new InterstitialAdView(activity);
        interstitial.setInterstitialAdEventListener(new Printer("interstitial"));
        interstitial.loadAd(request("/6499/example/interstitial", null, true));
        idle(0);
        // Takes the most recent dialog as the interstitial's; the first child of its content root
        // is expected to be a TextView holding the ad.
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView interstitialAd = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        say("interstitial shows '" + interstitialAd.getText() + "'");
        // Idling after dismiss runs whatever the dismissal posted before the popups start.
        shown.dismiss();
        idle(0);

        say("== popups");
        // The idles below step the clock to 0, 1 and 4 seconds, so the close button and timer text
        // are printed at each point.
        BannerPopupAd bannerPopup = new BannerPopupAd(activity, true, 3000);
        bannerPopup.displayAd(request("/6499/example/banner", AdSize.P_300x250, false));
        idle(0);
        popup("banner popup", bannerPopup);
        idle(1);
        popup("banner popup after 1s", bannerPopup);
        idle(3);
        popup("banner popup after 4s", bannerPopup);
        // The click goes through the popup's own close button, and the next line prints whether it
        // is still showing.
        bannerPopup.findViewById(R.id.popup_close_button).performClick();
        say("banner popup after close: showing " + bannerPopup.isShowing());
        AppInstallPopupAd appInstallPopup = new AppInstallPopupAd(activity);
        appInstallPopup.displayAd(request("/6499/example/app-install", null, false), null);
        idle(0);
        popup("app install popup", appInstallPopup);
        say("app install popup shows: " + text(appInstallPopup.getWindow().getDecorView(), R.id.appinstall_headline));
        appInstallPopup.findViewById(R.id.appinstall_headline).performClick();
        say("app install popup after the ad was opened: showing " + appInstallPopup.isShowing());
        ContentPopupAd contentPopup = new ContentPopupAd(activity);
        // An ad unit with no ads, to show whether a failed load leaves the popup hidden.
        contentPopup.displayAd(request("/6499/example/nothing-here", null, false), null);
        idle(0);
        say("content popup for a unit without ads: showing " + contentPopup.isShowing());
        // With no active network NetworkUtil.isNetworkAvailable returns false from here on, for
        // the popup and the list adapter below.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContentPopupAd offline = new ContentPopupAd(activity);
        offline.displayAd(request("/6499/example/content", null, false), null);
        // No idle comes before these reads; AdBaseAdapterTest shows that an offline ad row is
        // already returned as a view that is not a ViewGroup.
        say("content popup offline: showing " + offline.isShowing() + "; list ad row offline: "
                + activity.listAdapter.getView(0, null, null).getClass().getSimpleName());

        say("== What the ads stand-in received");
        // Replays every message logged under each tag during the run, oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Inventory.TAG)) {
            say(item.msg);
        }
        say("== What the analytics stand-in sent");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            say(item.msg);
        }
    }
}
