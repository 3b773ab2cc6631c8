package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class HistoryRevealTask implements Runnable {

	final Animation animation;
	final HistoryToggleListener listener;

	HistoryRevealTask(HistoryToggleListener listener, Animation animation) {
		this.listener = listener;
		this.animation = animation;
	}

	@Override
	public final void run() {
		// Runs from the posted queue after historyContentView is attached, then reveals the container
		// with the listener's animation.
		listener.activity.historyChart = listener.activity.createHistoryChart(listener.activity.historyContentView);
		animation.setDuration(640);
		listener.activity.historyView.setVisibility(View.VISIBLE);
		listener.activity.historyView.setAnimation(animation); 

	}

}
