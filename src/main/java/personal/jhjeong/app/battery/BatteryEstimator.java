/*
 * Learns how many seconds one battery percent takes to charge or to drain, from the time between
 * level changes, and turns that into a remaining-time estimate in minutes. update is fed each
 * battery status. ServiceHandler also reads and overwrites its fields directly when the screen
 * changes, so they act as shared estimator state. isBurning reports a run of fast-drain readings
 * that update counts.
 */
package personal.jhjeong.app.battery;

import android.os.SystemClock;

final class BatteryEstimator {
    final BatteryService service;
    final int defaultRate;
    int prevLevel;
    int smoothingFactor;
    /**
     * Number of level or power-source changes since the last reset. Rates are learned only from
     * the second change on, once prevLevel and prevTime hold a real earlier reading.
     */
    int changeCount;
    int level;
    int lastPlugged;
    int temperature;
    /**
     * Minutes left are the percent to go times the seconds per percent, divided by 60. At level 50
     * with a dischargeRate of 960 that is 50 * 960 / 60 = 800.
     */
    int remainingTime;
    int burnCount;
    boolean calibrated;
    int dischargeRate;
    int chargeRate;
    long lastTime;
    long prevTime;

    BatteryEstimator(BatteryService batteryService) {
        service = batteryService;
        defaultRate = 240;
        smoothingFactor = 2;
        changeCount = 0;
        level = 0;
        lastPlugged = 0;
        temperature = 0;
        remainingTime = 0;
        burnCount = 0;
        calibrated = true;
        dischargeRate = BatteryService.secondsPerPercent;
        chargeRate = 240;
        lastTime = 0;
        prevTime = 0;
    }

    final void update(BatteryStatus status) {
        temperature = status.temperature;
        // Only a new percentage or a power-source change counts, so repeated identical statuses
        // skip the learning below.
        if (level != status.percent || status.lastPlugged != status.plugged) {
            ++changeCount;

            prevLevel = level;
            prevTime = lastTime;

            level = status.percent;
            lastPlugged = status.plugged;
            prevTime = lastTime;
            lastTime = SystemClock.elapsedRealtime();
            remainingTime = ((status.plugged > 0 ? (100 - level) * chargeRate :
                    level * dischargeRate) / 60);
            if (status.lastPlugged == status.plugged && calibrated) {
                if (changeCount > 1) {
                    if (status.plugged > 0) {
                        // Seconds per percent gained since the last change. If the level did not
                        // rise, a value 20 percent above the current rate is used instead.
                        // Example: 600 s for 2 percent gives 300, so a chargeRate of 240 becomes
                        // (240 + 300) / 2 = 270.
                        int temp = level > prevLevel ? (int) ((lastTime - prevTime) /
                                (level - prevLevel) / 1000) : chargeRate * 120 / 100;
                        chargeRate = (chargeRate + temp) / 2;
                        burnCount = 0;
                    } else {
                        int temp = level < prevLevel ? (int) ((lastTime - prevTime) /
                                (prevLevel - level) / 1000) : dischargeRate;
                        if (temp > dischargeRate) {
                            // A reading slower than expected gets the weight v = temp /
                            // dischargeRate. With a rate of 960 and a temp of 2880, v is 3 and the
                            // rate becomes (960 * 2 + 3 * 2880) / 5 = 2112.
                            int v = temp / dischargeRate;
                            dischargeRate = (dischargeRate * smoothingFactor + v * temp) /
                                    (smoothingFactor + v);
                        } else
                            dischargeRate = (dischargeRate * smoothingFactor + temp) /
                                    (smoothingFactor + 1);

                        // isBurning needs three readings in a row under 128 s per percent.
                        if (temp < 128)
                            ++burnCount;
                        else
                            burnCount = 0;
                    }
                }
            } else {
                // A source change or an uncalibrated state discards the learned rates and restarts
                // the change count.
                dischargeRate = BatteryService.secondsPerPercent;
                chargeRate = defaultRate;
                changeCount = 0;
            }

            // Recomputed so the estimate uses the rates just learned or reset.
            remainingTime = ((status.plugged > 0 ? (100 - level) * chargeRate :
                    level * dischargeRate) / 60);
        } else if (remainingTime == 0) {
            remainingTime = ((status.plugged > 0 ? (100 - level) * chargeRate :
                    level * dischargeRate) / 60);
        }
    }

    final boolean isBurning() {
        return burnCount > 2;
    }
}
