/*
 * Enables the notifyNumber and statusTheme preferences only when the new toggle value equals
 * Boolean true, and disables them otherwise; returning true lets the change be saved.
 */
package personal.jhjeong.app.battery;

import android.preference.Preference;

final class NotifyToggleChangeListener implements Preference.OnPreferenceChangeListener {
	final BatteryPreferences preferences;

	NotifyToggleChangeListener(BatteryPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// true is boxed to Boolean, so any non-Boolean value counts as off, while a null newValue
		// throws.
		preferences
				.findPreference("notifyNumber")
				.setEnabled(
						newValue.equals(true));

		preferences.findPreference("statusTheme").setEnabled(
				newValue.equals(true));

		return true;
	}
}
