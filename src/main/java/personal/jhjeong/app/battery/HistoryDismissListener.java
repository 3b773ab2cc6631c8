/*
 * Dismiss handler for the history popup; its body is empty, so the popup and layout stay cached on
 * the activity.
 */
package personal.jhjeong.app.battery;

import android.widget.PopupWindow;

final class HistoryDismissListener implements
PopupWindow.OnDismissListener {
	final HistoryClickListener clickListener;
	
	HistoryDismissListener(HistoryClickListener clicklistener) {
		clickListener = clicklistener;
	}

	public void onDismiss() {
	}
}
