/*
 * Builds the performance panel the first time it is shown; InfoPanelToggleListener posts it to the
 * panel view when no pie chart exists yet. It binds the CPU and memory text views, creates the
 * stats objects and both pie charts, and adds the charts to their holders. It then starts
 * CpuStatsLoader on a new thread to gather the process list, shows the panel with the grow
 * animation and schedules the first CPU update message.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

final class InfoPanelShowRunnable implements Runnable {
    final InfoPanelToggleListener parent;
    final Animation animation;

    InfoPanelShowRunnable(InfoPanelToggleListener parent, Animation animation) {
        this.parent = parent;
        this.animation = animation;
    }

    public final void run() {
        // The text views are looked up inside perfView rather than in the activity's content view,
        // and stored on the activity.
        this.parent.activity.cpuUsageText = (TextView) this.parent.activity.perfView.findViewById(R.id.CPUUsage);
        this.parent.activity.cpuSystemText = (TextView) this.parent.activity.perfView.findViewById(R.id.CPUSystem);
        this.parent.activity.cpuUserText = (TextView) this.parent.activity.perfView.findViewById(R.id.CPUUser);
        this.parent.activity.memAvailableText = (TextView) this.parent.activity.perfView.findViewById(R.id.MemAvailable);
        // cpuStats must exist before DualPieChartView is constructed with it.
        this.parent.activity.cpuStats = new CpuInfo();
        this.parent.activity.memoryStats = new MemoryMonitor(this.parent.activity);
        this.parent.activity.pieChart = new DualPieChartView(this.parent.activity, this.parent.activity, this.parent.activity.cpuStats);
        // Both charts use a drawing cache with automatic quality.
        this.parent.activity.pieChart.setDrawingCacheEnabled(true);
        this.parent.activity.pieChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        LinearLayout piehldr = (LinearLayout)this.parent.activity.perfView.findViewById(R.id.PieHolder);
        // The chart fills its holder in both directions.
        piehldr.addView(this.parent.activity.pieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.parent.activity.memoryPieChart = new SinglePieChartView(this.parent.activity, this.parent.activity);
        this.parent.activity.memoryPieChart.setDrawingCacheEnabled(true);
        this.parent.activity.memoryPieChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        piehldr = (LinearLayout)this.parent.activity.perfView.findViewById(R.id.PieHolderMem);
        piehldr.addView(this.parent.activity.memoryPieChart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // updateCpuInfo runs once before the panel becomes visible.
        this.parent.activity.updateCpuInfo();
        // The process list is gathered off this thread, and CpuStatsLoader posts it back through
        // the handler.
        new Thread(new CpuStatsLoader(this)).start();
        // The panel is made visible before the animation is attached, the same order
        // InfoPanelToggleListener uses.
        this.parent.activity.perfView.setVisibility(View.VISIBLE);
        this.parent.activity.perfView.setAnimation(this.animation);
        // Any pending CPU update is removed first so only one is queued; the new message carries
        // arg1 10 and fires after 250 ms.
        this.parent.activity.handler.removeMessages(this.parent.activity.msgCpuUpdate);
        this.parent.activity.handler.sendMessageDelayed(this.parent.activity.handler.obtainMessage(this.parent.activity.msgCpuUpdate, 10, 0), 250);
    }
}
