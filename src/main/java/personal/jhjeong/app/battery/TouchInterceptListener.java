/*
 * Stops the activity's scroller from intercepting touches while a gesture is in progress, and lets
 * it intercept again on ACTION_UP.
 */
package personal.jhjeong.app.battery;

import android.view.MotionEvent;
import android.view.View;

final class TouchInterceptListener implements View.OnTouchListener {
    final BatteryActivityS activity;

    TouchInterceptListener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.scroller.requestDisallowInterceptTouchEvent(false);
            // Both branches return false, so the touched view still handles the event itself.
            return false;
        }
        this.activity.scroller.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
