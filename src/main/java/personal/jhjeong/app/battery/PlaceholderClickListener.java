/*
 * Click handler with an empty body; clicks on views using it have no effect.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener
{
	final BatteryActivity activity;
	
	PlaceholderClickListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}
	public void onClick (View view) {
	}
}
