/*
 * Samples the CPU frequency and the cumulative tick counters in /proc/stat, and turns the
 * difference between two update calls into system and user percentages. It then scales those by
 * current over maximum frequency into load figures. Slot 0 holds the all-CPU line, slot 1 holds
 * cpu0 and slot 2 holds cpu1. The core count and the text of /proc/cpuinfo are static, so only the
 * first instance probes sysfs and reads the file. update must be called repeatedly, since each
 * call measures the span since the previous one.
 */
package personal.jhjeong.app.battery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CpuInfo {
    static String tag;

    static {
        tag = "CPUInfo";
        cpuCount = 0;
        cpuInfoText = null;
    }

    /**
     * Guessed from which per-core "online" files exist, giving 8, 4, 2 or 1.
     */
    static int cpuCount;
    static String cpuInfoText;
    final int maxFreq;
    final int minFreq;
    int currentFreq;
    /**
     * Cumulative tick counts from the previous update, kept per slot, whose differences drive the
     * percentages.
     */
    long[] prevSystemTime;
    long[] prevTotalTime;
    long[] prevUserTime;
    int[] systemLoad;
    int[] systemPercent;
    int[] userLoad;
    int[] userPercent;

    public CpuInfo() {
        currentFreq = 0;
        minFreq = readMinFreq();
        maxFreq = readMaxFreq();
        if (cpuCount == 0) {
            try {
                // Opening the file is the whole test. The reader is closed right away, and a
                // failure falls through to probe a lower core.
                RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu4/online", "r");
                cpuCount = 8;
                reader.close();
            } catch (IOException e) {
                cpuCount = 1;
            }

            if (cpuCount == 1) {
                try {
                    RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu2/online", "r");
                    cpuCount = 4;
                    reader.close();
                } catch (IOException e) {
                    cpuCount = 1;
                }
            }

            if (cpuCount == 1) {
                try {
                    RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu1/online", "r");
                    cpuCount = 2;
                    reader.close();
                } catch (IOException e) {
                    cpuCount = 1;
                }
            }
        }

        prevUserTime = new long[5];
        prevSystemTime = new long[5];
        prevTotalTime = new long[5];
        systemPercent = new int[5];
        userPercent = new int[5];
        systemLoad = new int[5];
        userLoad = new int[5];

        if (cpuInfoText == null) {
            try {
                File cpuInfoFile = new File("/proc/cpuinfo");
                FileInputStream input = new FileInputStream(cpuInfoFile);
                byte[] data = new byte[4096];
                // A single read of up to 4096 bytes. read returns -1 at end of file, which
                // Math.max turns into an empty string.
                int i = input.read(data);
                cpuInfoText = new String(data, 0, Math.max(i, 0));
                input.close();
            } catch (FileNotFoundException e) {
                cpuInfoText = "No CPU information available";
            } catch (IOException e) {
                cpuInfoText = "Blocked from access CPU information";
            }
        }
    }

    public final void update() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"), 32);
            String line = reader.readLine();
            reader.close();

            if (line != null) {
                currentFreq = Integer.parseInt(line);
            }
        } catch (IOException e) {
            // A zero frequency makes computeCpuUsage report plain percentages instead of scaled
            // loads.
            currentFreq = 0;
        }

        try {
            BufferedReader reader;

            String line;

            reader = new BufferedReader(new FileReader("/proc/stat"), 512);

            line = reader.readLine();

            if (line != null && line.startsWith("cpu")) {
                // The limit of 9 keeps the label and seven counters apart and leaves any further
                // counters joined in the last field.
                computeCpuUsage(line.trim().split("[ ]+", 9), 0);

                line = reader.readLine();

                if (line != null && line.startsWith("cpu0")) {
                    computeCpuUsage(line.trim().split("[ ]+", 9), 1);

                    line = reader.readLine();

                    if (line != null && line.startsWith("cpu1")) {
                        computeCpuUsage(line.trim().split("[ ]+", 9), 2);
                    } else {
                        systemPercent[2] = 0;
                        userPercent[2] = 0;
                        systemLoad[2] = 0;
                        userLoad[2] = 0;
                    }

                    reader.close();
                } else {
                    // With one core and no cpu0 line, the aggregate line already describes that
                    // core, so its figures are copied into slot 1.
                    if (cpuCount == 1) {
                        systemPercent[1] = systemPercent[0];
                        userPercent[1] = userPercent[0];
                        systemLoad[1] = systemLoad[0];
                        userLoad[1] = userLoad[0];
                    } else {
                        systemPercent[1] = 0;
                        userPercent[1] = 0;
                        systemLoad[1] = 0;
                        userLoad[1] = 0;
                    }

                    reader.close();
                }
            } else {
                systemPercent[0] = 0;
                userPercent[0] = 0;
                systemLoad[0] = 0;
                userLoad[0] = 0;

                reader.close();
            }

        } catch (IOException ioe) {
        }
    }

    private static int readMinFreq() {
        // Falls back to 1000000 when the file is missing or empty.
        int frequency = 1000000;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_min_freq"), 32);
            String line = reader.readLine();

            if (line != null) {
                frequency = Integer.parseInt(line);
            }
            reader.close();
        } catch (IOException localIOException) {
        }

        return frequency;
    }

    private static int readMaxFreq() {
        int frequency = 1000000;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq"), 32);
            String line = reader.readLine();

            if (line != null) {
                frequency = Integer.parseInt(line);
            }
            reader.close();
        } catch (IOException localIOException) {
        }

        return frequency;
    }

    private void computeCpuUsage(String[] taskTimes, int idx) {
        // The /proc/stat order is user, nice, system, idle, iowait, irq, softirq. User time is
        // user plus nice, system time is system plus irq plus softirq, and idle plus iowait count
        // only toward the total.
        long user = Long.parseLong(taskTimes[1]) + Long.parseLong(taskTimes[2]);
        long system = Long.parseLong(taskTimes[3]) +
                Long.parseLong(taskTimes[6]) + Long.parseLong(taskTimes[7]);
        long total = user + system + Long.parseLong(taskTimes[4]) + Long.parseLong(taskTimes[5]);
        // The first call subtracts zeros, so it reports averages since boot.
        long userTime = user - prevUserTime[idx];
        long sysTime = system - prevSystemTime[idx];
        long totalTime = total - prevTotalTime[idx];

        prevUserTime[idx] = user;
        prevSystemTime[idx] = system;
        prevTotalTime[idx] = total;

        // Example: deltas of 30 system, 50 user and 200 total ticks give 15 and 25 percent. At a
        // frequency of 800000 out of a 1600000 maximum, the loads become 15 * 800000 / 1600000 = 7
        // and 12.
        if (totalTime > 0L) {
            systemPercent[idx] = Math.max(0, (int) (100L * sysTime / totalTime));
            userPercent[idx] = Math.max(0, (int) (100L * userTime / totalTime));

            if (currentFreq != 0) {
                systemLoad[idx] = (systemPercent[idx] * currentFreq / maxFreq);
                userLoad[idx] = (userPercent[idx] * currentFreq / maxFreq);
            } else {
                systemLoad[idx] = systemPercent[idx];
                userLoad[idx] = userPercent[idx];
            }
        } else {
            // With no elapsed ticks there is nothing to measure, so all four figures drop to zero.
            systemPercent[idx] = 0;
            userPercent[idx] = 0;
            systemLoad[idx] = 0;
            userLoad[idx] = 0;
        }
    }
}
