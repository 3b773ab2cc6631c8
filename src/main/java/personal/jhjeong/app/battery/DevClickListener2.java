package personal.jhjeong.app.battery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system applications screen; a missing screen shows a toast.
 */
final class DevClickListener2 implements View.OnClickListener {
	final BatteryActivityS activity;

	DevClickListener2(final BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		try {
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
		} catch (ActivityNotFoundException activitynotfoundexception) {
			ToastUtil.showToastResource(activity, R.string.no_activity_label);
		}
	}
}
