/*
 * Orders map entries by value, largest first. A tie returns 1 rather than 0, so sorted sets keep
 * entries with equal values as separate elements.
 */
package personal.jhjeong.app.battery;

import java.util.Comparator;
import java.util.Map;

/**
 * This class represents comparator about map value.
 */
final class ValueComparator implements Comparator {
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		Map.Entry entry = (Map.Entry) lhs;
		Map.Entry other = (Map.Entry) rhs;
		int i = ((Comparable) other.getValue()).compareTo(entry.getValue());
		return i != 0 ? i : 1; 
	}

	ValueComparator() {
	}
}
