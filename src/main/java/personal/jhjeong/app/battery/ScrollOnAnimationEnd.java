/*
 * When an animation ends, scrolls the ScrollView just far enough to bring the bottom of the given
 * view inside it; repeat and start events do nothing.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

final class ScrollOnAnimationEnd implements Animation.AnimationListener {
    final BatteryActivityS activity;
    final View view;
    final ScrollView scrollView;

    ScrollOnAnimationEnd(BatteryActivityS activity, View view, ScrollView scrollView) {
        this.activity = activity;
        this.view = view;
        this.scrollView = scrollView;
    }

    public final void onAnimationEnd(Animation animation) {
        // The same array is reused for both window locations, and index 1 is the y coordinate.
        int[] coords = new int[2];
        this.view.getLocationInWindow(coords);
        int childBottom = coords[1] + this.view.getHeight();
        this.scrollView.getLocationInWindow(coords);
        // excess is how far the view's bottom lies below the scroll view's bottom; for example,
        // 900 against 800 scrolls by 100. Zero or less means it already fits.
        int excess = childBottom - (coords[1] + this.scrollView.getHeight());
        if (excess > 0) {
            this.scrollView.smoothScrollBy(0, excess);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
