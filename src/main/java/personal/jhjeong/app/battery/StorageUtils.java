/*
 * Reports storage sizes: free and total bytes for a path, a second external volume found in the
 * vold mount table, total and usable space of the app's external cache directories, and a short
 * size label. The byte lookups return 0 and the volume search returns null when a path is null or
 * cannot be read.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class StorageUtils {
	static long getAvailableBytes(String path) {
		long available = 0L;

		if (path != null) {
			StatFs st;
			try {
				st = new StatFs(path);
				// The cast to long happens before the multiply, so 1,000,000 blocks of 4096 bytes
				// give 4,096,000,000 instead of an int overflow.
				available = (long) st.getAvailableBlocks() * st.getBlockSize();
			} catch (IllegalArgumentException e) {

			} catch (Exception e) {
			}
		}
		return available;
	}

	static long getTotalBytes(String path) {
		long total = 0L;

		if (path != null) {
			StatFs st;
			try {
				st = new StatFs(path);
				total = (long) st.getBlockCount() * st.getBlockSize();
			} catch (IllegalArgumentException e) {

			} catch (Exception e) {
			}
		}

		return total;
	}

	public static String findExternalVolume() {
		File externalStorage = Environment.getExternalStorageDirectory();
		String externalStoragePath = externalStorage == null ? "" : externalStorage.getAbsolutePath();

		ArrayList<String> volumes = new ArrayList();

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/etc/vold.fstab"), 1024);
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				if (line.startsWith("dev_mount")) {
					// The third token of a dev_mount line is taken as the volume path; the limit
					// of 4 keeps the rest of the line in the last token.
					String[] tokens = line.trim().split("[ ]+", 4);

					// The primary external storage path is skipped, so only other volumes can be
					// returned.
					if ((tokens.length > 2) && (tokens[2] != null) && (tokens[2].compareToIgnoreCase(externalStoragePath) != 0)) {
						volumes.add(tokens[2]);
					}

				}
			}

			br.close();
			for (String volume : volumes) {
				// A volume that is not mounted makes StatFs throw; the next one is checked.
				try {
					StatFs st = new StatFs(volume);

					long blockSize = st.getBlockSize();

					long totalSize = st.getBlockCount() * blockSize;
					if (totalSize > 0L) {
						return volume;
					}
				} catch (IllegalArgumentException iae) {
				}
			}

		} catch (IOException ioe) {
		} catch (IllegalArgumentException iae) {
		}
		return null;
	}

	public static long[] getExternalCacheSpace(Context context) {
		File[] dirs;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			dirs = context.getExternalCacheDirs();
		} else {
			File cacheDir;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				cacheDir = context.getExternalCacheDir();
			} else {
				File baseDir = Environment.getExternalStorageDirectory();

				// Before Froyo the path is built by hand as external storage, then Android, data,
				// the package name and cache; if external storage is null, a relative path is
				// built instead.
				String[] cacheDirStructures = { "Android", "data", context.getPackageName(), "cache" };

				cacheDir = baseDir;

				for (String structure : cacheDirStructures) {
					if (cacheDir == null) {
						cacheDir = new File(structure);
					} else if (structure != null) {
						cacheDir = new File(cacheDir, structure);
					}
				}
			}

			dirs = new File[] { cacheDir } ;
		}

		// Two slots per directory, total then usable. A null directory is skipped without moving
		// the index, so later pairs move up and the zeros collect at the end.
		long[] result = new long[dirs.length * 2];

		Arrays.fill(result, 0L);
		int i = 0;
		for (File dir : dirs) {
			if (dir != null) {

				result[(i++)] = dir.getTotalSpace();
				result[(i++)] = dir.getUsableSpace();
			}

		}

		return result;
	}

	public static String formatSize(long size) {
		String unit = "B";

		// -1 maps to "!"; any other negative size prints in bytes.
		if (size == -1L) {
			return "!";
		}

		long bytes = size;

		if (bytes >= 1024L) {
			unit = "K";
			bytes /= 1024L;

			if (bytes >= 1024L) {
				unit = "M";
				bytes /= 1024L;

				if (bytes >= 1024L) {
					unit = "G";
					// Gigabytes keep one decimal, truncated: 1536 M gives 10 × 1536 / 1024 = 15,
					// then 1.5, so "1.5G"; smaller units are whole numbers, so 1536 bytes give
					// "1K".
					return 10L * bytes / 1024L / 10.0D + unit;
				}
			}
		}

		return bytes + unit;
	}
}
