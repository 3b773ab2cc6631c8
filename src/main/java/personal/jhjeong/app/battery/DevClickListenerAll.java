package personal.jhjeong.app.battery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system settings screen; a missing screen shows a toast.
 */
final class DevClickListenerAll implements View.OnClickListener {
	final BatteryActivityS activity;

	DevClickListenerAll(final BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		open(activity, Settings.ACTION_SETTINGS);
	}

	/**
	 * Opens the screen of the given action, or shows a toast when there is none.
	 */
	static void open(final BatteryActivityS activity, final String action) {
		try {
			activity.startActivity(new Intent(action));
		} catch (ActivityNotFoundException activitynotfoundexception) {
			ToastUtil.showToastResource(activity, R.string.no_activity_label);
		}
	}
}
