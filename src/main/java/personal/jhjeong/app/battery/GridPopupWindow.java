/*
 * Shows a bubble popup of menu items next to an anchor view, above or below it depending on which
 * side has more room. Items are queued with addActionItem and become views only in showAtOffset.
 * That method calls the base show, builds the item views, measures the popup, clamps its x, and
 * shrinks the scroller when the popup does not fit. It then centres the pointer arrow on the
 * anchor and picks an enter animation from the anchor's horizontal position.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This class represents a popup window with grids.
 */
public final class GridPopupWindow extends BasePopupWindow {

	public GridPopupWindow(View view) {
		super(view);
		actionItems = new ArrayList();
		context = view.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView2 = (ViewGroup) inflater.inflate(R.layout.grid_popup, null);
		arrowDown = (ImageView) contentView2.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) contentView2.findViewById(R.id.arrow_up);
		setContentView(contentView2);
		firstRow = (LinearLayout) contentView2.findViewById(R.id.linearLayoutF);
		secondRow = (LinearLayout) contentView2.findViewById(R.id.linearLayoutS);
		scroller = (ScrollView) contentView2.findViewById(R.id.scroller);
		animStyle = 5;
	}

	/**
	 * Only stores the item; its view is built by the next showAtOffset call.
	 */
	public final void addActionItem(MenuItem menuitem) {
		actionItems.add(menuitem);
	}

	/**
	 * offset moves the anchor's screen rectangle down before the above-or-below choice, so a
	 * positive value treats the anchor as lower.
	 */
	public final void showAtOffset(int offset) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		windowsWidth = display.getWidth();
		windowsHeight = display.getHeight();
		show();
		int location[] = new int[2];
		anchor.getLocationOnScreen(location);
		location[0] = location[0] + 0;
		location[1] = location[1] + offset;
		Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		int spaceAbove = rect.top;
		int spaceBelow = windowsHeight - rect.bottom;
		boolean onTop;
		// On a tie the popup goes below; it opens above only when strictly more space is above.
		if (spaceAbove > spaceBelow)
			onTop = true;
		else
			onTop = false;
		// Item views must exist before measuring, or the measured size would not include them.
		addItemViews();
		contentView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int popupHeight = contentView2.getMeasuredHeight();
		int popupWidth = contentView2.getMeasuredWidth();
		int x;
		// On right overflow, the popup's right edge lines up with the anchor's: anchor left 400
		// and width 80, popup 200, screen 480 gives x = 400 - 120 = 280.
		if (rect.left + popupWidth > windowsWidth) {
			x = rect.left - (popupWidth - anchor.getWidth());
		} else {
			// A popup narrower than the anchor is centred on it; otherwise it starts at the
			// anchor's left edge.
			if (anchor.getWidth() > popupWidth) {
				x = rect.centerX() - popupWidth / 2;
			} else {
				x = rect.left;
			}
		}
		if (x < 0) {
			x = 0;
		}
		int y;
		if (onTop) {
			// Too tall above: the scroller shrinks to the space above minus 30 px and 19 dp (500
			// at density 2 gives 432), and the popup is pinned at y = 15.
			if (popupHeight > spaceAbove) {
				// shrink the scroller so the popup fits above the anchor
				ViewGroup.LayoutParams layoutparams = scroller.getLayoutParams();
				spaceAbove -= 30;
				layoutparams.height = (int) (spaceAbove - metrics.density * 19.0F);
				scroller.setLayoutParams(layoutparams);
				y = 15;
			} else {
				y = rect.top - popupHeight;
			}
		} else {
			// Below, the top always meets the anchor's bottom; when the popup is too tall, only
			// the scroller is shrunk by the same margin.
			y = rect.bottom;
			if (popupHeight > spaceBelow) {
				// shrink the scroller so the popup fits below the anchor
				ViewGroup.LayoutParams layoutparams1 = scroller.getLayoutParams();
				spaceBelow -= 30;
				layoutparams1.height = (int) (spaceBelow - metrics.density * 19.0F);
				scroller.setLayoutParams(layoutparams1);
			}
		}
		// With no items, the scroller is set to a fixed 84 by 32 dp, which replaces any shrink
		// made above.
		if (actionItems.size() == 0) {
			ViewGroup.LayoutParams layoutparams2 = scroller.getLayoutParams();
			layoutparams2.width = (int) (metrics.density * 84F);
			layoutparams2.height = (int) (metrics.density * 32F);
			scroller.setLayoutParams(layoutparams2);
		}
		int arrowId;
		if (onTop) {
			arrowId = R.id.arrow_down;
		} else {
			arrowId = R.id.arrow_up;
		}
		// The anchor's centre relative to the popup's left edge; the margin then subtracts half
		// the arrow width to centre the arrow there.
		int arrowX = rect.centerX() - x;
		ImageView shownArrow;
		ImageView hiddenArrow;
		int arrowWidth;
		int screenWidth;
		if (arrowId == R.id.arrow_up) {
			shownArrow = arrowUp;
		} else {
			shownArrow = arrowDown;
		}
		if (arrowId == R.id.arrow_up) {
			hiddenArrow = arrowDown;
		} else {
			hiddenArrow = arrowUp;
		}
		arrowWidth = arrowUp.getMeasuredWidth();
		shownArrow.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutparams3 = (RelativeLayout.LayoutParams) shownArrow.getLayoutParams();
		layoutparams3.leftMargin = arrowX - arrowWidth / 2;
		shownArrow.setLayoutParams(layoutparams3);
		hiddenArrow.setVisibility(View.INVISIBLE);
		screenWidth = windowsWidth;
		int arrowLeft = (rect.centerX() - arrowUp.getMeasuredWidth() / 2);
		// Styles 1 to 4 fix the animation side; a value other than 1 to 5 sets no animation style.
		switch (animStyle) {
		case 1:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;
		case 2:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;
		case 3:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			break;
		case 4:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;
		case 5:
			// Style 5 picks by arrowLeft: on a 480 px screen, up to 120 takes the left animation,
			// 121 to 359 the centre, and 360 or more the right.
			if (arrowLeft <= screenWidth / 4) {
				popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
				break;
			}
			if (arrowLeft > screenWidth / 4 && arrowLeft < screenWidth / 4 * 3) {
				popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
				break;
			}
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;
		}
		// No gravity places the popup at x and y in screen coordinates.
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	private void addItemViews() {
		for (int i = 0; i < actionItems.size(); i++) {
			int labelRes = ((MenuItem) actionItems.get(i)).labelResId;
			int iconRes = ((MenuItem) actionItems.get(i)).iconResId;
			android.view.View.OnClickListener onclicklistener = ((MenuItem) actionItems.get(i)).clickListener;
			LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.action_item_window, null);
			ImageView imageview = (ImageView) linearlayout.findViewById(R.id.icon);
			TextView textview = (TextView) linearlayout.findViewById(R.id.title);
			if (iconRes != 0) {
				imageview.setImageResource(iconRes);
			}
			textview.setTextColor(Color.WHITE);
			if (labelRes != 0) {
				textview.setText(labelRes);
			} else {
				textview.setText("");
			}
			if (onclicklistener != null) {
				linearlayout.setOnClickListener(onclicklistener);
			}
			((MenuItem) actionItems.get(i)).icon = (ImageView) linearlayout.findViewById(R.id.icon);
			((MenuItem) actionItems.get(i)).label = (TextView) linearlayout.findViewById(R.id.title);
			linearlayout.setFocusable(true);
			linearlayout.setClickable(true);
			// The first two items go to the first row and all later items to the second, so five
			// items split 2 and 3.
			if (firstRow.getChildCount() < 2) {
				firstRow.addView(linearlayout);
			} else {
				secondRow.addView(linearlayout);
			}
		}
	}

	private final LayoutInflater inflater;
	private ArrayList actionItems;
	private final Context context;
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private ScrollView scroller;
	private final View contentView2;
	private final ImageView arrowDown;
	private final ImageView arrowUp;
	int animStyle;
	private int windowsWidth;
	private int windowsHeight;
}
