/*
 * Works out colors and sizes for notification title and content text. From API 21 both colors are
 * white. Before that, the constructor builds a sample notification with known title and content
 * strings and inflates its content view into a throwaway layout. It then searches the view tree
 * for those strings to read the matching TextViews' colors and sizes, and any exception during
 * this is swallowed.
 */
package personal.jhjeong.app.battery;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NotificationTextColors {
	/**
	 * Sizes keep these defaults when a text is not found or the lookup throws; sizes read from the
	 * views are in pixels.
	 */
	private float titleSize = 14.0F;
	int titleColor = Color.WHITE;
	int contentColor = Color.GRAY;
	private float contentSize = 11.0F;

	NotificationTextColors(Context context) {
		if (Build.VERSION.SDK_INT >= 21) {
			contentColor = Color.WHITE;
			titleColor = Color.WHITE;
		} else {
			TextView contentTextView;
			try {
				Notification notification = new Notification();
				LinearLayout layout = new LinearLayout(context);
				// The same two strings are searched for below, so they must match exactly.
				notification.setLatestEventInfo(context,
						"Notification title - 1319",
						"Notification content - 1319", null);
				ViewGroup contentView = (ViewGroup) notification.contentView
						.apply(context, layout);
				TextView titleTextView = findTextView(contentView,
						"Notification title - 1319");
				if (titleTextView != null) {
					titleColor = titleTextView.getTextColors()
							.getDefaultColor();
					titleSize = titleTextView.getTextSize();
				}
				contentTextView = findTextView(contentView,
						"Notification content - 1319");
				if (contentTextView != null) {
					contentColor = contentTextView.getTextColors()
							.getDefaultColor();
					contentSize = contentTextView.getTextSize();
				}
				layout.removeAllViews();
			} catch (Exception e) {
			}
			contentColor = Color.WHITE;
			titleColor = Color.WHITE;
		}
	}

	/**
	 * Depth-first search of the child views that returns the first TextView whose text equals the
	 * given string, or null if none does; a nested group is searched fully before its later
	 * siblings.
	 */
	private TextView findTextView(ViewGroup parent_view, String text) {
		for (int i = 0;; i++) {
			if (i >= parent_view.getChildCount()) {
				return null;
			}

			if ((parent_view.getChildAt(i) instanceof TextView)) {
				TextView tv = (TextView) parent_view.getChildAt(i);
				if (text.equals(tv.getText().toString())) {
					return tv;
				}
			} else if ((parent_view.getChildAt(i) instanceof ViewGroup)) {
				TextView tv = findTextView((ViewGroup) parent_view.getChildAt(i), text);
				if (tv != null) {
					return tv;
				}
			}
		}
	}
}
