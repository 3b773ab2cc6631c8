/*
 * On a preference click, opens a ColorPickerDialog given BatteryPreferences.getFontColor and a
 * BarColorSelectListener bound to the clicked preference, and returns true to mark the click
 * handled.
 */
package personal.jhjeong.app.battery;

import android.preference.Preference;

final class BarColorClickListener implements Preference.OnPreferenceClickListener {
	final BatteryPreferences preferences;

	BarColorClickListener(BatteryPreferences preferences) {
		this.preferences = preferences;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		(new ColorPickerDialog(preferences, new BarColorSelectListener(
				this, preference), BatteryPreferences.getFontColor(preferences)))
				.show();
		return true;
	}

}
