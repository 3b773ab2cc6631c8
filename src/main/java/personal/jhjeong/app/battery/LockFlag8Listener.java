/*
 * On any check change, flips bit 8 of the activity's visibilityFlags and saves the whole mask
 * under lockPattern.
 */
package personal.jhjeong.app.battery;

import android.widget.CompoundButton;

final class LockFlag8Listener implements CompoundButton.OnCheckedChangeListener {
    final BatteryActivityS activity;

    LockFlag8Listener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored bit decides the direction, not isChecked, and only setting the bit shows a
        // toast; for example, flags 4 becomes 12 and 12 becomes 4.
        if ((activity.visibilityFlags & 8) == 0) {
            activity.visibilityFlags = activity.visibilityFlags | 8;
            ToastUtil.showToastResource(activity, R.string.startup_unfolding_label);
        }
        else {
            activity.visibilityFlags = activity.visibilityFlags & ~8;
        }
        activity.prefs.edit().putInt("lockPattern", activity.visibilityFlags).commit();
    }
}
