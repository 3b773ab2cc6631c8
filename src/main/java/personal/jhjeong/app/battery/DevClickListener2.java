package personal.jhjeong.app.battery;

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
		DevClickListenerAll.open(activity, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
	}
}
