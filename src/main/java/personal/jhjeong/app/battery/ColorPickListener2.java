/*
 * Handles a color picked for one ColorSetting. It paints the given view with the color and stores
 * the color under the setting's key. It then reloads all eleven favoriteColor entries into the
 * favorite pie chart and redraws it, so a change to any favoriteColor key shows at once.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ColorPickListener2 implements OnColorChangedListener {

	/**
	 * View whose background is set to the picked color.
	 */
	final View view;
	final ColorSetting setting;

	ColorPickListener2(final ColorSetting setting, final View view) {
		this.setting = setting;
		this.view = view;
	}

	// Color picker listener
	@Override
	public final void onColorChanged(final int color) {
		// setting to button & SharedPreferences
		view.setBackgroundColor(color);
		// commit() writes synchronously, so the getInt calls below already see the new value when
		// setting.key is a favoriteColor key. setting.activity.favoriteChart must already exist,
		// as created by ToggleFavoritePanelListener.
		setting.activity.prefs.edit().putInt(setting.key, color).commit();
		// setting to color picker's favorite colors
		setting.activity.favoriteChart
				.setSliceColors(new int[] {
						setting.activity.prefs.getInt(
								"favoriteColor0",
								-3158065),
						setting.activity.prefs.getInt(
								"favoriteColor1",
								-13388315),
						setting.activity.prefs.getInt(
								"favoriteColor2",
								-15673328),
						setting.activity.prefs.getInt(
								"favoriteColor3",
								-10987378),
						setting.activity.prefs.getInt(
								"favoriteColor4",
								-1776623),
						setting.activity.prefs.getInt(
								"favoriteColor5",
								-3207985),
						setting.activity.prefs.getInt(
								"favoriteColor6",
								-4053723),
						setting.activity.prefs.getInt(
								"favoriteColor7",
								-8339456),
						setting.activity.prefs.getInt(
								"favoriteColor8",
								-16727936),
						setting.activity.prefs.getInt(
								"favoriteColor9",
								-16744256),
						setting.activity.prefs.getInt(
								"favoriteColor10",
								-16744320) });
		// color picker repaint
		setting.activity.favoriteChart.invalidate();
	}
}
