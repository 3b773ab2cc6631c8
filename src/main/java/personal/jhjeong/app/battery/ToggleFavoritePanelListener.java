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
		// Unlike the device and app panels, the favorite chart is built right here in the click,
		// and then the panel is shown.
		if (activity.favoritePanel.getVisibility() != View.VISIBLE) {
			Animation ani = activity.createShowAnimation(activity.animationAnchor, activity.favoritePanel);
			// Color picks refresh this chart through favoriteChart, so it must already exist by
			// the time a color is picked.
			if ( activity.favoriteChart == null) {
				/* pie chart creation */
				activity.favoriteChart = new PieChartView(
						activity,
						activity,
						new int[] {
								activity.preferences
										.getInt(
												"favoriteColor0",
												-3158065),
								activity.preferences
										.getInt(
												"favoriteColor1",
												-13388315),
								activity.preferences
										.getInt(
												"favoriteColor2",
												-15673328),
								activity.preferences
										.getInt(
												"favoriteColor3",
												-10987378),
								activity.preferences
										.getInt(
												"favoriteColor4",
												-1776623),
								activity.preferences
										.getInt(
												"favoriteColor5",
												-3207985),
								activity.preferences
										.getInt(
												"favoriteColor6",
												-4053723),
								activity.preferences
										.getInt(
												"favoriteColor7",
												-8339456),
								activity.preferences
										.getInt(
												"favoriteColor8",
												-16727936),
								activity.preferences
										.getInt(
												"favoriteColor9",
												-16744256),
								activity.preferences
										.getInt(
												"favoriteColor10",
												-16744320) });
				// There are eleven slots, matching the eleven favoriteColor keys. The color picker
				// resets the paints from the same eleven keys, so both lists must keep the same
				// length.
				activity.favoriteChart.slicePercents = new float[] {0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
				activity.favoriteChart.setDrawingCacheEnabled(true);
				activity.favoriteChart.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
				(
						(LinearLayout) 
						activity.favoritePanel.findViewById(R.id.favoriteContainer))
						.addView(activity.favoriteChart);
				// Fills in the real shares before the panel is first shown.
				activity.updateFavoriteChart();
			}
			activity.favoritePanel.setVisibility(View.VISIBLE);
			activity.favoritePanel.setAnimation(ani);
		} else {
			// INVISIBLE keeps the panel's layout space. The hide animation is created before the
			// panel is hidden.
			Animation ani = activity.createHideAnimation(activity.favoritePanel);
			activity.favoritePanel.setVisibility(View.INVISIBLE);
			activity.favoritePanel.setAnimation(ani);
		}
	}

}
