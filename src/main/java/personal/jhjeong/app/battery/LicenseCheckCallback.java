/*
 * Licensing callback that keeps a counter and a timestamp in the default shared preferences. a()
 * resets the counter to zero, stores the server name and sends message 7 to the activity handler.
 * b() raises the counter by one, at most once every three hours, while it is 15 or lower. The
 * constructor sends a delayed message 6 when the counter is already above 15. Each method does
 * nothing while the activity is finishing.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

final class LicenseCheckCallback implements com.android.vending.licensing.l {

	final BatteryActivityS activity;
	SharedPreferences prefs;

	// Constructor
	LicenseCheckCallback(BatteryActivityS activity, final Context context) {
		this.activity = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Only a counter above 15, as built up by repeated b() calls, schedules the message.
		if (prefs
				.getInt("applicationLicensing", 0) > 15) {
			// send message 6 after one second
			activity.handler
					.sendMessageDelayed(
							activity.handler.obtainMessage(6, 10, 0),
							1000);
		}
	}

	@Override
	public final void a() {
		if (!activity.isFinishing()) {
			prefs
			.edit()
			.putInt("applicationLicensing",
					0).commit();
			prefs.edit()
			.putString(
					"applicationLicensedServer",
					"Google").commit();
			// handle message 7 immediately
			activity.handler.sendMessage( activity.handler
					.obtainMessage(7) );
		}
	}

	@Override
	public final void b() {
		if (!activity.isFinishing()) {
			int ref = prefs
					.getInt("applicationLicensing",
							0);
			// The counter stops growing after it passes 15. For example, 15 becomes 16, and 16
			// then stays there.
			if (ref <= 15) {
				long now = (new Date()).getTime();
				// 3 hours (3 * 3600 s * 1000 ms)
				if (now
						- prefs
								.getLong(
										"applicationLicensingTime",
										0) > 10800 * 1000) {
					ref = Math.min(ref, 30);
					prefs
							.edit()
							.putInt(
									"applicationLicensing",
									ref + 1).commit();
					prefs
							.edit()
							.putLong(
									"applicationLicensingTime",
									now).commit();
				}
			}
		}
	}

	@Override
	public final void c() {
		if (activity.isFinishing()) {
		}
	}
}
