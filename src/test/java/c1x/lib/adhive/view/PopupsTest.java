/*
 * Checks the popup dialogs that wrap the ad views: each is built on a set-up Robolectric activity,
 * displays an ad from a unit, and is examined after idle has run the posted load. Constructed with
 * true and 3000, a popup keeps its close button hidden behind a countdown text until that delay
 * has passed. The popups also close themselves when the load fails, when the ad is opened, or when
 * the device is offline. Window sizes come from the dialog window's layout attributes.
 */
package c1x.lib.adhive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c1x.lib.adhive.HostTest;
import c1x.lib.adhive.R;
import c1x.lib.adhive.example.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PopupsTest extends HostTest {

    private Activity activity;

    @Before
    public void start() {
        Device.start(ANDROID_ID, null, null, null);
        // Popups are dialogs, so they are built on a started activity instead of a plain context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Gives the window's layout width and height as WxH, for example 320x235 for the banner and
     * content popups and 320x470 for the app install popup.
     */
    static String size(Dialog popup) {
        return popup.getWindow().getAttributes().width + "x" + popup.getWindow().getAttributes().height;
    }

    @Test
    public void bannerPopupCountsDownThenTheCloseButtonCloses() {
        BannerPopupAd popup = new BannerPopupAd(activity, true, 3000);
        popup.displayAd(request("banner", false));
        idle(0);
        View close = popup.findViewById(R.id.popup_close_button);
        TextView timer = popup.findViewById(R.id.popup_dismiss_timer_text);
        assertTrue(popup.isShowing());
        assertEquals("320x235", size(popup));
        // The ad text lies two groups down: the banner slot holds the library's banner view, whose
        // first child is the SDK view holding the stub's text view.
        assertEquals("Banner ad", ((TextView) ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.popup_banner_ad))
                .getChildAt(0)).getChildAt(0)).getText().toString());
        // The close button starts GONE while the timer text counts down in its place.
        assertEquals(View.GONE, close.getVisibility());
        idle(1);
        assertEquals("Skip Ad in 1sec.", timer.getText().toString());
        idle(2);
        // Once the 3000 ms have passed, the close button shows and the timer text is hidden.
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());
        close.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void appInstallPopupFillsTheScreenAndClosesWhenTheAdOpens() {
        AppInstallPopupAd popup = new AppInstallPopupAd(activity, true, 3000);
        popup.displayAd(request("app-install", false), null);
        idle(0);
        assertTrue(popup.isShowing());
        assertEquals("320x470", size(popup));
        assertEquals("Maps", ((TextView) popup.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.appinstall_image).getVisibility());
        // Clicking an asset opens the ad, and the popup dismisses itself on that.
        popup.findViewById(R.id.appinstall_headline).performClick();
        assertFalse(popup.isShowing());
        // Running past the 3000 ms countdown after the popup has closed still leaves the close
        // button GONE.
        idle(4);
        assertEquals(View.GONE, popup.findViewById(R.id.popup_close_button).getVisibility());
    }

    @Test
    public void contentPopupShowsTheAdAndClosesOnAFailedLoad() {
        ContentPopupAd popup = new ContentPopupAd(activity);
        popup.displayAd(request("content", false), null);
        idle(0);
        assertTrue(popup.isShowing());
        assertEquals("320x235", size(popup));
        assertEquals("Hikes", ((TextView) popup.findViewById(R.id.contentad_headline)).getText().toString());
        ContentPopupAd failing = new ContentPopupAd(activity, true, 3000);
        failing.displayAd(request("none", false), null);
        // Unlike the banner popup, the content popup is already showing before the load answers,
        // and closes only once idle(0) delivers the failure.
        assertTrue(failing.isShowing());
        idle(0);
        assertFalse(failing.isShowing());
    }

    @Test
    public void bannerPopupClosesOnAFailedLoadAnOpenedAdOrNoNetwork() {
        BannerPopupAd failing = new BannerPopupAd(activity);
        failing.displayAd(request("none", false));
        idle(0);
        assertFalse(failing.isShowing());
        BannerPopupAd opened = new BannerPopupAd(activity);
        opened.displayAd(request("banner", false));
        idle(0);
        ((ViewGroup) ((ViewGroup) opened.findViewById(R.id.popup_banner_ad)).getChildAt(0)).getChildAt(0).performClick();
        assertFalse(opened.isShowing());
        offline(activity);
        BannerPopupAd offline = new BannerPopupAd(activity);
        offline.displayAd(request("banner", false));
        AppInstallPopupAd offlineInstall = new AppInstallPopupAd(activity);
        offlineInstall.displayAd(request("app-install", false), null);
        // No idle runs here, so both popups stay hidden from displayAd alone once the device is
        // offline.
        assertFalse(offline.isShowing() || offlineInstall.isShowing());
    }
}
