package personal.jhjeong.app.battery;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system battery use screen; a missing screen shows a toast.
 */
final class DevClickListener1 implements View.OnClickListener {
	final BatteryActivityS activity;

	DevClickListener1(final BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		DevClickListenerAll.open(activity, Intent.ACTION_POWER_USAGE_SUMMARY);
	}
}
