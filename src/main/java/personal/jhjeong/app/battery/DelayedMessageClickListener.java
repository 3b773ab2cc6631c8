/*
 * Each click posts message 5 to the activity's handler, to be delivered 150 milliseconds later.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class DelayedMessageClickListener implements View.OnClickListener {
	final GridBubbleMenuActivity activity;

	DelayedMessageClickListener(GridBubbleMenuActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.handler.sendMessageDelayed(this.activity.handler.obtainMessage(5), 150L);
	}
}
