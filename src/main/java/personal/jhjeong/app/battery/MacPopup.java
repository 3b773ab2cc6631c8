/*
 * Shows a supplied view inside a bubble with an arrow, placed just above or below an anchor. The
 * constructor inflates the bubble layout and puts the view into the scroller frame. showAtAnchor
 * measures the bubble and picks its x position and the side with more room. It shrinks the
 * scroller when the content does not fit, points one arrow at the anchor's center and picks an
 * animation before it shows the popup at absolute screen coordinates.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public final class MacPopup extends BasePopupWindow {
	private final Context context;
	private final LayoutInflater inflater;
	private final View contentView;
	private int screenWidth;
	private int screenHeight;
	private float density;
	private final ImageView arrowDown;
	private final ImageView arrowUp;
	private FrameLayout scroller;
	private ArrayList items = new ArrayList();

	/**
	 * Mode 1 to 4 picks a fixed style for each side; mode 5 picks left, center or right by where
	 * the arrow falls; any other value sets no style here.
	 */
	int animationMode;

	public MacPopup(View anchor, View view) {
		super(anchor);

		this.context = anchor.getContext();
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.contentView = ((ViewGroup) this.inflater.inflate(R.layout.mac, null));

		this.arrowDown = ((ImageView) this.contentView.findViewById(R.id.arrow_down));
		this.arrowUp = ((ImageView) this.contentView.findViewById(R.id.arrow_up));

		setContentView(this.contentView);

		this.scroller = ((FrameLayout) this.contentView.findViewById(R.id.scroller));
		this.scroller.addView(view);

		this.animationMode = 5;
	}

	public final void showAtAnchor() {
		int[] location;
		int measuredheight;
		int measuredWidth;
		int xPos;
		int yPos;
		int spaceBelow;
		int arrowPos;
		int arrowId;
		boolean onTop;
		View showArrow;
		View hideArrow;
		int arrowWidth;
		Rect anchorRect;
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		// Screen size and density are read again on each call, so a change of size between calls
		// is used.
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		this.density = metrics.density;
		show();
		this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		location = new int[2];
		this.anchor.getLocationOnScreen(location);

		anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1]
				+ this.anchor.getHeight());

		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		measuredheight = this.contentView.getMeasuredHeight();

		measuredWidth = this.contentView.getMeasuredWidth();

		// If the bubble would pass the right edge, it is right-aligned with the anchor. Screen
		// 480, anchor left 400 width 60, bubble 200: 600 > 480, so xPos = 400 - 140 = 260, and the
		// bubble ends at 460, the anchor's right edge.
		if (anchorRect.left + measuredWidth > this.screenWidth) {
			xPos = anchorRect.left - (measuredWidth - this.anchor.getWidth());
		} else if (this.anchor.getWidth() > measuredWidth) {
			xPos = anchorRect.centerX() - measuredWidth / 2;
		} else {
			xPos = anchorRect.left;
		}

		if (xPos < 0) {
			xPos = 0;
		}

		yPos = anchorRect.top;
		spaceBelow = this.screenHeight - anchorRect.bottom;

		// The bubble goes above when there is more room above the anchor than below; screen 800
		// and anchor 600 to 650 give 600 > 150, so above.
		if (yPos > spaceBelow) {
			onTop = true;
		} else {
			onTop = false;
		}

		if (onTop) {
			if (measuredheight > yPos) {
				// shrink the scroller so the popup fits above the anchor
				ViewGroup.LayoutParams scrollerParams = this.scroller.getLayoutParams();
				// yPos 300 at density 2 gives 300 - 30 - 38 = 232 pixels of scroller height; the
				// bubble then starts 15 pixels from the screen top.
				scrollerParams.height = ((int) (yPos - 30 - this.density * 19.0F));
				this.scroller.setLayoutParams(scrollerParams);
				yPos = 15;
			} else {
				yPos = anchorRect.top - measuredheight;
			}
		} else {
			yPos = anchorRect.bottom;
			// Below the anchor the bubble starts at the anchor's bottom edge, and only the
			// scroller shrinks, by the same formula applied to the space below.
			if (measuredheight > spaceBelow) {
				ViewGroup.LayoutParams scrollerParams = this.scroller.getLayoutParams();
				scrollerParams.height = ((int) (spaceBelow - 30 - this.density * 19.0F));
				this.scroller.setLayoutParams(scrollerParams);
			}

		}

		if (onTop) {
			arrowId = R.id.arrow_down;
		} else {
			arrowId = R.id.arrow_up;
		}

		// Anchor center measured from the bubble's left edge: center 430 and xPos 260 give 170.
		arrowPos = anchorRect.centerX() - xPos;
		if (arrowId == R.id.arrow_up) {
			showArrow = this.arrowUp;
		} else {
			showArrow = this.arrowDown;
		}
		if (arrowId == R.id.arrow_up) {
			hideArrow = this.arrowDown;
		} else {
			hideArrow = this.arrowUp;
		}

		arrowWidth = this.arrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

		// Half the arrow width is taken off so that the arrow's center, not its left edge, lines
		// up with the anchor's center.
		param.leftMargin = (arrowPos - arrowWidth / 2);

		showArrow.setLayoutParams(param);

		// INVISIBLE, unlike GONE, keeps the unused arrow's space in the layout.
		hideArrow.setVisibility(View.INVISIBLE);

		int width = this.screenWidth;
		int arrowX = anchorRect.centerX() - this.arrowUp.getMeasuredWidth() / 2;
		switch (this.animationMode) {
		case 1:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			break;
		case 2:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			break;
		case 3:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center2 : R.style.Animations_PopDownMenu_Center2);
			break;

		case 4:
			popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
			break;

		case 5:
			// The left quarter of the screen picks the left style, the middle half center and the
			// rest right; with width 480 the bounds are 120 and 360.
			if (arrowX <= width / 4) {
				popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
			} else if ((arrowX > width / 4) && (arrowX < width / 4 * 3)) {
				popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
			} else {
				popup.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
			}
		}
		// No gravity makes xPos and yPos offsets from the screen's top-left.
		this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	@Override
	public final void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		super.setOnDismissListener(dismissListener);
	}
}
