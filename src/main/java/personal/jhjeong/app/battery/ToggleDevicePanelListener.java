/*
 * Shows or hides the device panel with grow and shrink animations. On the first show the chart is
 * built by a DeviceChartRunnable posted to the panel. Later shows only make the panel visible
 * again.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class ToggleDevicePanelListener implements View.OnClickListener {
	
	final BatteryActivityS activity;
	
	ToggleDevicePanelListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View source) {
		if (activity.deviceView.getVisibility() != View.VISIBLE) {
			Animation ani = activity.createGrowAnimation(activity.scroller, activity.deviceView);
			// Posting defers chart creation until the panel's queue runs the task. The runnable
			// then shows the panel and starts the animation.
			if ( activity.deviceChart == null ) {
				// create device chart
				activity.deviceView.post(new DeviceChartRunnable(this, ani));
			} else {
				activity.deviceView.setVisibility(View.VISIBLE);
				activity.deviceView.setAnimation(ani);
			}
		} else {
			// The panel is hidden at once, and the shrink animation plays on it.
			Animation ani = activity.createShrinkAnimation(activity.deviceView);
			activity.deviceView.setVisibility(View.INVISIBLE);
			activity.deviceView.setAnimation(ani);
		}
	}

}
