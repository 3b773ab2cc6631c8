package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows or hides the info panel.
 */
final class InfoPanelToggleListener implements View.OnClickListener {
    final BatteryActivityS activity;

    InfoPanelToggleListener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both lead to show.
        if (activity.infoPanel.getVisibility() != 0) {
            Animation anim = this.activity.createShowAnimation(this.activity.scrollView, this.activity.infoPanel);
            // The first show builds the charts in a posted runnable; later shows reuse them.
            if (this.activity.cpuPieView == null) {
                this.activity.infoPanel.post(new InfoPanelShowRunnable(this, anim));
            }
            else {
                this.activity.infoPanel.setVisibility(View.VISIBLE);
                this.activity.infoPanel.setAnimation(anim);
            }
        }
        else {
            Animation anim = this.activity.createHideAnimation(this.activity.infoPanel);
            this.activity.infoPanel.setVisibility(View.INVISIBLE);
            this.activity.infoPanel.setAnimation(anim);
        }
    }
}
