/*
 * Refreshes the activity's data according to a bit mask, then asks the handler to update the
 * chart.
 */
package personal.jhjeong.app.battery;

final class DataRefreshRunnable implements Runnable {
    final BatteryActivityS activity;
    final int flags;

    DataRefreshRunnable(BatteryActivityS activity, int flags) {
        this.activity = activity;
        this.flags = flags;
    }

    public final void run() {
        // Bit 1 or bit 2 refreshes the ranking; for example, flags 5 refreshes the ranking through
        // bit 1 and sends the process list through bit 4.
        if ((this.flags & 1) > 0 || (this.flags & 2) > 0) {
            this.activity.ranking.refresh(this.activity.getPackageManager(), 3);
        }
        // The chart update message is sent for every flags value, 0 included.
        this.activity.handler.sendEmptyMessage(this.activity.msgChartUpdate);
        if ((this.flags & 4) > 0) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(this.activity.msgProcessList, this.activity.getProcessMemoryList()));
        }
    }
}
