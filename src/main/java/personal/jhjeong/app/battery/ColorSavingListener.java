/*
 * Receives the color chosen in a ColorPickListener's dialog and paints the clicked view with it.
 * It then stores the color under the parent's key in the activity's preferences, rebuilds the
 * device chart's four slice colors from preferences and redraws the chart.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ColorSavingListener implements OnColorChangedListener {
    final ColorPickListener parent;
    final View view;

    ColorSavingListener(ColorPickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    public final void onColorChanged(int color) {
        this.view.setBackgroundColor(color);
        this.parent.activity.prefs.edit().putInt(this.parent.key, color).commit();
        // All four devColor keys are read back after the commit, so the key just saved is
        // included; keys never saved fall back to these defaults.
        this.parent.activity.deviceChart.setSliceColors(new int[]{
                this.parent.activity.prefs.getInt("devColor0", -3158065),
                this.parent.activity.prefs.getInt("devColor1", -13388315),
                this.parent.activity.prefs.getInt("devColor2", -15673328),
                this.parent.activity.prefs.getInt("devColor3", -10987378)
        });
        // Without invalidate the chart keeps showing the old colors until something else redraws
        // it.
        this.parent.activity.deviceChart.invalidate();
    }
}
