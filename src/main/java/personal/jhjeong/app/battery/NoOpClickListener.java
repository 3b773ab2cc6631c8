/*
 * Click handler whose body is empty, so a click changes no state.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class NoOpClickListener implements
View.OnClickListener {
	final BatteryActivity activity;

	NoOpClickListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}

	public void onClick(View view) {
	}
}
