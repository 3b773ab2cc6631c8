/*
 * Runs the battery service's work on its message queue, choosing by message code: 1 for a battery
 * status, 2 for a charging animation frame, 3 for a screen change, 4 for a Wi-Fi change, 6 for the
 * periodic alarm and 10 to stop. Nothing happens unless BatteryService.started is set. The handler
 * reads and writes shared static state in BatteryService, logs events through powerLog, and feeds
 * the estimator and the unplugged statistics. Codes 2 and 6 reschedule themselves. Code 1 starts
 * the chain of code 6 messages if none is queued, and starts the animation chain while charging.
 */
package personal.jhjeong.app.battery;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.Date;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
final class ServiceHandler extends Handler {
    final BatteryService service;

    ServiceHandler(BatteryService batteryService) {
        service = batteryService;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (BatteryService.started) {
            Context context = service.getApplicationContext();
            // Chosen once from the current percent before any branch, so every branch draws the
            // same level icon.
            int icon = BatteryService.getBatteryIconResource(BatteryService.batteryStatus.percent);

            switch (msg.what) {
                case 1: // battery status
                    // Written on every status message, so the last power source is stored even
                    // when nothing else changes.
                    service.prefs.edit().putInt("previousPowerSource",
                            BatteryService.batteryStatus.plugged).commit();

                    if (BatteryService.batteryStatus.lastPlugged != BatteryService.batteryStatus.plugged) {
                        if (BatteryService.batteryStatus.plugged > 0) {
                            // plugged: learn the discharge rate from the last unplugged period
                            UnpluggedStats stats = BatteryService.unpluggedStats;
                            int level = BatteryService.batteryStatus.percent;
                            // Seconds since the unplug. Only periods between 3 hours and 5 days
                            // are used to learn a rate.
                            int elapsed = (int) ((SystemClock.elapsedRealtime() - stats.unpluggedTime) / 1000L);
                            if (elapsed > 10800 && elapsed < 432000) {
                                int used = stats.unpluggedPercent - level;
                                if (used > 0) {
                                    int secondsPerPercent = stats.prefs.getInt("seconds_per_percent", 960);
                                    // elapsed / used is clamped to between 0.8 and 1.2 times the
                                    // stored rate. It is then blended as one sixteenth new against
                                    // fifteen sixteenths old, and the result is held between 60
                                    // and 5400. Example: a stored 960 with 18000 s for 20 percent
                                    // gives 900, which lies inside 768 to 1152, so the new rate is
                                    // (900 + 960 * 15) / 16 = 956.
                                    int rate = Math.min(5400,
                                            Math.max((Math.min((int) (secondsPerPercent * 1.2),
                                                    Math.max((int) (secondsPerPercent * 0.8), elapsed / used))
                                                    + secondsPerPercent * 15) / 16, 60));
                                    stats.prefs.edit().putInt("seconds_per_percent", rate).commit();
                                    BatteryService.secondsPerPercent = rate;
                                }
                            }
                            // Cleared after plug-in so a later plug event cannot reuse the old
                            // period.
                            stats.unpluggedPercent = 0;
                            stats.unpluggedTime = 0L;
                            stats.prefs.edit().putLong("unpluggedTime", stats.unpluggedTime)
                                    .putInt("unpluggedPercent", stats.unpluggedPercent).commit();
                        } else {
                            // unplugged: remember when and at which level
                            UnpluggedStats stats = BatteryService.unpluggedStats;
                            stats.unpluggedPercent = BatteryService.batteryStatus.percent;
                            stats.unpluggedTime = SystemClock.elapsedRealtime();
                            stats.prefs.edit().putLong("unpluggedTime", stats.unpluggedTime)
                                    .putInt("unpluggedPercent", stats.unpluggedPercent).commit();
                        }

                        // ready is set by message 3 when its arg1 is 0 and cleared below, so
                        // recent tasks are recorded at most once per such message.
                        if (BatteryService.screenStatus.screenOn)
                            // screen is on: record running tasks
                            service.usageTracker.recordRunningTask();
                        else if (service.ready) {
                            // clear the flag and record recent tasks
                            service.ready = false;
                            service.usageTracker.recordRecentTasks();
                        }
                    }

                    // Queues the 900000 ms alarm only if no code 6 message is waiting, so repeated
                    // status messages do not stack alarms.
                    if (!service.handler.hasMessages(6))
                        service.handler.sendMessageDelayed(
                                service.handler.obtainMessage(6),
                                900000L);

                    // update CPU status
                    BatteryService.cpuInfo.update();
                    // record CPU load
                    service.powerLog.insertCpuStatus(BatteryService.cpuInfo.systemLoad[0] +
                            BatteryService.cpuInfo.userLoad[0]);
                    // record current time, power source, battery level
                    if (!service.powerLog.isClosed()) {
                        // Rows go into the "battery" table only while the database is open.
                        ContentValues values = new ContentValues();
                        values.put("eventTime", new Date().getTime());
                        values.put("status", BatteryService.batteryStatus.plugged);
                        values.put("level", BatteryService.batteryStatus.percent);
                        service.powerLog.db.insert("battery", null, values);
                    }
                    // update battery usage estimator's states for later estimation
                    BatteryService.estimation.update(BatteryService.batteryStatus);

                    // When the animation is off or the device is unplugged, widgets just show the
                    // level icon.
                    if (BatteryService.batteryStatus.plugged > 0) {
                        if (BatteryService.doAnimation) {
                            // don't start an animation while a previous one is still running
                            if (!service.handler.hasMessages(2)) {
                                // Widgets show the level icon first, then frame 0 is queued at
                                // once.
                                BatteryService.updateWidgets(context, icon);

                                service.handler.sendMessage(
                                        service.handler.obtainMessage(2, 0, 0));
                            }
                        } else
                            BatteryService.updateWidgets(context, icon);
                    } else
                        BatteryService.updateWidgets(context, icon);
                    // show battery level toast message at every 10 percent while discharging,
                    // or when charging has just completed
                    if (BatteryService.broadcastLevel) {
                        // && binds tighter than ||, so the toast appears in either of two cases.
                        // One is discharging at a multiple of 10 reached from a level ending in 1,
                        // such as 31 to 30 but not 32 to 30. The other is a switch from charging
                        // to full.
                        if (BatteryService.batteryStatus.plugged == 0 &&
                                BatteryService.batteryStatus.percent % 10 == 0 && BatteryService.estimation.prevLevel % 10 == 1 ||
                                BatteryService.batteryStatus.lastStatus == BatteryManager.BATTERY_STATUS_CHARGING &&
                                        BatteryService.batteryStatus.status == BatteryManager.BATTERY_STATUS_FULL) {

                            service.updateNotification();

                            ToastUtil.showView(context, BatteryService.toastView);

                            // The posted task hides the toast view one second later.
                            BatteryService.toastView.postDelayed(new RunnableHandlerTask(this),
                                    1000L);
                        }
                    }

                    // The notification is rebuilt on every battery message while notifications
                    // are on.
                    if (BatteryService.notifyStatus)
                        BatteryService.notification.updateNotification(service);

                    break;
                case 2: // animation
                    // If another animation frame is already queued, this one is dropped so that
                    // only one chain runs.
                    if (service.handler.hasMessages(2)) {
                        Log.i("BatteryService", "MSG_ANIMATION is duplicated");
                    } else {
                        // At full charge the animation ends without rescheduling. The battery,
                        // CPU, screen and Wi-Fi logs are wiped, along with the usage counters.
                        if (BatteryService.batteryStatus.percent == 100) {
                            BatteryService.updateWidgets(context, icon);

                            service.powerLog.deleteBatteryEvents();

                            service.powerLog.deleteCpuEvents();

                            service.powerLog.deleteScreenEvents();

                            service.powerLog.deleteWifiEvents();

                            AppUsageTracker recorder = service.usageTracker;

                            recorder.usagePrefs.edit().clear().commit();

                            // remove entries older than two days
                            SharedPreferences.Editor editor = recorder.logPrefs.edit();
                            Set<String> keys = recorder.logPrefs.getAll().keySet();

                            long time = new Date().getTime();

                            for (String key : keys) {
                                // Each key is read as a millisecond timestamp, so 172800000 here
                                // is 48 hours in milliseconds.
                                if (Long.parseLong(key) < time - 172800000L)
                                    editor.remove(key);
                            }
                            editor.apply();
                        } else {
                            if (BatteryService.batteryStatus.plugged > 0) {
                                int powerPercent[] = {R.drawable.battery0, R.drawable.battery1,
                                        R.drawable.battery2, R.drawable.battery75_85,
                                        R.drawable.battery95_100};
                                // arg1 carries the frame index from 0 to 4. After frame 4
                                // (battery95_100) the index wraps to 0.
                                int count = msg.arg1;

                                // Keeps the estimate moving while only animation frames arrive.
                                BatteryService.estimation.update(BatteryService.batteryStatus);

                                if (BatteryService.doAnimation) {
                                    BatteryService.updateWidgets(context, powerPercent[count]);

                                    count = (count + 1) % 5;

                                    // With no widget of any size, the chain stops here and no next
                                    // frame is queued.
                                    if ((BatteryService.batteryWidgetIds == null) &&
                                            (BatteryService.batteryWidget2x2Ids == null) &&
                                            (BatteryService.batteryWidget2Ids == null) &&
                                            (BatteryService.batteryWidget4Ids == null))
                                        break;

                                    // Queues the next frame in 3 seconds with the advanced index.
                                    service.handler.sendMessageDelayed(
                                            service.handler.obtainMessage(
                                                    2, count, 0),
                                            3000L);
                                }
                            } else {
                                BatteryService.updateWidgets(context, icon);
                            }
                        }
                    }

                    break;
                case 3: // screen status
                    // arg1 is also logged below as the screen status value.
                    service.ready = msg.arg1 == 0;

                    if (!service.powerLog.isClosed()) {
                        ContentValues values = new ContentValues();
                        values.put("eventTime", new Date().getTime());
                        values.put("status", msg.arg1);
                        service.powerLog.db.insert("screen", null, values);
                    }

                    // Set when a stale reading forces a new estimate.
                    boolean screenFlag = false;

                    // lastTime stays zero until the estimator sees its first change.
                    if (BatteryService.estimation.lastTime != 0) {
                        int timeFromLastChange = (int) ((SystemClock.elapsedRealtime() -
                                BatteryService.estimation.lastTime) / 1000);

                        if (BatteryService.estimation.lastPlugged > 0) {
                            // While charging, no estimate changes within one charge step plus 60
                            // s. The break leaves the switch and skips the refresh below.
                            if (timeFromLastChange <= BatteryService.estimation.chargeRate + 60)
                                break;
                            screenFlag = true;
                            // Averages the learned rate with the time already waited. A chargeRate
                            // of 240, 400 s waited and level 50 give (240 + 400) / 2 * 50 / 60 =
                            // 266 minutes.
                            BatteryService.estimation.remainingTime =
                                    (BatteryService.estimation.chargeRate + timeFromLastChange) / 2 *
                                            (100 - BatteryService.estimation.level) / 60;
                        } else if (timeFromLastChange > BatteryService.estimation.dischargeRate + 600) {
                            screenFlag = true;
                            // Treats the wait as one more sample in the smoothed discharge rate
                            // without storing it. A rate of 960, a factor of 2, 1800 s waited and
                            // level 40 give (1920 + 1800) / 3 * 40 / 60 = 826.
                            BatteryService.estimation.remainingTime =
                                    (BatteryService.estimation.dischargeRate *
                                            BatteryService.estimation.smoothingFactor +
                                            timeFromLastChange) / (BatteryService.estimation.smoothingFactor + 1) *
                                            BatteryService.estimation.level / 60;
                        }
                    }
                    // Widgets and the notification refresh only for a discharging estimate.
                    if (screenFlag && BatteryService.estimation.lastPlugged == 0) {
                        BatteryService.updateWidgets(context, icon);
                        if (BatteryService.notifyStatus)
                            BatteryService.notification.updateNotification(service);
                    }
                    break;
                case 4: // wifi status
                    WifiInfo wifiInfo = service.wifiManager.getConnectionInfo();
                    if (service.wifiManager.isWifiEnabled()) {
                        // 2 means enabled with an IP address and 1 means enabled without one,
                        // while 0 below means disabled.
                        int status = (wifiInfo != null && wifiInfo.getIpAddress() != 0) ? 2 : 1;
                        service.powerLog.insertWifiStatus(status);
                    } else {
                        service.powerLog.insertWifiStatus(0);
                    }
                    break;
                case 6: // periodic alarm
                    // Removing any queued alarm keeps a single chain even when this message
                    // arrives from elsewhere. The rescheduled message's arg1 counts how many times
                    // the alarm has run.
                    if (service.handler.hasMessages(6))
                        service.handler.removeMessages(6);
                    if (BatteryService.screenStatus.screenOn)
                        service.usageTracker.recordRunningTask();
                    else {
                        if (service.ready) {
                            service.ready = false;
                            service.usageTracker.recordRecentTasks();
                        }
                    }
                    // update CPU status
                    BatteryService.cpuInfo.update();
                    // record CPU load
                    service.powerLog.insertCpuStatus(BatteryService.cpuInfo.systemLoad[0] +
                            BatteryService.cpuInfo.userLoad[0]);

                    // send delayed message itself to repeat this process again and again
                    service.handler.sendMessageDelayed(
                            service.handler.obtainMessage(6, msg.arg1 + 1, 0),
                            BatteryService.notifyInterval);
                    break;
                case 10: // stop service
                    // if there is no notification nor widget, we stop the service
                    Log.i("BatteryService", "No widget and no notification, so bye, bye...");
                    service.stopSelf();
                    break;
                default:
                    break;
            }
        }

        // Passed to the base class after every message, including those ignored while the service
        // is stopped.
        super.handleMessage(msg);
    }
}
