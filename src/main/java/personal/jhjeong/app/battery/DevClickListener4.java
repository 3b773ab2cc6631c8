package personal.jhjeong.app.battery;

import android.provider.Settings;
import android.view.View;

/**
 * Opens the system developer options screen; a missing screen shows a toast.
 */
final class DevClickListener4 implements View.OnClickListener {
	final BatteryActivityS activity;

	DevClickListener4(final BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		DevClickListenerAll.open(activity, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
	}
}
