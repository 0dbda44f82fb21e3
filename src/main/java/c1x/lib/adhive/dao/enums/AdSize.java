package c1x.lib.adhive.dao.enums;

import android.content.Context;

/**
 * This enum will tell what all size of the banner ads presently supported by the SDK. 
 * 
 *
 */
public enum AdSize {

	// Fixed size
	P_320x50(0), // Phone and Tablet banner
	/**
	 * The P_ sizes share codes with the switch cases in getWidth and getHeight, so codes must stay
	 * unique.
	 */
	P_320x100(1), // Phone and Tablet large banner
	P_300x250(2), // IAB medium rectangle

	// Fixed size
	T_468x60(3), // IAB full-size banner
	T_728x90(4), // IAB leaderboard

	// Smart Banners
	S_Wx32(5), // any 1 of 3
	/**
	 * S_Wx50 and S_Wx90 use the device width; only their height differs.
	 */
	S_Wx50(6),
	S_Wx90(7);

	private final int sizeCode;

	private AdSize(int sizeCode) {
		this.sizeCode = sizeCode;
	}

	/**
	 * This code is what getWidth and getHeight switch on, not the constant itself.
	 */
	public int getSizeCode() {
		return sizeCode;
	}

	/**
	 * Internal API
	 */
	public int getWidth(Context context) {
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		switch (sizeCode) {
		case 0:
			return 320;
		case 1:
			return 320;
		case 2:
			return 300;
		case 3:
			return 468;
		case 4:
			return 728;
		case 5:
			// Smart widths are the screen width in dp minus a padding of 15 times density. For
			// example, 720 px at density 2 gives 360 - 30 = 330.
			return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density)-padding;
		case 6:
			return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density)-padding;
		case 7:
			return (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density)-padding;
		}
		// This is a fallback for codes with no case.
		return 320;
	}

	/**
	 * Internal API
	 */
	public int getHeight(Context context) {
		switch (sizeCode) {
		case 0:
			return 50;
		case 1:
			return 100;
		case 2:
			return 250;
		case 3:
			return 60;
		case 4:
			return 90;
		case 5:
			// Smart heights are scaled by density. For example, 32 at density 1.5 gives 48.
			return (int) (32 * context.getResources().getDisplayMetrics().density);
		case 6:
			return (int) (50 * context.getResources().getDisplayMetrics().density);
		case 7:
			return (int) (90 * context.getResources().getDisplayMetrics().density);
		}
		return 50;
	}
}
