/*
 * Finishes the owning activity on any click, whatever view was pressed.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BatteryActivity activity;
	
	CloseClickListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}
	
	public void onClick(View view) {
		activity.finish();
	}
}
