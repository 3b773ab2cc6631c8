/*
 * Pairs a fixed BatteryActivityS with a label and an int value, both of which can change after
 * construction.
 */
package personal.jhjeong.app.battery;

final class ActivityEntry {
	final BatteryActivityS activity;
	String label;
	int value;

	ActivityEntry(BatteryActivityS activity, String label, int value) {
		this.activity = activity;
		this.label = label;
		this.value = value;
	}
}
