/*
 * Finishes the given activity when the popup it listens to is dismissed.
 */
package personal.jhjeong.app.battery;

import android.widget.PopupWindow;

final class FinishOnDismissListener implements PopupWindow.OnDismissListener {
	final GridBubbleMenuActivity activity;

	FinishOnDismissListener(GridBubbleMenuActivity activity) {
		this.activity = activity;
	}

	public final void onDismiss() {
		this.activity.finish();
	}
}
