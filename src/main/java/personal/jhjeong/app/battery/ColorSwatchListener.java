/*
 * Applies a colour picked in the chooser: paints the swatch, stores the colour under the chooser's
 * preference key, and recolours the application chart.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ColorSwatchListener implements OnColorChangedListener {
	ColorSwatchListener(final ColorChooserClickListener colorChooserClickListener, final View view) {
		colorState = colorChooserClickListener;
		swatchView = view;
	}

	@Override
	public final void onColorChanged(final int color) {
		swatchView.setBackgroundColor(color);
		// commit() writes synchronously, so the reads below already see the new value.
		colorState.activity.prefs.edit().putInt(colorState.key, color).commit();
		// All eleven slice colours are reread from preferences, with fixed defaults for keys that
		// are unset.
		colorState.activity.appChart.setSliceColors(new int[] {
			colorState.activity.prefs.getInt("appColor0", -0x303031),
			colorState.activity.prefs.getInt("appColor1", -0xcc4a1b),
			colorState.activity.prefs.getInt("appColor2", -0xef27f0),
			colorState.activity.prefs.getInt("appColor3", -0xa7a772),
			colorState.activity.prefs.getInt("appColor4", -0x1b1bef),
			colorState.activity.prefs.getInt("appColor5", -0x30f331),
			colorState.activity.prefs.getInt("appColor6", -0x3ddadb),
			colorState.activity.prefs.getInt("appColor7", -0x7f4000),
			colorState.activity.prefs.getInt("appColor8", -0xff3f80),
			colorState.activity.prefs.getInt("appColor9", -0xff7f40),
			colorState.activity.prefs.getInt("appColor10", -0xff7f80)
		});
		// Redraws the chart with the new colours.
		colorState.activity.appChart.invalidate();
	}

	final ColorChooserClickListener colorState;
	final View swatchView;
}
