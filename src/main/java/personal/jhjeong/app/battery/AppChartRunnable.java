/*
 * Builds the application pie chart the first time ToggleAppPanelListener opens the panel, running
 * as a task posted to the panel view. It creates a PieChartView with eleven slice colors read from
 * preferences, attaches it to the appContainer layout, lets refreshAppList(true) fill in the slice
 * shares, and then shows the panel with the grow animation the listener passed in.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class AppChartRunnable implements Runnable {

	/**
	 * Gives the runnable the shared activity state (charts, prefs, views) through
	 * listener.activity.
	 */
	final ToggleAppPanelListener listener;
	final Animation animation;

	AppChartRunnable(final ToggleAppPanelListener listener,
			final Animation animation) {
		this.listener = listener;
		this.animation = animation;
	}

	@Override
	public final void run() {
		// The colors come from the keys appColor0 to appColor10, each with a fixed default when
		// unset. The array length sets how many slices the chart draws, so slicePercents below
		// must have the same eleven entries.
		listener.activity.appChart = new PieChartView(
				listener.activity,
				listener.activity,
				new int[] {
						listener.activity.prefs.getInt(
								"appColor0",
								-3158065),
						listener.activity.prefs.getInt(
								"appColor1",
								-13388315),
						listener.activity.prefs.getInt(
								"appColor2",
								-15673328),
						listener.activity.prefs.getInt(
								"appColor3",
								-10987378),
						listener.activity.prefs.getInt(
								"appColor4",
								-1776623),
						listener.activity.prefs.getInt(
								"appColor5",
								-3207985),
						listener.activity.prefs.getInt(
								"appColor6",
								-4053723),
						listener.activity.prefs.getInt(
								"appColor7",
								-8339456),
						listener.activity.prefs.getInt(
								"appColor8",
								-16727936),
						listener.activity.prefs.getInt(
								"appColor9",
								-16744256),
						listener.activity.prefs.getInt(
								"appColor10",
								-16744320) });
		// All zero until refreshAppList(true) sets the real shares, so nothing shows before that
		// call.
		listener.activity.appChart.slicePercents = new float[] { 0f, 0f, 0f,
				0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, };
		listener.activity.appChart.setDrawingCacheEnabled(true);
		listener.activity.appChart
				.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		((LinearLayout) listener.activity.applicationView
				.findViewById(R.id.appContainer))
				.addView(listener.activity.appChart);
		// Called after addView so the chart it fills is already in the layout. Visibility and the
		// animation are set last, so the panel appears with its data.
		listener.activity.refreshAppList(true);
		listener.activity.applicationView.setVisibility(View.VISIBLE);
		listener.activity.applicationView.setAnimation(animation);
	}

}
