/*
 * Turns a click into message 1 for the activity's handler, posted 150 ms later; the handler
 * dismisses the menu and opens the battery screen.
 */
package personal.jhjeong.app.battery;

import android.view.View;

/**
 * This class represents handler for battery event.
 */
final class BatteryClickListener implements View.OnClickListener {
	BatteryClickListener(GridBubbleMenuActivity gridbubblemenuactivity) {
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(1), 150L);
	}

	final GridBubbleMenuActivity activity;
}
