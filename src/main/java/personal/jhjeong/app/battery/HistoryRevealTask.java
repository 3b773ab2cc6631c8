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
		// Runs from the posted queue after historyView is attached, then reveals the container
		// with the listener's animation.
		listener.activity.historyEntries = listener.activity.buildHistory(listener.activity.historyView);
		animation.setDuration(640);
		listener.activity.historyContainer.setVisibility(View.VISIBLE);
		listener.activity.historyContainer.setAnimation(animation); 

	}

}
