/*
 * On any check change, flips bit 4 of the activity's visibilityFlags and saves the whole mask
 * under lockPattern.
 */
package personal.jhjeong.app.battery;

import android.widget.CompoundButton;

final class LockFlag4Listener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivityS activity;

    LockFlag4Listener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored bit decides the direction, not isChecked, and only setting the bit shows a
        // toast; for example, flags 1 becomes 5 and 5 becomes 1.
        if ((activity.visibilityFlags & 4) == 0) {
            activity.visibilityFlags = activity.visibilityFlags | 4;
            ToastUtil.showToastResource(activity, R.string.startup_unfolding_label);
        }
        else {
            activity.visibilityFlags = activity.visibilityFlags & ~4;
        }
        activity.prefs.edit().putInt("lockPattern", activity.visibilityFlags).commit();
    }
}
