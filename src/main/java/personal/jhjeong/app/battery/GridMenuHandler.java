/*
 * Performs the grid menu actions that the click listeners post as delayed messages. Message 0
 * finishes the activity, 1 opens the battery screen, and 2 to 6 open system settings screens.
 * Every action except 0 first dismisses the activity's bubble menu popup.
 */
package personal.jhjeong.app.battery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * This class handles the messages sent by the grid menu icons.
 */
final class GridMenuHandler extends Handler {
	GridMenuHandler(GridBubbleMenuActivity gridbubblemenuactivity) {
		super();
		activity = gridbubblemenuactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			activity.finish();
		} else if (message.what == 1) {
			activity.bubbleMenu.popup.dismiss();
			// The transparentWindow preference selects BatteryActivity when true and
			// BatteryActivityS otherwise; it defaults to false.
			activity.startActivity(new Intent(activity, activity.prefs.getBoolean("transparentWindow", false) ? BatteryActivity.class:BatteryActivityS.class));
		} else {
			// Only the system intents are caught: if no activity handles one, a toast is shown,
			// and by then the popup is already dismissed. Other message values do nothing.
			try {
				if (message.what == 2) {
					activity.bubbleMenu.popup.dismiss();
					activity.startActivity(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
				} else if (message.what == 3) {
					activity.bubbleMenu.popup.dismiss();
					activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
				} else if (message.what == 4) {
					activity.bubbleMenu.popup.dismiss();
					activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
				} else if (message.what == 5) {
					activity.bubbleMenu.popup.dismiss();
					activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
				} else if (message.what == 6) {
					activity.bubbleMenu.popup.dismiss();
					activity.startActivity(new Intent("android.settings.DISPLAY_SETTINGS"));
				}
			} catch (ActivityNotFoundException activitynotfoundexception) {
				ToastUtil.showToastResource(activity, R.string.no_activity_label);
			}
		}
		super.handleMessage(message);
	}

	final GridBubbleMenuActivity activity;
}
