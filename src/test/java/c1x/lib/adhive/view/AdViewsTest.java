/*
 * Drives the library's banner, interstitial and three native ad views against the stubbed SDK,
 * checking what each one shows and reports. Inventory answers every load later on the main looper,
 * so each test calls idle(0) after loadAd before it checks anything. Views are built on the
 * context that Device.start returns in start, each with a Calls listener that records its events
 * in order. Assertions read the filled layout's texts, colour drawables and visibility, and the
 * recorded events. The failure test traces the stub's error codes through to the library's event
 * names.
 */
package c1x.lib.adhive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c1x.lib.adhive.HostTest;
import c1x.lib.adhive.R;
import c1x.lib.adhive.example.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdViewsTest extends HostTest {

    private Context context;

    @Before
    public void start() {
        context = Device.start(ANDROID_ID, null, null, null);
    }

    /**
     * Appends each view's text and a '|' after it, so two fields Maps and Offline maps give
     * "Maps|Offline maps|" and an empty text still shows as "||"; an id with no view in the tree
     * throws on the null.
     */
    static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) root.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    /**
     * Stub images are ColorDrawables built from the inventory's colour strings (NativeAd.Image),
     * so an asset's colour comes back as an ARGB int; any other drawable fails the cast.
     */
    static int color(View root, int id) {
        return ((ColorDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getColor();
    }

    @Test
    public void bannerLoadsAtItsSizeAndReportsItsLifecycle() {
        BannerAdView banner = new BannerAdView(context);
        Calls listener = new Calls();
        banner.setAdStateListener(listener);
        banner.loadAd(request("banner", false));
        // Nothing is recorded yet, because Inventory posts its answer to the main looper and that
        // runs only at idle(0).
        assertEquals(0, listener.calls.size());
        idle(0);
        // The first child is the stub's PublisherAdView, whose only child is the text view that
        // Inventory.adView built from the banner's assets.
        ViewGroup adView = (ViewGroup) banner.getChildAt(0);
        TextView ad = (TextView) adView.getChildAt(0);
        assertEquals("Banner ad", ad.getText().toString());
        // PublisherAdView sets the layout size to the AdSize in dp times the display density, so
        // 320 by 50 are compared in pixels.
        assertEquals(320, ad.getLayoutParams().width);
        assertEquals(50, ad.getLayoutParams().height);
        // Inventory.click reports opened, left-application and closed in one go, so opened and
        // closed are both recorded before unload runs.
        ad.performClick();
        banner.unload();
        assertEquals(0, adView.getChildCount());
        assertEquals(Arrays.asList("loaded", "opened", "closed"), listener.calls);
    }

    /** Loads each view from the unit, and returns the first call each listener got. */
    private List<String> loadEach(String adUnitId) {
        List<Calls> listeners = Arrays.asList(new Calls(), new Calls(), new Calls(), new Calls());
        BannerAdView banner = new BannerAdView(context);
        banner.setAdStateListener(listeners.get(0));
        banner.loadAd(request(adUnitId, false));
        AppInstallNativeAdView appInstall = new AppInstallNativeAdView(context);
        appInstall.setAdStateListener(listeners.get(1));
        appInstall.loadAd(request(adUnitId, false), null);
        ContentNativeAdView content = new ContentNativeAdView(context);
        content.setAdStateListener(listeners.get(2));
        content.loadAd(request(adUnitId, false), null);
        TemplateNativeAdView template = new TemplateNativeAdView(context);
        template.setAdStateListener(listeners.get(3));
        template.loadAd(request(adUnitId, false), null);
        // All four loads are posted before this single idle(0) runs them, so each listener's first
        // call is the outcome of its own load.
        idle(0);
        List<String> first = new ArrayList<>();
        for (Calls listener : listeners) {
            // get(0) throws if a listener got no call at all.
            first.add(listener.calls.get(0));
        }
        return first;
    }

    @Test
    public void failuresMapToEvents() {
        // An empty unit fails in Inventory before any other check, with
        // ERROR_CODE_INVALID_REQUEST, 1, which every view reports as EXCEPTION.
        assertEquals(Arrays.asList("EXCEPTION", "EXCEPTION", "EXCEPTION", "EXCEPTION"), loadEach(""));
        // Unit none serves none of the formats asked for, so every load gets ERROR_CODE_NO_FILL,
        // 3, reported as FALIURE.
        assertEquals(Arrays.asList("FALIURE", "FALIURE", "FALIURE", "FALIURE"), loadEach("none"));
        // From here on the context has no connected network, so even the banner unit, which filled
        // before, fails with ERROR_CODE_NETWORK_ERROR, 2, reported as NO_NETWORK.
        offline(context);
        assertEquals(Arrays.asList("NO_NETWORK", "NO_NETWORK", "NO_NETWORK", "NO_NETWORK"), loadEach("banner"));
    }

    @Test
    public void interstitialShowsAsSoonAsItLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        InterstitialAdView interstitial = new InterstitialAdView(activity);
        interstitial.setInterstitialAdEventListener(new InterstitialAdView.InterstitialAdEventListener() {
            public void adOpened() { calls.add("opened"); }
            public void adClosed() { calls.add("closed"); }
            public void adLoadingFailed() { calls.add("failed"); }
        });
        // No show call is made: the view shows the interstitial as soon as it loads, and the stub
        // puts it in a dialog that ShadowDialog then returns as the latest one.
        interstitial.loadAd(request("interstitial", false));
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog is what makes the stub call onAdClosed; the idle that follows lets
        // any posted work run before the next load.
        dialog.dismiss();
        idle(0);
        // A second load on the same view, from a unit holding no interstitial, ends in
        // adLoadingFailed after opened and closed.
        interstitial.loadAd(request("none", false));
        idle(0);
        assertEquals(Arrays.asList("opened", "closed", "failed"), calls);
    }

    @Test
    public void appInstallAdFillsItsLayout() {
        AppInstallNativeAdView view = new AppInstallNativeAdView(context);
        Calls listener = new Calls();
        view.setAdStateListener(listener);
        // Without this call the image and call-to-action views stay GONE, as
        // bannersOffHideTheImageAndCallToAction checks.
        view.showBanners(true);
        // The view is returned before the ad arrives; its fields are read only after idle(0) has
        // delivered the assets.
        View ad = view.loadAd(request("app-install", false), null);
        idle(0);
        assertEquals("Maps|Offline maps|Free|Store|Install|", texts(ad, R.id.appinstall_headline,
                R.id.appinstall_body, R.id.appinstall_price, R.id.appinstall_store, R.id.appinstall_call_to_action));
        assertEquals(3.5f, ((RatingBar) ad.findViewById(R.id.appinstall_stars)).getRating(), 0);
        // Icon and image are colours in the inventory, so color() reads them back as ARGB ints.
        assertEquals(0xFFFB8C00, color(ad, R.id.appinstall_app_icon));
        assertEquals(0xFF6D4C41, color(ad, R.id.appinstall_image));
        // A click on an asset view goes through NativeAd.performClick to Inventory.click, which
        // adds opened and closed after loaded.
        ad.findViewById(R.id.appinstall_headline).performClick();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), listener.calls);
        // Unit none fills here because the flagged request is sent to a test unit, as the logs in
        // the custom loader test show, and that unit serves the Test install ad.
        View unrated = new AppInstallNativeAdView(context).loadAd(request("none", true), null);
        idle(0);
        assertEquals("Test install|", texts(unrated, R.id.appinstall_headline));
    }

    @Test
    public void contentAdFillsItsLayout() {
        ContentNativeAdView view = new ContentNativeAdView(context);
        Calls listener = new Calls();
        view.setAdStateListener(listener);
        // The content view's switch is showBanner, singular, unlike the app install view's
        // showBanners.
        view.showBanner(true);
        View ad = view.loadAd(request("content", false), null);
        idle(0);
        assertEquals("Hikes|Ten hikes|Read|Weekly|", texts(ad, R.id.contentad_headline, R.id.contentad_body,
                R.id.contentad_call_to_action, R.id.contentad_advertiser));
        assertEquals(0xFF00897B, color(ad, R.id.contentad_image));
        assertEquals(0xFF3949AB, color(ad, R.id.contentad_logo));
        // Clicking the body, not the headline, also opens the ad, giving opened and closed after
        // loaded.
        ad.findViewById(R.id.contentad_body).performClick();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), listener.calls);
    }

    @Test
    public void bannersOffHideTheImageAndCallToAction() {
        // No showBanners or showBanner call is made, so both views keep their default of hiding
        // the image and call to action.
        View appInstall = new AppInstallNativeAdView(context).loadAd(request("app-install", false), null);
        View content = new ContentNativeAdView(context).loadAd(request("content", false), null);
        idle(0);
        for (View view : Arrays.<View>asList(appInstall.findViewById(R.id.appinstall_image),
                appInstall.findViewById(R.id.appinstall_call_to_action), content.findViewById(R.id.contentad_image),
                content.findViewById(R.id.contentad_call_to_action))) {
            assertEquals(View.GONE, view.getVisibility());
        }
        // Only those assets are hidden; the headline stays visible.
        assertEquals(View.VISIBLE, appInstall.findViewById(R.id.appinstall_headline).getVisibility());
    }

    @Test
    public void customLoadersViewsTakeThePlaceOfTheReturnedViewsAndTheRequestIsSent() {
        final List<CharSequence> headlines = new ArrayList<>();
        final View[] loaded = {new View(context), new View(context), new View(context)};
        FrameLayout screen = new FrameLayout(context);
        // Each loader gets the served ad and an inflater and returns its own view; that view takes
        // the place, at the same index in the screen, of the view loadAd returned.
        screen.addView(new AppInstallNativeAdView(context).loadAd(request("none", true), (ad, inflater) -> {
            headlines.add(ad.getHeadline());
            return loaded[0];
        }));
        screen.addView(new ContentNativeAdView(context).loadAd(request("none", true), (ad, inflater) -> {
            headlines.add(ad.getHeadline());
            return loaded[1];
        }));
        screen.addView(new TemplateNativeAdView(context).loadAd(request("none", true), (ad, inflater) -> {
            // A template ad has no typed getters, so the headline is read by asset name through
            // getText.
            headlines.add(ad.getText("Headline"));
            return loaded[2];
        }));
        idle(0);
        assertEquals(Arrays.asList("Test install", "Test content", "Coffee"), headlines);
        for (int i = 0; i < loaded.length; i++) {
            assertSame(loaded[i], screen.getChildAt(i));
        }
        // Every load logs "request <unit> <request>" under the tag Ads; the flagged requests carry
        // the device as test device, no keywords, and go to the test units whatever unit was
        // named.
        String testDevice = " keywords=[] testDevices=[" + DEVICE_ID + "]";
        assertEquals(Arrays.asList("request ca-app-pub-3940256099942544/2247696110" + testDevice,
                "request ca-app-pub-3940256099942544/2247696110" + testDevice,
                "request /6499/example/native" + testDevice), logs("Ads"));
    }

    @Test
    public void templateAdFillsItsLayoutAndPassesTheImageClick() {
        TemplateNativeAdView view = new TemplateNativeAdView(context);
        Calls listener = new Calls();
        view.setAdStateListener(listener);
        View ad = view.loadAd(request("none", true), null);
        idle(0);
        assertEquals("Coffee|Free bag|", texts(ad, R.id.simplecustom_headline, R.id.simplecustom_caption));
        assertNotNull(((ImageView) ad.findViewById(R.id.simplecustom_image)).getDrawable());
        ad.findViewById(R.id.simplecustom_image).performClick();
        // The image click goes to the custom click listener that AdLoader hands to the template
        // ad, which shows this toast, not to the ad listener.
        assertEquals("A custom click has occurred in the simple template", ShadowToast.getTextOfLatestToast());
        // So only loaded is recorded: no opened or closed follows the image click.
        assertEquals(Arrays.asList("loaded"), listener.calls);
    }
}
