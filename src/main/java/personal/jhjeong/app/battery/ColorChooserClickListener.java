/*
 * On click, opens a ColorPickerDialog that starts at the stored color and hands it a
 * ColorSwatchListener built from this listener and the clicked view.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ColorChooserClickListener implements View.OnClickListener {
    final BatteryActivityS activity;
    final String key;
    final int color;

    ColorChooserClickListener(BatteryActivityS activity, String key, int color) {
        this.activity = activity;
        this.key = key;
        this.color = color;
    }

    public final void onClick(View view) {
        new ColorPickerDialog(activity, new ColorSwatchListener(this, view), color).show();
    }
}
