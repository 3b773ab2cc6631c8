/*
 * Toggles the panel view passed to the constructor with the activity's grow and shrink animations;
 * the clicked view passed to onClick is not used.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

final class PanelToggleListener implements View.OnClickListener {
    final BatteryActivityS activity;
    final View view;

    PanelToggleListener(BatteryActivityS activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onClick(View view) {
        Animation anim;
        // Any state but VISIBLE leads to show.
        if (this.view.getVisibility() != View.VISIBLE) {
            anim = this.activity.createGrowAnimation(this.activity.scroller, this.view);
            // In both branches visibility is set before the animation is attached.
            this.view.setVisibility(View.VISIBLE);
            this.view.setAnimation(anim);
            return;
        }
        anim = this.activity.createShrinkAnimation(this.view);
        // The panel is hidden as INVISIBLE, so the next click takes the show branch.
        this.view.setVisibility(View.INVISIBLE);
        this.view.setAnimation(anim);
    }
}
