/*
 * On click, starts BatteryPreferences as a new activity from the battery activity.
 */
package personal.jhjeong.app.battery;

import android.content.Intent;
import android.view.View;

final class OpenPreferencesListener implements View.OnClickListener {
    final BatteryActivityS activity;

    OpenPreferencesListener(BatteryActivityS activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, BatteryPreferences.class));
    }
}
