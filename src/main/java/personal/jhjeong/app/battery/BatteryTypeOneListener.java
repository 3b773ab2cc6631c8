/*
 * When its button becomes checked, unchecks the paired radio button and commits batteryType 1 to
 * default preferences. The two buttons thus act as one exclusive choice. An uncheck does nothing,
 * so the paired listener's setChecked(false) doesn't write again.
 */
package personal.jhjeong.app.battery;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

final class BatteryTypeOneListener implements
CompoundButton.OnCheckedChangeListener {
	final WidgetPreviewPreference preference;
	final RadioButton radioButton;
	
	BatteryTypeOneListener(final WidgetPreviewPreference batterywidgetpreviewpreference, final RadioButton theRadioButton) {
		preference = batterywidgetpreviewpreference;
		radioButton = theRadioButton;
	}

	public void onCheckedChanged(CompoundButton uselessButton, boolean checked) {
		if (checked) {
			this.radioButton.setChecked(false);
			PreferenceManager.getDefaultSharedPreferences(preference.context).edit().putInt("batteryType", 1).commit();
		}
	}
}
