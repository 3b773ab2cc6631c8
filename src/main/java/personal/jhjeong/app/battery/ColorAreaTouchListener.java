/*
 * Takes the RGB part of the color from the panel bitmap at the touched point, keeps the current
 * alpha, then refreshes the preview and alpha strip and moves the point marker. When the hint is
 * enabled, a touch while the alpha layout is still invisible also reveals it with the picker's
 * show animation.
 */
package personal.jhjeong.app.battery;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * This class represents a touch listener for color area.
 */
final class ColorAreaTouchListener implements View.OnTouchListener {
	ColorAreaTouchListener(ColorPickerDialog colorpickerdialog) {
		picker = colorpickerdialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		float width = view.getWidth();
		float x = Math.max(0.0F, Math.min(width, motionevent.getX()));
		float height = view.getHeight();
		float y = Math.max(0.0F, Math.min(height, motionevent.getY()));
		// Clamped coordinates scale into 0 to 255 on each axis to sample the panel bitmap, so a
		// touch at the view's bottom-right corner reads pixel (255, 255).
		int pixel = picker.panelBitmap.getPixel((int) ((255F * x) / width), (int) ((255F * y) / height));
		picker.currentColor = (picker.currentColor & 0xff000000) | (0xffffff & pixel);
		picker.choiceColorView.setImageBitmap(ColorPickerDialog.solidColorBitmap(picker.currentColor));
		picker.drawAlphaStrip(picker.currentColor);
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) picker.pointView.getLayoutParams();
		// Centres the marker on the touch by subtracting half its size, then shifts it by the
		// offsets that ColorPickerLayoutHandler copied from the frame margins.
		layoutparams.leftMargin = (int) x - picker.pointView.getWidth() / 2 + picker.offsetX;
		layoutparams.topMargin = (int) y - picker.pointView.getHeight() / 2 + picker.offsetY;
		picker.pointView.setLayoutParams(layoutparams);
		// Reveals the alpha layout only while it is still INVISIBLE.
		if (picker.showHint && picker.dialogView.findViewById(R.id.alpha_layout).getVisibility() == View.INVISIBLE) {
			picker.dialogView.findViewById(R.id.alpha_layout).setVisibility(View.VISIBLE);
			picker.dialogView.findViewById(R.id.alpha_layout).startAnimation(picker.showAnimation);
		}
		return true;
	}

	final ColorPickerDialog picker;
}
