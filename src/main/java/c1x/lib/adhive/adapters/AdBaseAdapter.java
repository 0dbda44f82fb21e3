package c1x.lib.adhive.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import c1x.lib.adhive.dao.AdRequest;
import c1x.lib.adhive.dao.enums.ADType;
import c1x.lib.adhive.util.NetworkUtil;
import c1x.lib.adhive.view.AppInstallNativeAdView;
import c1x.lib.adhive.view.BannerAdView;
import c1x.lib.adhive.view.ContentNativeAdView;

/**
 * Ad base adapter is further enhancement of Base Adapter to support native ads within the ListView
 */
public class AdBaseAdapter extends BaseAdapter {
    /**
     * Wraps delegate and inserts ad rows. Positions passed in are adapter positions, and ads shift
     * delegate positions by the number of ads before them.
     */
    private BaseAdapter delegate;
    private ADType type;
    private AdRequest adRequest;
    private int adFrequency;
    private Context context;
    private NetworkUtil networkUtil;

    /**
     *
     * @param context A reference to the activity or application
     * @param delegate The default adapter which has implementation other than adding ads
     * @param type The ad type that you want to be displayed
     * @param adRequest The request object this is required because it's used by the view to load ad's.
     * @param adsFrequencyPerList Every list position that is a multiple of this number shows an ad.
     *                            Use the constructor without this parameter to add a single ad on top
     *                            and on bottom of the list.
     */
    public AdBaseAdapter(Context context, BaseAdapter delegate, ADType type, AdRequest adRequest, int adsFrequencyPerList) {
        this.context = context;
        this.networkUtil = new NetworkUtil(context);
        this.delegate = delegate;
        this.adFrequency = adsFrequencyPerList;
        this.type = type;
        this.adRequest = adRequest;
    }

    /**
     *
     * @param context A reference to the activity or application
     * @param delegate The default adapter which has implementation other than adding ads
     * @param type The ad type that you want to be displayed
     * @param adRequest The request object this is required because it's used by the view to load ad's.
     *
     */

    public AdBaseAdapter(Context context, BaseAdapter delegate, ADType type, AdRequest adRequest) {
        this.context = context;
        this.networkUtil = new NetworkUtil(context);
        this.delegate = delegate;
        // -1 selects top-and-bottom mode: 5 delegate rows give 7 rows, with ads at 0 and 6.
        this.adFrequency = -1;
        this.type = type;
        this.adRequest = adRequest;
    }


    @Override
    public int getCount()
    {
        if(adFrequency == -1) {
            return delegate.getCount() + 2;
        } else {
            // Each run of adFrequency rows is one ad and adFrequency - 1 delegate rows, so every
            // delegate row shows: 10 rows at frequency 3 give 15. adFrequency must be above 1, as at 1
            // the division here throws ArithmeticException, and at 0 the modulo in isItemAnAd too.
            return delegate.getCount() + (delegate.getCount() + adFrequency - 2) / (adFrequency - 1);
        }
    }

    @Override
    public Object getItem(int position)
    {
        if(isItemAnAd(position)) {
            return null;
        } else {
            return delegate.getItem(getOffsetPosition(position));
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The adapter position is returned, not the delegate's item ID.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // The extra view type is reserved for ad rows, and its number equals
        // delegate.getViewTypeCount().
        return delegate.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(isItemAnAd(position))
            return delegate.getViewTypeCount();
        else
            return delegate.getItemViewType(getOffsetPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Must be false, because ad rows report disabled in isEnabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return !isItemAnAd(position) && delegate.isEnabled(getOffsetPosition(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(isItemAnAd(position)) {
            if (networkUtil.isNetworkAvailable()) {
                if (type == ADType.INSTALL_AD) {
                    // ListView recycles only within one view type, so a ViewGroup here is an
                    // earlier ad row and is reused without loading another ad. A bare View
                    // placeholder is not a ViewGroup, so it is replaced once the network is back.
                    if (convertView instanceof ViewGroup) {
                        return convertView;
                    }
                    AppInstallNativeAdView nativeAdView = new AppInstallNativeAdView(context);
                    return nativeAdView.loadAd(adRequest, null);
                } else if (type == ADType.CONTENT_AD) {
                    if (convertView instanceof ViewGroup) {
                        return convertView;
                    }
                    ContentNativeAdView nativeAdView = new ContentNativeAdView(context);
                    return nativeAdView.loadAd(adRequest, null);
                } else if (type == ADType.BANNER_AD) {
                    if (convertView instanceof ViewGroup) {
                        return convertView;
                    }
                    BannerAdView bannerAdView = new BannerAdView(context);
                    // Height is the ad size height plus 10, scaled by density; 50 at density 2.0
                    // gives 120 pixels.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) ((adRequest.getAdSize().getHeight(context) + 10) * context.getResources().getDisplayMetrics().density));
                    bannerAdView.setLayoutParams(layoutParams);
                    bannerAdView.loadAd(adRequest);
                    return bannerAdView;
                }

                return new View(context);
            } else {
                // A blank placeholder keeps the row count stable while offline.
                return new View(context);
            }
        } else  {
            return delegate.getView(getOffsetPosition(position), convertView, parent);
        }
    }


    // Checking if an AD can be inserted at a given position
    private boolean isItemAnAd(int position) {
        if(adFrequency == -1) {
            // getCount is read on every call, so the bottom ad follows changes in the delegate's
            // size.
            if ((position == 0) || (position == (getCount() - 1))) {
                return true;
            }
            return false;
        } else {
            // Position 0 is always an ad in this mode.
            return position % adFrequency == 0;
        }
    }


    // Getting the math of position offset getting when AD(s) are inserted
    private int getOffsetPosition(int position) {
        if(adFrequency == -1) {
            // Skips the top ad: adapter position 3 maps to delegate position 2.
            return position - 1;
        } else {
            return position - (int) Math.ceil(position / adFrequency) - 1;
        }
    }
}
