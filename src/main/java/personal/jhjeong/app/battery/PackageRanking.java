/*
 * Reads per-package values from the private "todayUsage" preferences and formats them as a ranking
 * text, highest value first, between two separator lines.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class manages package ranking.
 */
public final class PackageRanking {

	/**
	 * Reads the "todayUsage" preferences and keeps the result of BatteryStatus.getHomePackage.
	 */
	public PackageRanking(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("todayUsage", Context.MODE_PRIVATE);
		homePackage = BatteryStatus.getHomePackage(this.context);
	}

	@Override
	public final String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		// ValueComparator never returns 0, so the TreeSet keeps entries with equal values instead
		// of dropping them as duplicates.
		SortedSet sortedset = new TreeSet(new ValueComparator());
		sortedset.addAll(prefs.getAll().entrySet());
		stringbuilder.append("--------------- Ranking --------------\n");
		Map.Entry entry;
		// The body fetches each entry and the update clause then appends it as "key: value".
		for (Iterator iterator = sortedset.iterator(); iterator.hasNext(); stringbuilder.append((new StringBuilder
			()).append((String) entry.getKey()).append(": ").append(entry.getValue()).append("\n").toString())) {
			entry = (Map.Entry) iterator.next();
		}

		stringbuilder.append("--------------- Ranking --------------\n");
		return stringbuilder.toString();
	}

	Context context;
	SharedPreferences prefs;
	String homePackage;
	static final int weights[] = {9, 2, 1};
}
