/*
 * Receives the color picked in the dialog opened by BarColorClickListener, stores it as an int
 * under the clicked preference's key in the default shared preferences, then refreshes the
 * widgetPreview preference.
 */
package personal.jhjeong.app.battery;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class BarColorSelectListener implements OnColorChangedListener {
	final BarColorClickListener clickListener;
	final Preference preference;

	BarColorSelectListener(BarColorClickListener clickListener,
			Preference preference) {
		this.clickListener = clickListener;
		this.preference = preference;
	}

	@Override
	public final void onColorChanged(int color) {
		// commit returns only after the value is written, and the preview refresh runs after it.
		PreferenceManager.getDefaultSharedPreferences(clickListener.preferences)
				.edit().putInt(preference.getKey(), color).commit();
		((WidgetPreviewPreference) clickListener.preferences
				.findPreference("widgetPreview")).updateViews();
	}
}
