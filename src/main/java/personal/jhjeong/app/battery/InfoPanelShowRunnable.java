package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One-time setup of the CPU and memory charts, run before the panel is first shown.
 */
final class InfoPanelShowRunnable implements Runnable {
    final InfoPanelToggleListener parent;
    final Animation animation;

    InfoPanelShowRunnable(InfoPanelToggleListener parent, Animation animation) {
        this.parent = parent;
        this.animation = animation;
    }

    public final void run() {
        this.parent.activity.cpuUsageText = (TextView) this.parent.activity.infoPanel.findViewById(R.id.CPUUsage);
        this.parent.activity.cpuSystemText = (TextView) this.parent.activity.infoPanel.findViewById(R.id.CPUSystem);
        this.parent.activity.cpuUserText = (TextView) this.parent.activity.infoPanel.findViewById(R.id.CPUUser);
        this.parent.activity.memAvailableText = (TextView) this.parent.activity.infoPanel.findViewById(R.id.MemAvailable);
        // cpuInfo must exist before DualPieChartView is constructed with it.
        this.parent.activity.cpuInfo = new CpuInfo();
        this.parent.activity.memoryMonitor = new MemoryMonitor(this.parent.activity);
        this.parent.activity.cpuPieView = new DualPieChartView(this.parent.activity, this.parent.activity, this.parent.activity.cpuInfo);
        this.parent.activity.cpuPieView.setDrawingCacheEnabled(true);
        // 0 is DRAWING_CACHE_QUALITY_AUTO.
        this.parent.activity.cpuPieView.setDrawingCacheQuality(0);
        LinearLayout piehldr = (LinearLayout)this.parent.activity.infoPanel.findViewById(R.id.PieHolder);
        // -1 is MATCH_PARENT for both width and height.
        piehldr.addView(this.parent.activity.cpuPieView, new LinearLayout.LayoutParams(-1, -1));
        this.parent.activity.memoryPieView = new SinglePieChartView(this.parent.activity, this.parent.activity);
        this.parent.activity.memoryPieView.setDrawingCacheEnabled(true);
        this.parent.activity.memoryPieView.setDrawingCacheQuality(0);
        piehldr = (LinearLayout)this.parent.activity.infoPanel.findViewById(R.id.PieHolderMem);
        piehldr.addView(this.parent.activity.memoryPieView, new LinearLayout.LayoutParams(-1, -1));
        // Views are filled before the panel becomes visible.
        this.parent.activity.updateUsageViews();
        // The usage list loads on a separate thread and comes back as message 8.
        new Thread(new CpuStatsLoader(this)).start();
        this.parent.activity.infoPanel.setVisibility(View.VISIBLE);
        this.parent.activity.infoPanel.setAnimation(this.animation);
        // Clearing pending 4 messages leaves a single one queued: arg1 10, after 250 ms.
        this.parent.activity.handler.removeMessages(4);
        this.parent.activity.handler.sendMessageDelayed(this.parent.activity.handler.obtainMessage(4, 10, 0), 250);
    }
}
