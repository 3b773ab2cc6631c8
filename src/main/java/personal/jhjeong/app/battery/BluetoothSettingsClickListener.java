/*
 * Posts message 4 to the activity's handler 150 ms after a click; the handler dismisses the menu
 * and opens the Bluetooth settings screen.
 */
package personal.jhjeong.app.battery;

import android.view.View;

/**
 * This class represents handler for Bluetooth settings event.
 */
final class BluetoothSettingsClickListener implements View.OnClickListener {
	BluetoothSettingsClickListener(GridBubbleMenuActivity gridbubblemenuactivity) {
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(4), 150L);
	}

	final GridBubbleMenuActivity activity;
}
