/*
 * Toggles the history container on click. The first opening inflates the history layout and defers
 * chart creation and the grow animation to HistoryRevealTask. Later openings reuse that content
 * with a 640 ms grow, and closing plays a shrink animation.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class HistoryToggleListener implements View.OnClickListener {
	final BatteryActivityS activity;

	HistoryToggleListener(BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			if(activity.historyView.getVisibility()!=View.VISIBLE) {
				Animation animation = activity.createGrowAnimation(activity.scroller, activity.historyView);
				if(activity.historyContentView==null) {
					activity.historyContentView = activity.inflateView(R.layout.history);

					// The task runs from the message queue after this click returns, and by then
					// the content has been added and attached.
					activity.historyContentView.post(new HistoryRevealTask(this, animation));	// build the history once the view is attached
					
					((LinearLayout)activity.historyView).addView(activity.historyContentView);
				} else {
					animation.setDuration(640);
					activity.historyView.setVisibility(View.VISIBLE);
					activity.historyView.setAnimation(animation);  
				}
			} else {
				Animation animation = activity.createShrinkAnimation(activity.historyView);
				animation.setDuration(640);
				activity.historyView.setVisibility(View.INVISIBLE);
				activity.historyView.setAnimation(animation);
			}
		} catch(OutOfMemoryError e) {
			ToastUtil.showToastResource(activity, R.string.oom_warning);
		}
	}
}
