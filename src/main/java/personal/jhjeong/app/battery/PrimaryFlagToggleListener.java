/*
 * Checkbox listener that flips bit 1 of the activity's visibilityFlags. It shows a toast only when
 * the bit becomes set, then saves the whole flag set under the lockPattern preference.
 */
package personal.jhjeong.app.battery;

import android.widget.CompoundButton;

final class PrimaryFlagToggleListener implements
		CompoundButton.OnCheckedChangeListener {

	final BatteryActivityS activity;
	
	PrimaryFlagToggleListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	// for start up unfolding
	@Override
	public final void onCheckedChanged(
			final CompoundButton buttonView,
			final boolean isChecked) {
		if ((activity.visibilityFlags & 1) == 0) {
			activity.visibilityFlags |= 1;
			ToastUtil.showToastResource(
					activity,
					R.string.startup_unfolding_label);
		} else {
			activity.visibilityFlags &= ~1;
		}
		// Saving the full mask keeps bit 2, which SecondaryFlagToggleListener toggles, unchanged.
		activity.prefs
				.edit()
				.putInt("lockPattern",
						activity.visibilityFlags)
				.commit();
	}

}
