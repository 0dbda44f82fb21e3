/*
 * Lists the three reasons an ad load can report as failed; HostTest.Calls records them by name.
 */
package c1x.lib.adhive.dao.enums;

/**
 * Tells why an ad failed to load, as reported to AdStateListener.onAdLoadFailed.
 * 
 *
 */
public enum Event {

	EXCEPTION, // internal error or invalid request
	NO_NETWORK,
	FALIURE // no ad to fill the request
}
