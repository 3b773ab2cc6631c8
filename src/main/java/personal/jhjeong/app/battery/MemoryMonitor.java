/*
 * Reports memory in kilobytes: available memory from the ActivityManager, fetched on each call,
 * and total memory, read once from /proc/meminfo at construction.
 */
package personal.jhjeong.app.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryMonitor {
	ActivityManager activityManager;
	ActivityManager.MemoryInfo memoryInfo;
	int totalMemory;

	MemoryMonitor(Context context) {
		this.activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		this.memoryInfo = new ActivityManager.MemoryInfo();
		this.totalMemory = readTotalMemory();
	}

	final int getAvailableMemory() {
		this.activityManager.getMemoryInfo(this.memoryInfo);
		// availMem is in bytes, so dividing by 1024 gives kilobytes.
		return (int) (this.memoryInfo.availMem / 1024L);
	}

	static int readTotalMemory() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 512);
			while (true) {
				String str = reader.readLine();
				if (str == null) {
					break;
				}
				if (str.startsWith("MemTotal")) {
					// A line such as "MemTotal:  2048000 kB" splits into "MemTotal:", "2048000"
					// and "kB", so the second token, already in kilobytes, is returned.
					return Integer.parseInt(str.trim().split("[ ]+", 3)[1]);
				}
			}
		} catch (IOException e) {
			Log.e("CPUInfo", e.toString());
			e.printStackTrace();
		} finally {
			// Closed on every way out: the MemTotal return, the end of the file and an error.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached when there is no MemTotal line or reading fails.
		return 0;
	}
}
