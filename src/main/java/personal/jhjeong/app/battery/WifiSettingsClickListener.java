/*
 * Posts message 3 to the activity's handler 150 ms after a click; the handler dismisses the menu
 * and opens the Wi-Fi settings screen.
 */
package personal.jhjeong.app.battery;

import android.view.View;

/**
 * This class represents handler for wifi settings event.
 */
final class WifiSettingsClickListener implements View.OnClickListener {
	WifiSettingsClickListener(GridBubbleMenuActivity gridbubblemenuactivity) {
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(3), 150L);
	}

	final GridBubbleMenuActivity activity;
}
