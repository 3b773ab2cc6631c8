/*
 * Clears the activity's details popup reference when that popup is dismissed, leaving the field
 * null until the next click creates a new one.
 */
package personal.jhjeong.app.battery;

import android.widget.PopupWindow;

final class DetailsDismissListener implements PopupWindow.OnDismissListener {
	final AppDetailsClickListener owner;

	DetailsDismissListener(final AppDetailsClickListener appDetailsClickListener) {
		owner = appDetailsClickListener;
	}

	@Override
	public final void onDismiss() {
		owner.activity.detailsPopup = null;
	}
}
