package personal.jhjeong.app.battery;

import android.view.View;

final class ColorSetting implements View.OnClickListener {
    final BatteryActivityS activity;
    final String key;
    final int color;

    ColorSetting(BatteryActivityS activity, String key, int color) {
        this.activity = activity;
        this.key = key;
        this.color = color;
    }

    /**
     * The picker starts at color. The chosen color is saved under key, recolors the clicked view
     * and the favorite pie.
     */
    public final void onClick(View view) {
        new ColorPickerDialog(activity, new ColorPickListener2(this, view), color).show();
    }
}
