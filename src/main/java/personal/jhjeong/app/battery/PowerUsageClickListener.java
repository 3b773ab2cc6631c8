/*
 * Posts message 2 to the activity's handler 150 ms after a click; the handler dismisses the menu
 * and opens the power usage summary.
 */
package personal.jhjeong.app.battery;

import android.view.View;

/**
 * This class represents handler for power usage event.
 */
final class PowerUsageClickListener implements View.OnClickListener {

	PowerUsageClickListener(GridBubbleMenuActivity gridbubblemenuactivity) {
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2), 150L);
	}

	final GridBubbleMenuActivity activity;
}
