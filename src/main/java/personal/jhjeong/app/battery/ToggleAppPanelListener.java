package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class ToggleAppPanelListener implements View.OnClickListener {
	
	final BatteryActivityS activity;

	ToggleAppPanelListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View source) {
		// Same flow as the device panel: the chart is built by a posted runnable on first open and
		// reused after that.
		if (activity.appPanel.getVisibility() != View.VISIBLE) {
			Animation ani = activity.createShowAnimation(activity.animationAnchor, activity.appPanel);
			if ( activity.appChart == null ) {
				// create app chart
				activity.appPanel.post(new AppChartRunnable(this, ani));
			} else {
				activity.appPanel.setVisibility(View.VISIBLE);
				activity.appPanel.setAnimation(ani);
			}
		} else {
			// INVISIBLE keeps the panel's layout space. The hide animation is created before
			// visibility changes.
			Animation ani = activity.createHideAnimation(activity.appPanel);
			activity.appPanel.setVisibility(View.INVISIBLE);
			activity.appPanel.setAnimation(ani);
		}
	}

}
