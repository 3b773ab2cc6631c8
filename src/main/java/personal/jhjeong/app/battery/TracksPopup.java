/*
 * Shows a supplied track view in an arrowed bubble next to an anchor, placed as in MacPopup but
 * with no scroller shrinking. The constructor inflates the menu layout and adds the track to its
 * tracks group. showAtAnchor measures the bubble, picks its x position and the side with more
 * room, shows one arrow and hides the other, and picks an animation before it shows the popup at
 * absolute screen coordinates.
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
import android.widget.ImageView;

public final class TracksPopup extends BasePopupWindow {
	private final Context context;
	private final LayoutInflater inflater;
	private final View contentView;
	private final ImageView arrowDown;
	private final ImageView arrowUp;
	private ViewGroup tracks;
	private int animationMode;

	public TracksPopup(View anchor, View track) {
		super(anchor);

		this.context = anchor.getContext();
		this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.contentView = ((ViewGroup) this.inflater.inflate(R.layout.popupmenu, null));

		this.arrowDown = ((ImageView) this.contentView.findViewById(R.id.arrow_down));
		this.arrowUp = ((ImageView) this.contentView.findViewById(R.id.arrow_up));

		setContentView(this.contentView);

		this.tracks = ((ViewGroup) this.contentView.findViewById(R.id.tracks));
		this.tracks.addView(track);

		this.animationMode = 5;
	}

	public final void showAtAnchor() {
		Rect anchorRect;

		DisplayMetrics metrics = new DisplayMetrics();

		Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		display.getMetrics(metrics);

		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		int screenHeight = display.getHeight();

		show();

		int[] location = new int[2];

		this.anchor.getLocationOnScreen(location);

		anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1]
				+ this.anchor.getHeight());

		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = this.contentView.getMeasuredHeight();

		int rootWidth = this.contentView.getMeasuredWidth();

		// If the bubble would pass the right edge it is right-aligned with the anchor, a wider
		// anchor centers it, and otherwise it is left-aligned. Screen 480, anchor 100 to 140,
		// bubble 120: 220 fits and the anchor is narrower, so xPos = 100.
		int xPos = anchorRect.left + rootWidth > screenWidth
				? anchorRect.left - (rootWidth - this.anchor.getWidth()) : this.anchor.getWidth() > rootWidth
						? anchorRect.centerX() - rootWidth / 2 : anchorRect.left;

		if (xPos < 0) {
			xPos = 0;
		}

		// Above when more pixels lie above the anchor than below it; a tie places the bubble
		// below.
		boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;

		// Above, the bubble's bottom edge meets the anchor's top: anchor top 500 and bubble height
		// 200 give yPos 300.
		int yPos = onTop ? anchorRect.top - rootHeight : anchorRect.bottom;

		int arrowPos = anchorRect.centerX() - xPos;

		// A bubble above the anchor shows arrowDown and one below shows arrowUp; the other arrow
		// is made INVISIBLE, so it keeps its layout space.
		View showArrow = onTop ? this.arrowDown : this.arrowUp;
		View hideArrow = onTop ? this.arrowUp : this.arrowDown;
		// Both arrows are placed using arrowUp's measured width.
		int arrowWidth = this.arrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

		param.leftMargin = (arrowPos + arrowWidth / 2);

		showArrow.setLayoutParams(param);

		hideArrow.setVisibility(View.INVISIBLE);

		// The arrow's screen x, used only by mode 5 to pick the left, center or right animation.
		int arrowX = anchorRect.centerX() - this.arrowUp.getMeasuredWidth() / 2;

		int animationStyle;
		switch (this.animationMode) {

		case 1:
			animationStyle = onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left;
			this.popup.setAnimationStyle(animationStyle);
			break;

		case 2:
			animationStyle = onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right;
			this.popup.setAnimationStyle(animationStyle);
			break;

		case 3:
			// Mode 3 uses one center style on either side of the anchor.
			animationStyle = R.style.Animations_PopCenterMenu_Center;
			this.popup.setAnimationStyle(animationStyle);
			break;

		case 4:
			animationStyle = onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect;
			this.popup.setAnimationStyle(animationStyle);
			break;

		case 5:

			// The bounds are a quarter and three quarters of the screen width; at 720 pixels,
			// arrowX 150 picks left, 400 picks center and 600 picks right.
			if (arrowX <= screenWidth / 4) {
				animationStyle = onTop ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left;
				this.popup.setAnimationStyle(animationStyle);
			} else if ((arrowX > screenWidth / 4) && (arrowX < screenWidth / 4 * 3)) {
				animationStyle = onTop ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center;
				this.popup.setAnimationStyle(animationStyle);
			} else {
				animationStyle = onTop ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right;
				this.popup.setAnimationStyle(animationStyle);
			}

			break;
		}
		this.popup.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}
}
