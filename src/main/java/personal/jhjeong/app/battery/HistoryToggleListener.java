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
			if(activity.historyContainer.getVisibility()!=View.VISIBLE) {
				Animation animation = activity.makeRevealAnimation(activity.scrollContainer, activity.historyContainer);
				// Inflated only once; later opens reuse it with just the reveal animation.
				if(activity.historyView==null) {
					activity.historyView = activity.inflate(R.layout.history);

					// Posting defers buildHistory until the view is attached.
					activity.historyView.post(new HistoryRevealTask(this, animation));	// build the history once the view is attached
					
					((LinearLayout)activity.historyContainer).addView(activity.historyView);
				} else {
					animation.setDuration(640);
					activity.historyContainer.setVisibility(View.VISIBLE);
					activity.historyContainer.setAnimation(animation);  
				}
			} else {
				Animation animation = activity.makeHideAnimation(activity.historyContainer);
				animation.setDuration(640);
				// INVISIBLE keeps the layout space, and the attached animation still plays before
				// the container disappears.
				activity.historyContainer.setVisibility(View.INVISIBLE);
				activity.historyContainer.setAnimation(animation);
			}
		} catch(OutOfMemoryError e) {
			// Running out of memory while inflating or animating only shows a warning.
			ToastUtil.showToastResource(activity, R.string.oom_warning);
		}
	}
}
