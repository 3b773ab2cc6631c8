/*
 * When the language preference changes, builds a Locale from the new string value, makes it the
 * JVM default, and applies it to the base context's resources through updateConfiguration. It then
 * returns true to accept the change.
 */
package personal.jhjeong.app.battery;

import android.content.res.Configuration;
import android.preference.Preference;

import java.util.Locale;

final class LocaleChangeListener implements Preference.OnPreferenceChangeListener {
	final BatteryPreferences preferences;

	LocaleChangeListener(BatteryPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		Configuration config = new Configuration();
		// newValue must be a String; any other type throws ClassCastException here.
		Locale locale = new Locale((String) newValue);
		Locale.setDefault(locale);
		config.locale = locale;
		preferences
				.getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						preferences.getBaseContext()
								.getResources().getDisplayMetrics());
		return true;
	}

}
