/*
 * Callback for a location request: coordinates with an address, or failure.
 */
package c1x.lib.adhive.dao.interfaces;

public interface LocationRequestListener {
	public void onSuccess(double latitude,double longitude, String address);
	
	public void onFaliure();
}
