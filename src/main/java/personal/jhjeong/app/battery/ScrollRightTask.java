/*
 * Scrolls the HorizontalScrollView with id ScrollView inside the given view 1000 pixels to the
 * right. The scroll view clamps the offset to its content width.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.widget.HorizontalScrollView;

final class ScrollRightTask implements Runnable {

	final BatteryActivityS activity;
	final View view;

	ScrollRightTask(final BatteryActivityS activity, final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		((HorizontalScrollView) view.findViewById(R.id.ScrollView)).scrollBy(
				1000, 0);
	}

}
