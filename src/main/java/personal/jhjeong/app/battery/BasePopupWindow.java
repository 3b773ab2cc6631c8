/*
 * Wraps a PopupWindow bound to an anchor view that subclasses fill and position. setContentView
 * must come before show, which throws otherwise and only configures the window: background,
 * wrap-content size and touch flags. A touch interceptor set in the constructor dismisses the
 * popup when an outside touch arrives.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * This class represents a base popup window.
 */
public class BasePopupWindow {
	private Drawable background;
	private View contentView;
	protected final View anchor;
	protected final WindowManager windowManager;
	public final PopupWindow popup;

	public BasePopupWindow(View view) {
		background = null;
		anchor = view;
		popup = new PopupWindow(view.getContext());
		popup.setTouchInterceptor(new OutsideTouchListener(this));
		windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	protected final void show() {
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");
		// With no background assigned, an empty BitmapDrawable is installed instead.
		if (background == null) {
			popup.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popup.setBackgroundDrawable(background);
		}
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setTouchable(true);
		// Touchable and outside-touchable but not focusable, so ACTION_OUTSIDE events reach the
		// interceptor set in the constructor.
		popup.setFocusable(false);
		popup.setOutsideTouchable(true);
		popup.setContentView(contentView);
	}

	public final void setContentView(View view) {
		contentView = view;
		popup.setContentView(view);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener ondismisslistener) {
		popup.setOnDismissListener(ondismisslistener);
	}
}
