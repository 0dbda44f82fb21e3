/*
 * Callbacks through which ad views and popups report load, open, close and failure.
 */
package c1x.lib.adhive.dao.interfaces;

import c1x.lib.adhive.dao.enums.Event;

public interface AdStateListener {
	
	public void onAdLoaded();
	
	public void onAdOpened();
	
	public void onAdClosed();
	
	public void onAdLoadFailed(Event error);
}
