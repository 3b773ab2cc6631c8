/*
 * Creates the device pie chart the first time ToggleDevicePanelListener opens the device panel. It
 * builds a PieChartView with four colors from devColor0 to devColor3, attaches it to the
 * deviceContainer layout, lets refreshDeviceList(true) fill it, and then shows the panel with the
 * supplied grow animation.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class DeviceChartRunnable implements Runnable {
	
	final ToggleDevicePanelListener listener;
	final Animation animation;

	DeviceChartRunnable(final ToggleDevicePanelListener listener, final Animation animation) {
		this.listener = listener;
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		// The four colors fix the slice count at four. onDraw indexes slicePercents by slice, so
		// it must keep four entries.
		listener.activity.deviceChart = new PieChartView(
				listener.activity,
				listener.activity,
				new int[] {
						listener.activity.prefs.getInt(
								"devColor0",
								-3158065),
						listener.activity.prefs.getInt(
								"devColor1",
								-13388315),
						listener.activity.prefs.getInt(
								"devColor2",
								-15673328),
						listener.activity.prefs.getInt(
								"devColor3",
								-10987378) });
		// Set before the view is added, so the first draw has an array to read. refreshDeviceList
		// fills in the real values.
		listener.activity.deviceChart.slicePercents = new float[] { 0f, 0f,
				0f, 0f, };
		listener.activity.deviceChart.setDrawingCacheEnabled(true);
		listener.activity.deviceChart
				.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		((LinearLayout) listener.activity.deviceView
				.findViewById(R.id.deviceContainer))
				.addView(listener.activity.deviceChart);
		listener.activity.refreshDeviceList(true);
		listener.activity.deviceView
				.setVisibility(View.VISIBLE);
		listener.activity.deviceView
				.setAnimation(animation);
	}
	
}
