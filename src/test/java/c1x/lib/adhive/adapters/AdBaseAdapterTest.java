/*
 * Checks how AdBaseAdapter mixes ad rows into a wrapped ArrayAdapter in its two layouts: frequency
 * mode, built with a trailing count, and top-and-bottom mode, built without it. Each test starts a
 * fresh application with no location or address and uses a ListView only as the parent for
 * getView. The checks cover counts, view types, enabled rows, null items for ads, and the view
 * each ad type gives online and offline.
 */
package c1x.lib.adhive.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import c1x.lib.adhive.HostTest;
import c1x.lib.adhive.R;
import c1x.lib.adhive.dao.enums.ADType;
import c1x.lib.adhive.example.Device;
import c1x.lib.adhive.view.BannerAdView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdBaseAdapterTest extends HostTest {

    private Context context;
    private ListView list;

    @Before
    public void start() {
        context = Device.start(ANDROID_ID, null, null, null);
        list = new ListView(context);
    }

    /**
     * Rows are named row 0 up to row count-1, so positions can be checked by text.
     */
    static ArrayAdapter<String> rows(Context context, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row " + i);
        }
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
    }

    @Test
    public void frequencyModeShowsEveryRowWithAnAdAtEachMultiple() {
        ArrayAdapter<String> rows = rows(context, 10);
        AdBaseAdapter adapter = new AdBaseAdapter(context, rows, ADType.BANNER_AD, request("banner", false), 3);
        // Ten rows with frequency 3 give 15 positions: the indexes divisible by 3 (0, 3, 6, 9, 12)
        // are five ads, and the two positions after each ad hold rows.
        assertEquals(15, adapter.getCount());
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean ad = i % 3 == 0;
            // Ad rows use view type 1 and are disabled; content rows use type 0 and are enabled.
            assertEquals(ad ? 1 : 0, adapter.getItemViewType(i));
            assertEquals(!ad, adapter.isEnabled(i));
            if (ad) {
                assertNull(adapter.getItem(i));
            } else {
                shown.add(adapter.getItem(i));
                assertEquals(adapter.getItem(i), ((TextView) adapter.getView(i, null, list)).getText().toString());
            }
        }
        // Content rows come back in their original order, none skipped or repeated.
        assertEquals(Arrays.asList(rows.getItem(0), rows.getItem(1), rows.getItem(2), rows.getItem(3),
                rows.getItem(4), rows.getItem(5), rows.getItem(6), rows.getItem(7), rows.getItem(8),
                rows.getItem(9)), shown);
    }

    @Test
    public void topAndBottomModeWrapsTheRowsInTwoAds() {
        AdBaseAdapter adapter = new AdBaseAdapter(context, rows(context, 5), ADType.BANNER_AD, request("banner", false));
        // Five rows plus one ad above and one below give seven positions, with the ads at 0 and 6.
        assertEquals(7, adapter.getCount());
        assertEquals(2, adapter.getViewTypeCount());
        assertNull(adapter.getItem(0));
        assertNull(adapter.getItem(6));
        // Content rows are shifted by one: position 1 holds row 0 and position 5 holds row 4.
        assertEquals("row 0", adapter.getItem(1));
        assertEquals("row 4", adapter.getItem(5));
        assertFalse(adapter.isEnabled(6));
        // False because the ad rows are disabled.
        assertFalse(adapter.areAllItemsEnabled());
    }

    @Test
    public void adRowsLoadTheirTypeAndArePlaceholdersOffline() {
        // Each ad type builds its own view in getView; the single idle after all three delivers
        // the install and content results.
        View install = new AdBaseAdapter(context, rows(context, 2), ADType.INSTALL_AD, request("app-install", false))
                .getView(0, null, list);
        View content = new AdBaseAdapter(context, rows(context, 2), ADType.CONTENT_AD, request("content", false))
                .getView(0, null, list);
        AdBaseAdapter banners = new AdBaseAdapter(context, rows(context, 2), ADType.BANNER_AD, request("banner", false));
        View banner = banners.getView(0, null, list);
        idle(0);
        assertEquals("Maps", ((TextView) install.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals("Hikes", ((TextView) content.findViewById(R.id.contentad_headline)).getText().toString());
        assertTrue(banner instanceof BannerAdView);
        // A banner row is a BannerAdView whose layout params fix its height at 60 pixels.
        assertEquals(60, banner.getLayoutParams().height);
        // Passing the earlier banner as convertView returns the same object, so a banner row is
        // reused rather than rebuilt.
        assertSame(banner, banners.getView(3, banner, list));
        offline(context);
        // Position 3 is the bottom ad of four positions; offline and with no convertView it
        // becomes a placeholder that is not a ViewGroup.
        View placeholder = banners.getView(3, null, list);
        assertFalse(placeholder instanceof ViewGroup);
    }
}
