/*
 * Orders map entries by value, highest first, by comparing b's value to a's. It never returns 0,
 * so a TreeSet keeps entries with equal values.
 */
package personal.jhjeong.app.battery;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		final Map.Entry entryA = (Map.Entry)a;
		final Comparable keyB = (Comparable) ((Map.Entry)b).getValue();
		int cmp = keyB.compareTo(entryA.getValue());
		return cmp == 0 ? 1 : cmp;
	}
}
