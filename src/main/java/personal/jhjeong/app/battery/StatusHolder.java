package personal.jhjeong.app.battery;

import android.app.Dialog;

/**
 * Holds a dialog that BatteryMessageHandler dismisses once the charger is connected.
 */
final class StatusHolder {
	Dialog dialog;
}
