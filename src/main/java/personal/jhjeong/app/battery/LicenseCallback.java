/*
 * Keeps a count under "applicationLicensing" in default preferences. A count above 15 at
 * construction queues message 6 with 10, starting the activity's countdown to finish. a() resets
 * the count, stores a server name and sends message 7. b() adds one while the count is at most 15,
 * at most once per three hours. c() has no effect, and a() and b() do nothing while the activity
 * is finishing.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

final class LicenseCallback implements com.android.vending.licensing.l {

	final BatteryActivity activity;
	SharedPreferences prefs;

	LicenseCallback(BatteryActivity batteryactivity, Context context) {
		activity = batteryactivity;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getInt("applicationLicensing", 0) > 15) {
			batteryactivity.handler.sendMessageDelayed(batteryactivity.handler.obtainMessage(6, 10, 0), 1000);
		}
	}

	public void a() {
		if (!activity.isFinishing()) {
			prefs.edit().putInt("applicationLicensing", 0).commit();
			prefs.edit().putString("applicationLicensedServer", "Google").commit();
			activity.handler.sendMessage(activity.handler.obtainMessage(7));
		}
	}

	public void b() {
		if (!activity.isFinishing()) {
			int count = prefs.getInt("applicationLicensing", 0);
			if (count <= 15) {
				long time = new Date().getTime();
				// Count at most one failure per three hours
				if (time - prefs.getLong("applicationLicensingTime", 0) > 10800000) {
					count = Math.min(count, 30);
					prefs.edit().putInt("applicationLicensing", count + 1).commit();
					prefs.edit().putLong("applicationLicensingTime", time).commit();
				}
			}
		}
	}

	public void c() {
		if (activity.isFinishing()) {
		}
	}
}
