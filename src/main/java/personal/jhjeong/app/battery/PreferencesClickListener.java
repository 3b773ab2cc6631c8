/*
 * Opens the BatteryPreferences screen on any click, starting it from the owning activity with an
 * explicit intent.
 */
package personal.jhjeong.app.battery;

import android.content.Intent;
import android.view.View;

final class PreferencesClickListener implements View.OnClickListener {
	final BatteryActivity activity;
	
	PreferencesClickListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}
	
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, BatteryPreferences.class));
	}
}
