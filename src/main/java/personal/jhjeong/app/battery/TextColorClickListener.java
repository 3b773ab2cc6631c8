/*
 * On a preference click, opens a ColorPickerDialog given BatteryPreferences.getBkColor and a
 * TextColorSelectListener bound to the clicked preference, and returns true to mark the click
 * handled.
 */
package personal.jhjeong.app.battery;

import android.preference.Preference;

final class TextColorClickListener implements Preference.OnPreferenceClickListener {
	final BatteryPreferences preferences;

	TextColorClickListener(BatteryPreferences preferences) {
		this.preferences = preferences;
	}
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		(new ColorPickerDialog(preferences, new TextColorSelectListener(
				this, preference), BatteryPreferences.getBkColor(preferences)))
				.show();
		return true;
	}

}
