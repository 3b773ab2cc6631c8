package personal.jhjeong.app.battery;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Usage since the last unplug, as the main screen shows it. Devices are shares of that time taken
 * from the service's event database; apps are shares of the foreground time that
 * UsageStatsManager reports (empty without usage access). "which" is always 3 (since unplug).
 */
final class RankingTable {
	final BatteryActivityS activity;
	boolean enabled = true;
	boolean running;
	long startMicros;
	BatteryStatus2 totals = new BatteryStatus2(this);
	ArrayList devices;
	ArrayList apps;
	// Unplug stamps (elapsedRealtime ms, 0 for none) the lists were loaded for and last handed out
	// for; -1 for never.
	long loaded = -1L;
	long deviceShown = -1L;
	long appShown = -1L;

	RankingTable(BatteryActivityS activityS) {
		activity = activityS;
		stamp();
	}

	/**
	 * Sets running and startMicros from the service's unplug stamp and returns that stamp, or 0
	 * when the service has none, the battery is plugged or the stamp lies ahead of elapsedRealtime
	 * (one kept from before a reboot).
	 */
	private long stamp() {
		UnpluggedStats stats = BatteryService.unpluggedStats;
		running = stats != null && stats.unpluggedTime > 0L && stats.unpluggedTime <= SystemClock.elapsedRealtime()
				&& BatteryService.batteryStatus.plugged == 0;
		startMicros = running ? stats.unpluggedTime * 1000L : 0L;
		return running ? stats.unpluggedTime : 0L;
	}

	final synchronized boolean isStale(boolean device) {
		return (device ? deviceShown : appShown) != stamp();
	}

	final synchronized ArrayList getTopDevices(PackageManager pm, int which) {
		deviceShown = stamp();
		if (loaded != deviceShown) load(pm, deviceShown);
		return devices;
	}

	final synchronized ArrayList getTopApps(PackageManager pm, int which) {
		appShown = stamp();
		if (loaded != appShown) load(pm, appShown);
		return apps;
	}

	/**
	 * Called while plugged: the list is built again after the next unplug.
	 */
	final synchronized void setChargingState(boolean device) {
		if (device) deviceShown = -1L;
		else appShown = -1L;
		stamp();
	}

	final synchronized void refresh(PackageManager pm, int which) {
		load(pm, stamp());
	}

	private void load(PackageManager pm, long unplugged) {
		loaded = unplugged;
		devices = new ArrayList();
		apps = new ArrayList();
		totals = new BatteryStatus2(this);
		if (unplugged == 0L) return;
		long now = System.currentTimeMillis();
		long start = now - (SystemClock.elapsedRealtime() - unplugged);

		// Each moment since the unplug counts once: screen on first, then Wi-Fi on with the
		// screen off, then the CPU load with both off. The rest is idle and shows as "others".
		EventDatabase db = new EventDatabase(activity);
		db.open();
		long[][][] rows = { readRows(db.queryScreenEvents()), readRows(db.queryWifiEvents()), readRows(db.queryCpuEvents()) };
		db.helper.close();
		long[] use = new long[3];
		long[] state = new long[3];
		int[] next = new int[3];
		for (long t = start; t < now;) {
			long end = now;
			for (int k = 0; k < 3; k++) {
				while (next[k] < rows[k].length && rows[k][next[k]][0] <= t) state[k] = rows[k][next[k]++][1];
				if (next[k] < rows[k].length && rows[k][next[k]][0] < end) end = rows[k][next[k]][0];
			}
			if (state[0] > 0) use[0] += end - t;
			else if (state[1] > 0) use[1] += end - t;
			else use[2] += (end - t) * state[2] / 100L;
			t = end;
		}
		String[] labels = { activity.getString(R.string.device_screen_label), activity.getString(R.string.device_wifi_label),
				activity.getString(R.string.device_cpu_label) };
		for (int k = 0; k < 3; k++) {
			if (use[k] > 0L) {
				BatteryStatus2 entry = new BatteryStatus2(this, labels[k], labels[k], use[k] * 100.0D / (now - start));
				entry.endTime = use[k];
				entry.scale = (float) entry.value;
				devices.add(entry);
			}
		}
		Collections.sort(devices, new EntryRankComparator(this));

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
		// Without usage access the system answers with no stats at all.
		Map usage = ((UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE)).queryAndAggregateUsageStats(start, now);
		long sum = 0L;
		for (Iterator it = usage.values().iterator(); it.hasNext();) {
			UsageStats stats = (UsageStats) it.next();
			long foreground = stats.getTotalTimeInForeground();
			if (foreground <= 0L) continue;
			String name = stats.getPackageName();
			String label = name;
			try {
				label = pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
			} catch (PackageManager.NameNotFoundException e) {
			}
			// CPU time per app is not readable, so startTime stays 0 and the rank is the foreground time.
			BatteryStatus2 entry = new BatteryStatus2(this, name, label, foreground);
			entry.endTime = foreground;
			apps.add(entry);
			sum += foreground;
		}
		for (int i = 0; i < apps.size(); i++) {
			BatteryStatus2 entry = (BatteryStatus2) apps.get(i);
			entry.scale = (float) (entry.value * 100.0D / sum);
		}
		Collections.sort(apps, new ValueDescComparator(this));
		// The details popup divides value by startTime + endTime (the share of all foreground time)
		// and endTime by scale (the share of the screen-on time since the unplug).
		totals.endTime = sum;
		totals.scale = Math.max(sum, use[0]);
	}

	/**
	 * Rows as { eventTime, third column } (status, or core0 for the cpu table), in query order.
	 */
	private static long[][] readRows(Cursor cursor) {
		if (cursor == null) return new long[0][];
		long[][] rows = new long[cursor.getCount()][];
		for (int i = 0; cursor.moveToNext(); i++) rows[i] = new long[] { cursor.getLong(1), cursor.getLong(2) };
		cursor.close();
		return rows;
	}
}
