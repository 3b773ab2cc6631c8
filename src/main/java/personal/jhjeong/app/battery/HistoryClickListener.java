/*
 * On first click, inflates the history layout and sizes its bars and a new BatteryHistoryView to
 * the longer screen side. It wraps the layout in a MacPopup cached on the activity, then shows the
 * popup. A delayed runnable scrolls the graph to its right end. An OutOfMemoryError during this
 * work shows a warning toast instead.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

final class HistoryClickListener implements View.OnClickListener {
	final BatteryActivity activity;
	
	HistoryClickListener(BatteryActivity theActivity) {
		activity = theActivity;
	}
	
	public void onClick(View view) {
		try {
		if (activity.historyPopup == null) {
			activity.historyLayout = activity.inflater.inflate(R.layout.history, null);
			
			// Size the history graph to the longer screen side
			{
				Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				DisplayMetrics m = new DisplayMetrics();
				display.getMetrics(m);
				// Longer side minus 36 dp in pixels: 800x480 at density 1.5 gives 800 - 54 = 746.
				int length = (int) (Math.max(display.getWidth(), display.getHeight()) - m.density * 36);
				View imageView = activity.historyLayout.findViewById(R.id.ImageHBar);
				View vbar = activity.historyLayout.findViewById(R.id.ImageVBar);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				p.width = length;
				imageView.setLayoutParams(p);
				imageView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
				vbar.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
				// The graph's width leaves room for the vertical bar.
				int layoutWidth = length - vbar.getMeasuredWidth();
				int layoutHeight = imageView.getMeasuredHeight() - vbar.getMeasuredHeight();
				BatteryHistoryView historyView = new BatteryHistoryView(activity, activity.historyLayout, activity.receiver, layoutWidth);
				historyView.setDrawingCacheEnabled(true);
				historyView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
				
				RelativeLayout.LayoutParams constraint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				constraint.width = length;
				constraint.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				constraint.addRule(RelativeLayout.ABOVE, R.id.ImageHBar);
				constraint.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ImageHBar);
				constraint.addRule(RelativeLayout.ALIGN_LEFT, R.id.ImageHBar);
				((RelativeLayout)activity.historyLayout.findViewById(R.id.RelativeLayoutS)).addView(historyView, constraint);
				
				Runnable run = new HorizontalScrollRunnable(activity, activity.historyLayout);
				// Delayed, so the scroll runs after this click handler has added the view and
				// returned.
				activity.historyLayout.postDelayed(run, 100);
			}
			
			// Once set, later clicks skip the build and only reshow this popup.
			activity.historyPopup = new MacPopup(view, activity.historyLayout);
			activity.historyPopup.animationMode = 3;
			activity.historyPopup.setOnDismissListener(new HistoryDismissListener(this));
		}
		activity.historyPopup.showAtAnchor();
		} catch (OutOfMemoryError e) {
			ToastUtil.showToastResource(activity, R.string.oom_warning);
		}
	}
}
