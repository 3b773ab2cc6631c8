/*
 * Checkbox listener that flips bit 2 of the activity's visibilityFlags. It shows a toast only when
 * the bit becomes set, then saves the whole flag set under the lockPattern preference.
 */
package personal.jhjeong.app.battery;

import android.widget.CompoundButton;

final class SecondaryFlagToggleListener implements
		CompoundButton.OnCheckedChangeListener {

	final BatteryActivityS activity;
	
	SecondaryFlagToggleListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	// for start up unfolding
	@Override
	public final void onCheckedChanged(
			final CompoundButton buttonView,
			final boolean isChecked) {
		if ((activity.visibilityFlags & 2) == 0) {
			activity.visibilityFlags |= 2;
			ToastUtil.showToastResource(
					activity,
					R.string.startup_unfolding_label);
		} else {
			activity.visibilityFlags &= ~2;
		}
		// Saving the full mask keeps bit 1, which PrimaryFlagToggleListener toggles, unchanged.
		activity.prefs
		.edit()
		.putInt("lockPattern",
				activity.visibilityFlags)
		.commit();
	}

}
