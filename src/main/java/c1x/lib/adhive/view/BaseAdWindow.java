package c1x.lib.adhive.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import c1x.lib.adhive.util.NetworkUtil;

/**
 * This class will contain the common content for ad dialogs.
 * 
 */
public abstract class BaseAdWindow extends Dialog {

	private Context context;
	private LayoutInflater layoutInflater;
	private NetworkUtil networkUtil;
	
	protected View mViewHolder;
	protected int screenWidth;
	protected int screenHeight;
	protected ImageButton closeButton;
	protected TextView skipWaitTimerText;
	protected FrameLayout frameLayout;
	protected CountDownTimer countDownTimer;
	protected boolean isWaitBeforeClosable;
	protected long timeout;
	/**
	 * Used when the timeout is zero or negative, in milliseconds.
	 */
	protected final long DEFAULT_TIMEOUT = 5000;
	
	public BaseAdWindow(Context context,boolean isWaitBeforeClosable,long timeout) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		// These fields must be set before init, which builds the timer from timeout and calls
		// initLayout.
		this.isWaitBeforeClosable=isWaitBeforeClosable;
		this.timeout=timeout;
		init(context);
	}

	private void init(Context context) {
		networkUtil = new NetworkUtil(context);
		layoutInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Screen size is read once in pixels. Later rotation does not update it.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Ticks every second. For example, 4500 ms remaining shows "Skip Ad in 4sec." because the
		// division truncates.
		countDownTimer = new CountDownTimer(this.timeout>0?this.timeout:DEFAULT_TIMEOUT, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				skipWaitTimerText.setText("Skip Ad in "
						+ millisUntilFinished / 1000 + "sec.");
			}

			@Override
			public void onFinish() {
				closeButton.setVisibility(View.VISIBLE);
				skipWaitTimerText.setVisibility(TextView.GONE);
			}
		};
		// Back and outside touches do nothing. Only the close button or a listener's dismiss
		// closes the window.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		// initLayout runs inside the base constructor, before subclass field initializers.
		setContentView(initLayout(layoutInflater));
	}
	
	/**
	 * All ad window will use {@code R.layout.popup_base_layout} as their base
	 * layout which help in varrious common feature like skip timer and close
	 * button. To generate a custom view from {@code R.layout.popup_base_layout}
	 * add the view to {@code FrameLayout:popup_banner_ad}.
	 * 
	 * @param layoutInflater object of LayoutInflater class store it locally!
	 * @return the final view to show user
	 */
	protected abstract View initLayout(LayoutInflater layoutInflater);
	
	/**
	 * To retrive the NetworkUtil instance. {@code NetworkUtil} is mainly used
	 * to check network availablity.
	 */
	public NetworkUtil getNetworkUtil(){
		return networkUtil;
	}
}
