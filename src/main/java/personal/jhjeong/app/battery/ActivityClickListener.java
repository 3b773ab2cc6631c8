/*
 * Forwards every click on its view to the held activity, which then opens the tips dialog.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	final BatteryActivityS activity;

	ActivityClickListener(final BatteryActivityS activityS) {
		activity = activityS;
	}

	@Override
	public final void onClick(final View view) {
		activity.showTipsDialog();
	}
}
