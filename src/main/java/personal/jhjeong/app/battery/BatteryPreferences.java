/*
 * Shows the settings screen from R.xml.configure and offers static helpers that read the same
 * default preferences for other classes. onCreate makes sure BatteryService is running, enables
 * the notification-number and theme options only when status notifications are on, attaches
 * listeners, and queues a retry message to PreviewHandler when no estimation exists yet. It also
 * syncs the setLocale list to the device language when that language is listed, and enables
 * autoPopup except in a lite package without the "key" flag. The color and tap-action getters
 * recover from a value of the wrong type by deleting the key and falling back to a default.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

public class BatteryPreferences extends PreferenceActivity {

	/**
	 * Message code sent to PreviewHandler while the service has no estimation yet.
	 */
	final int updateMessage = 1;
	
	Handler handler = new PreviewHandler(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.configure);
		
		if (!BatteryService.started) {
			startService(new Intent(BatteryPreferences.this, BatteryService.class));
		}
		
		findPreference("notifyNumber").setEnabled(isNotifyStatusEnabled(BatteryPreferences.this));
		findPreference("statusTheme").setEnabled(isNotifyStatusEnabled(BatteryPreferences.this));
		
		findPreference("fontColor").setOnPreferenceClickListener(new BarColorClickListener(this));
		findPreference("bkColor").setOnPreferenceClickListener(new TextColorClickListener(this));
		findPreference("notifyStatus").setOnPreferenceChangeListener(new NotifyToggleChangeListener(this));
		findPreference("notifyNumber").setOnPreferenceChangeListener(new NumberWarningChangeListener(this));
		
		// Retry later while the service has not produced an estimation yet
		if (BatteryService.started && BatteryService.estimation != null) {
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(updateMessage), 1000);			
		}

		String currentLang = Locale.getDefault().getLanguage();
		if (currentLang != null) {
			String langs[] = getBaseContext().getResources().getStringArray(R.array.setLocaleV);
			for (int i = 0; i < langs.length; i++) {
				// compareTo returning 0 is an exact, case-sensitive match: with a device language
				// of "ko" and "ko" in setLocaleV, both the stored value and the list's shown value
				// become "ko"; if no entry matches, the stored choice is left as it was.
				if (langs[i].compareTo(currentLang) == 0) {
					SharedPreferences.Editor prefs = findPreference("setLocale").getEditor();
					prefs.putString("setLocale", langs[i]).commit();
					
					ListPreference warningBattery = (ListPreference)findPreference("setLocale");
					warningBattery.setValue(langs[i]);
					
					break;
				}
			}
		}

		findPreference("setLocale").setOnPreferenceChangeListener(new LocaleChangeListener(this));
		
		if (getPackageName().endsWith("lite") == true
			&& !(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key", false) == true)) {
		} else {
			findPreference("autoPopup").setEnabled(true);
		}
	}
	
	static int getFontColor(Context context) {
		int fontColor = Color.BLACK;
		try {
			fontColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("fontColor", Color.BLACK);
		} catch (ClassCastException e1) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove("fontColor").commit();
			fontColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("fontColor", Color.BLACK);
		}
		return fontColor;
	}

	static int getBkColor(Context context) {
		try {
			// This first read only tests the stored type and its result is discarded; the value is
			// read again below, after any bad entry is removed, which then gives white.
			PreferenceManager.getDefaultSharedPreferences(context).getInt("bkColor", Color.WHITE);
		} catch (ClassCastException e1) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove("bkColor").commit();
		}
		int bkColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("bkColor", Color.WHITE);
		return bkColor;
	}

	private static boolean isNotifyStatusEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notifyStatus", false);
	}

	static int getTapAction(Context context) {
		int tapAction = -1;
		try {
			tapAction = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("tapAction", "-1"));
		} catch (ClassCastException e1) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().remove("tapAction").commit();
		}
		if (tapAction == -1) {
			tapAction = 1;
		}
		return tapAction;
	}

	static int getBatteryType(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("batteryType", 0);
	}
}
