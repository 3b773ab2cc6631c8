/*
 * Orders BatteryStatus2 objects by their value field in descending order, so values 5, 9 and 2
 * sort as 9, 5, 2, and equal values compare as 0.
 */
package personal.jhjeong.app.battery;

import java.util.Comparator;

final class ValueDescComparator implements Comparator {
	final RankingTable sorter;

	ValueDescComparator(RankingTable table) {
		sorter = table;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		BatteryStatus2 status2 = (BatteryStatus2) obj;
		BatteryStatus2 status3 = (BatteryStatus2) obj1;
		// Relational checks rather than subtraction keep large opposite-sign values from
		// overflowing.
		return status2.value > status3.value ? -1
				: status2.value < status3.value ? 1 : 0;
	}
}
