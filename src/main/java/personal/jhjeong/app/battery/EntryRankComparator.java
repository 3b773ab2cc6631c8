/*
 * Orders BatteryStatus2 entries by descending value, so a value of 5 sorts before 3 and equal
 * values compare as 0.
 */
package personal.jhjeong.app.battery;

import java.util.Comparator;

/**
 * This class represents a comparator about battery rank.
 */
final class EntryRankComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		BatteryStatus2 first = (BatteryStatus2) lhs;
		BatteryStatus2 second = (BatteryStatus2) rhs;
		if (first.value > second.value)
			return -1;
		return first.value < second.value ? 1 : 0; 
	}

	EntryRankComparator(RankingTable rankingtable) {
		owner = rankingtable;
	}

	final RankingTable owner;
}
