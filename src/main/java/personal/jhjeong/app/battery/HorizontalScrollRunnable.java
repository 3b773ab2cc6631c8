/*
 * Scrolls the given view's ScrollView 1000 px right; scrollBy stops at the content's right edge,
 * so shorter content ends fully scrolled.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.widget.HorizontalScrollView;

final class HorizontalScrollRunnable implements Runnable {
	final BatteryActivity activity;
	final View view;
	
	HorizontalScrollRunnable(BatteryActivity batteryactivity, View theView) {
		activity = batteryactivity;
		view = theView;
	}

	public void run() {
		HorizontalScrollView horizontalscrollview = (HorizontalScrollView) view.findViewById(R.id.ScrollView);
		horizontalscrollview.scrollBy(1000, 0);
	}
}
