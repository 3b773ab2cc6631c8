/*
 * Runs on the worker thread that InfoPanelShowRunnable starts, gathers the process memory list and
 * posts it to the activity's handler as a msgProcessList message.
 */
package personal.jhjeong.app.battery;

import java.util.List;

final class CpuStatsLoader implements Runnable {
    final InfoPanelShowRunnable parent;

    CpuStatsLoader(InfoPanelShowRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        List data = this.parent.parent.activity.getProcessMemoryList();
        this.parent.parent.activity.handler.sendMessage(this.parent.parent.activity.handler.obtainMessage(this.parent.parent.activity.msgProcessList, data));
    }
}
