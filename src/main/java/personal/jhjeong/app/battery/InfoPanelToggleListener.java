/*
 * Toggles the performance panel. When it is not visible, the panel grows into view, and on the
 * first show building the charts is left to InfoPanelShowRunnable; when it is visible, it shrinks
 * and is set to INVISIBLE.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class InfoPanelToggleListener implements View.OnClickListener {
    final BatteryActivityS activity;

    InfoPanelToggleListener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // INVISIBLE and GONE both lead to show.
        if (activity.perfView.getVisibility() != View.VISIBLE) {
            Animation anim = this.activity.createGrowAnimation(this.activity.scroller, this.activity.perfView);
            // A null pieChart means the panel has never been built, so the build is posted to
            // perfView's queue and the animation is passed along.
            if (this.activity.pieChart == null) {
                this.activity.perfView.post(new InfoPanelShowRunnable(this, anim));
            }
            else {
                this.activity.perfView.setVisibility(View.VISIBLE);
                this.activity.perfView.setAnimation(anim);
            }
        }
        else {
            Animation anim = this.activity.createShrinkAnimation(this.activity.perfView);
            // INVISIBLE rather than GONE keeps the panel's space in the layout, and the next click
            // takes the show branch.
            this.activity.perfView.setVisibility(View.INVISIBLE);
            this.activity.perfView.setAnimation(anim);
        }
    }
}
