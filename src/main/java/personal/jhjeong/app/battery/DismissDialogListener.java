/*
 * Dialog click listener with an empty handler, so the button press causes no action of its own.
 */
package personal.jhjeong.app.battery;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {

	final BatteryActivityS activity;
	
	DismissDialogListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(
			final DialogInterface dialog,
			final int id) {
	}

}
