package personal.jhjeong.app.battery;

import android.provider.Settings;
import android.view.View;

/**
 * Opens the system device information screen; a missing screen shows a toast.
 */
final class DevClickListener3 implements View.OnClickListener {
	final BatteryActivityS activity;

	DevClickListener3(final BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		DevClickListenerAll.open(activity, Settings.ACTION_DEVICE_INFO_SETTINGS);
	}
}
