package personal.jhjeong.app.battery;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class represents an interceptor that dismisses the popup window on a touch outside it.
 */
final class OutsideTouchListener implements View.OnTouchListener {
	OutsideTouchListener(BasePopupWindow basepopupwindow) {
		owner = basepopupwindow;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Consumes only ACTION_OUTSIDE and closes the popup; returning false lets every other
		// touch reach the content.
		if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popup.dismiss();
			return true;
		} else {
			return false;
		}
	}

	final BasePopupWindow owner;
}
