package c1x.lib.adhive.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This is Preference utility class used internally to transfer the application data across the application for the single application install.
 * 
 *
 */
public class PreferencesUtil {

	private SharedPreferences sharedPreferences;

	public PreferencesUtil(Context context) {
		sharedPreferences = context.getSharedPreferences(
				"AdHivePreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns true until setFirstLaunchComplete has stored false.
	 */
	public boolean isFirstLaunch() {
		return sharedPreferences.getBoolean("sdkFirstLaunch",
				true);
	}

	public void setFirstLaunchComplete() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("sdkFirstLaunch", false);
		// commit writes synchronously, so the flag is stored before this returns.
		editor.commit();
	}
}
