package c1x.lib.adhive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c1x.lib.adhive.dao.AdRequest;

/**
 * Common view that need to be extended by inline ad views like BannerAd views
 * 
 *
 */

public abstract class AdBaseView extends ViewGroup {

	// Basic properties
	private AdRequest adRequest;

	// Object properties
	private LayoutInflater layoutInflater;

	public AdBaseView(Context context) {
		this(context, null);
	}

	public AdBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both abstract hooks run inside this constructor, before subclass field initializers.
	 * loadVariablesFromXML runs first, so init can use the values it reads.
	 */
	public AdBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadVariablesFromXML(context, attrs);
		this.addView(init(layoutInflater, this));
	}

	protected abstract void loadVariablesFromXML(Context context,
			AttributeSet attrs);

	/**
	 * Set layout parameters in init method of resultant ad type
	 */
	protected abstract View init(LayoutInflater inflator, ViewGroup parent);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (getChildCount() > 0) {
			// The width is split evenly across the children. With the single child added in the
			// constructor, that child gets the full width.
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					getMeasuredWidth() / getChildCount(), MeasureSpec.EXACTLY);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
					getMeasuredHeight(), MeasureSpec.EXACTLY);

			// Measure the child
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startingLeft = 0;
		int startingTop = 0;
		int itemWidth = r - l;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child is placed at the origin with the full size, so more than one child would
			// overlap.
			child.layout(startingLeft, startingTop, startingLeft + itemWidth, b
					- t);
		}
	}

	/**
	 * This method will allow to load the ad once the ad will be initiated with XML attributes.
	 * 
	 * @param adRequest
	 */
	protected void loadAd(AdRequest adRequest) {
		// This only stores the request; subclasses do the actual loading.
		this.adRequest = adRequest;
	}

	/**
	 * To clean the resources used by SDK in this classs.
	 */
	protected abstract void clean();
	
	/**
	 * To free the resources used by the DFP SDK.
	 */
	public void unload(){
		// Delegates to the subclass, which releases the ad it holds.
		clean();
	}

	/**
	 * To retrieve the Ad Request specific to current ad view
	 */
	public AdRequest getAdRequest() {
		return adRequest;
	}
}
