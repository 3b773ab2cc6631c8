/*
 * On every checked change, flips bit 16 (the favorite panel bit) of the activity's visibilityFlags
 * from its current state, ignoring the checked argument. A toast shows only when the bit turns on,
 * and the whole flag set is committed under "lockPattern".
 */
package personal.jhjeong.app.battery;

import android.widget.CompoundButton;

final class FoldingToggleListener implements CompoundButton.OnCheckedChangeListener {
	final BatteryActivityS activity;

	FoldingToggleListener(BatteryActivityS activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		if( (activity.visibilityFlags & 16) == 0) {
			activity.visibilityFlags |= 16;
			ToastUtil.showToastResource(activity, R.string.startup_unfolding_label);
		} else {
			activity.visibilityFlags &= (~16);
		}
		activity.prefs.edit().putInt("lockPattern", activity.visibilityFlags).commit();
	}
}
