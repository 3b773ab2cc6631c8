/*
 * On click, opens a ColorPickerDialog that starts at the given color. The chosen color goes to a
 * ColorSavingListener, which uses this object's activity and key.
 */
package personal.jhjeong.app.battery;

import android.view.View;

final class ColorPickListener implements View.OnClickListener {
    final BatteryActivityS activity;
    final String key;
    final int color;

    ColorPickListener(BatteryActivityS activity, String key, int color) {
        this.activity = activity;
        this.key = key;
        this.color = color;
    }

    public final void onClick(View view) {
        new ColorPickerDialog(activity, new ColorSavingListener(this, view), color).show();
    }
}
