/*
 * Hides the given view as GONE when an animation ends, which removes it from layout; repeat and
 * start events do nothing.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final BatteryActivityS activity;
    final View view;

    HideOnAnimationEnd(BatteryActivityS activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
