/*
 * Holds the battery level and elapsed-realtime time of the last unplug, loaded from preferences
 * here; ServiceHandler rewrites both, saves them, and resets them to zero on plug-in.
 */
package personal.jhjeong.app.battery;

import android.content.SharedPreferences;

final class UnpluggedStats {
    final SharedPreferences prefs;
    final BatteryService service;
    int unpluggedPercent;
    long unpluggedTime;

    UnpluggedStats(BatteryService batteryService, SharedPreferences statePrefs) {
        service = batteryService;
        prefs = statePrefs;

        unpluggedPercent = prefs.getInt("unpluggedPercent", 0);
        unpluggedTime = prefs.getLong("unpluggedTime", 0L);
    }
}
