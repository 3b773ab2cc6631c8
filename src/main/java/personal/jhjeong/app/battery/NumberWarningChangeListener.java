/*
 * Parses the new preference value as an int, shows a warning toast when it is 0, and accepts the
 * change whenever parsing succeeds.
 */
package personal.jhjeong.app.battery;

import android.preference.Preference;

final class NumberWarningChangeListener implements Preference.OnPreferenceChangeListener {
	final BatteryPreferences preferences;

	NumberWarningChangeListener(BatteryPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// A non-numeric string throws NumberFormatException here, before true is returned.
		int notifyNumber = Integer.parseInt((String) newValue);
		if (notifyNumber == 0)
			ToastUtil.showToastResource(
					preferences,
					R.string.theme_number_warning_label);
		return true;
	}
}
