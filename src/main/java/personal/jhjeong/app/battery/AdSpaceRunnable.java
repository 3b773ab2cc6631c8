/*
 * Appends a spacer view to the end of the scroller's first child, as wide as its parent and as
 * tall as the ad holder.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class AdSpaceRunnable implements Runnable {
    final BatteryActivityS activity;

    AdSpaceRunnable(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void run() {
        // Reads the holder's current height, so this must run after layout; before layout
        // getHeight returns 0 and the spacer has no height.
        int h = activity.findViewById(R.id.adsHolder).getHeight();
        View adHdr = new View(activity);
        adHdr.setLayoutParams(new ViewGroup.LayoutParams(-1, h));
        ((LinearLayout)activity.scroller.getChildAt(0)).addView(adHdr);
    }
}
