/*
 * Posts message 6 to the activity's handler 150 ms after a click; the handler dismisses the menu
 * and opens the display settings screen.
 */
package personal.jhjeong.app.battery;

import android.view.View;

/**
 * This class represents handler for display settings event.
 */
final class DisplaySettingsClickListener implements View.OnClickListener {
	DisplaySettingsClickListener(GridBubbleMenuActivity gridbubblemenuactivity) {
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(6), 150L);
	}

	final GridBubbleMenuActivity activity;
}
