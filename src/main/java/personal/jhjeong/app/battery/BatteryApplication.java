/*
 * Holds one analytics tracker for the whole app, created on the first request; getTracker is
 * synchronized, so concurrent first calls build only one tracker.
 */
package personal.jhjeong.app.battery;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BatteryApplication extends Application {
	private Tracker tracker;

	public final synchronized Tracker getTracker() {
		if (tracker == null) {
			String id = "UA-XXXXXXXX-X";
			tracker = GoogleAnalytics.getInstance(this).newTracker(id);
		}
		return tracker;
	}
}
