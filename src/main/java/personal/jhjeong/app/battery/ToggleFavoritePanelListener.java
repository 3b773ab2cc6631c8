/*
 * Shows or hides the favorite panel. Unlike the app and device panels, the first show builds the
 * favorite pie chart right away in this handler. It reads eleven colors from favoriteColor0 to
 * favoriteColor10, sets eleven zero percents, attaches the chart to favoriteContainer, and fills
 * it with refreshFavoriteList(), all before the panel becomes visible with the grow animation. The
 * chart stays on the activity and is reused, so later shows only change visibility, while
 * ColorPickListener2 updates its colors.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class ToggleFavoritePanelListener implements View.OnClickListener {
	
	final BatteryActivityS activity;

	ToggleFavoritePanelListener(final BatteryActivityS activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View source) {
		if (activity.favoriteView.getVisibility() != View.VISIBLE) {
			Animation ani = activity.createGrowAnimation(activity.scroller, activity.favoriteView);
			// The created chart is kept in activity.favoriteChart, which ColorPickListener2 reads
			// when a color changes.
			if ( activity.favoriteChart == null) {
				/* pie chart creation */
				activity.favoriteChart = new PieChartView(
						activity,
						activity,
						new int[] {
								activity.prefs
										.getInt(
												"favoriteColor0",
												-3158065),
								activity.prefs
										.getInt(
												"favoriteColor1",
												-13388315),
								activity.prefs
										.getInt(
												"favoriteColor2",
												-15673328),
								activity.prefs
										.getInt(
												"favoriteColor3",
												-10987378),
								activity.prefs
										.getInt(
												"favoriteColor4",
												-1776623),
								activity.prefs
										.getInt(
												"favoriteColor5",
												-3207985),
								activity.prefs
										.getInt(
												"favoriteColor6",
												-4053723),
								activity.prefs
										.getInt(
												"favoriteColor7",
												-8339456),
								activity.prefs
										.getInt(
												"favoriteColor8",
												-16727936),
								activity.prefs
										.getInt(
												"favoriteColor9",
												-16744256),
								activity.prefs
										.getInt(
												"favoriteColor10",
												-16744320) });
				// Eleven entries match the eleven colors. onDraw indexes slicePercents by slice,
				// so a shorter array would fail.
				activity.favoriteChart.slicePercents = new float[] {0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
				activity.favoriteChart.setDrawingCacheEnabled(true);
				activity.favoriteChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
				(
						(LinearLayout) 
						activity.favoriteView.findViewById(R.id.favoriteContainer))
						.addView(activity.favoriteChart);
				// Called after addView, so the chart it updates is in the layout before the panel
				// is shown.
				activity.refreshFavoriteList();
			}
			// Runs for both a new and a reused chart, since no runnable here shows the panel.
			activity.favoriteView.setVisibility(View.VISIBLE);
			activity.favoriteView.setAnimation(ani);
		} else {
			Animation ani = activity.createShrinkAnimation(activity.favoriteView);
			// The panel is hidden at once, and the shrink animation plays on it.
			activity.favoriteView.setVisibility(View.INVISIBLE);
			activity.favoriteView.setAnimation(ani);
		}
	}

}
