/*
 * Builds and shows a details popup for one ranked entry when its view is clicked. Each click
 * inflates fresh content, stores a new popup in the activity's detailsPopup field, fills in name,
 * package, CPU time, foreground time and two percent bars, then shows the popup at the anchor
 * view. A DetailsDismissListener clears that field again once the popup closes.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AppDetailsClickListener implements View.OnClickListener {
	final BatteryActivityS activity;
	final View anchorView;
	final BatteryStatus2 entry;

	AppDetailsClickListener(final BatteryActivityS activityS, final View view, final BatteryStatus2 status) {
		activity = activityS;
		anchorView = view;
		entry = status;
	}

	@Override
	public final void onClick(final View view) {
		View popupContent = activity.inflateView(R.layout.app_details);
		final PercentBarView cpuBar = new PercentBarView(activity, activity);
		final PercentBarView screenBar = new PercentBarView(activity, activity);

		activity.detailsPopup = new TracksPopup(anchorView, popupContent);
		// The popup is only kept while the content panel is shown
		if (activity.applicationView.getVisibility() != View.VISIBLE) {
			activity.detailsPopup.popup.dismiss();
		}

		((TextView) popupContent.findViewById(R.id.name)).setText(entry.subtitle);
		((TextView) popupContent.findViewById(R.id.package_)).setText("(" + entry.title + ")");

		// Milliseconds are truncated to whole minutes. For example, 3,725,000 ms gives 62, shown
		// as 1 hour and 2 minutes; exactly 60 stays in minutes, and 0 shows as under one minute.
		final int minutes = (int) (entry.startTime / 1000L / 60L);
		TextView textView = (TextView) popupContent.findViewById(R.id.cpuPortion);
		String time = minutes > 60 ? String.format(
				"%d%s %d%s",
				minutes / 60,
				activity.getString(BatteryService.getHourLabelResource(minutes / 60)),
				minutes % 60,
				activity.getString(R.string.minute_label)) :
					minutes > 0 ? String.format("%d%s", minutes, activity.getString(R.string.minute_label)) :
						"< 1" + activity.getString(R.string.minute_label);
		textView.setText(activity.getString(R.string.detail_cpu_time, time));

		// The same formatting is applied to endTime, which is shown as foreground time.
		final int fgMinutes = (int) (entry.endTime / 1000L / 60L);
		textView = (TextView) popupContent.findViewById(R.id.screenPortion);
		time = fgMinutes > 60 ? String.format(
				"%d%s %d%s",
				fgMinutes / 60,
				activity.getString(BatteryService.getHourLabelResource(fgMinutes / 60)),
				fgMinutes % 60,
				activity.getString(R.string.minute_label)) :
					fgMinutes > 0 ? String.format("%d%s", fgMinutes, activity.getString(R.string.minute_label)) :
						"< 1" + activity.getString(R.string.minute_label);
		textView.setText(activity.getString(R.string.detail_fg_time, time));

		// The entry's value as a percent of the summed totals start and end times.
		cpuBar.percent = (float) (entry.value * 100.0D / (activity.ranking.totals.endTime + activity.ranking.totals.startTime));
		((LinearLayout) popupContent.findViewById(R.id.cpuBar)).addView(cpuBar);

		if (activity.ranking.totals.scale != 0L) {
			// Long division truncates before the float conversion, so endTime 1500 over scale 4000
			// gives 37, not 37.5. A zero scale yields 0 instead of throwing.
			screenBar.percent = entry.endTime * 100L / activity.ranking.totals.scale;
		} else {
			screenBar.percent = 0.0F;
		}
		((LinearLayout) popupContent.findViewById(R.id.screenBar)).addView(screenBar);

		activity.detailsPopup.setOnDismissListener(new DetailsDismissListener(this));
		activity.detailsPopup.showAtAnchor();
		// Focus and outside touch are set after showing, so update() is needed to apply them to
		// the window already on screen.
		activity.detailsPopup.popup.setFocusable(true);
		activity.detailsPopup.popup.setOutsideTouchable(true);
		activity.detailsPopup.popup.update();
		if (activity.applicationView.getVisibility() != View.VISIBLE) {
			activity.detailsPopup.popup.dismiss();
		}
	}
}
