/*
 * Shows or hides the application panel with grow and shrink animations. On the first show the
 * chart is built by an AppChartRunnable posted to the panel. Later shows only make the panel
 * visible again.
 */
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
		if (activity.applicationView.getVisibility() != View.VISIBLE) {
			Animation ani = activity.createGrowAnimation(activity.scroller, activity.applicationView);
			// Posting defers chart creation until the panel's queue runs the task. The runnable
			// sets visibility and the animation itself, so the panel stays hidden until then.
			if ( activity.appChart == null ) {
				// create app chart
				activity.applicationView.post(new AppChartRunnable(this, ani));
			} else {
				activity.applicationView.setVisibility(View.VISIBLE);
				activity.applicationView.setAnimation(ani);
			}
		} else {
			// The panel is hidden at once, and the shrink animation plays on it.
			Animation ani = activity.createShrinkAnimation(activity.applicationView);
			activity.applicationView.setVisibility(View.INVISIBLE);
			activity.applicationView.setAnimation(ani);
		}
	}

}
