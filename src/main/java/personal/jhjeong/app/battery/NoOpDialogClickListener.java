/*
 * Dialog button handler that does nothing, whichever button index it is given.
 */
package personal.jhjeong.app.battery;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements
DialogInterface.OnClickListener {
	final BatteryActivity activity;

	NoOpDialogClickListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
