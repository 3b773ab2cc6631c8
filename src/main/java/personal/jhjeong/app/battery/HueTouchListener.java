/*
 * Sets the hue from a horizontal touch on the hue strip while keeping the alpha, then redraws the
 * preview, alpha strip and color panel and moves the color thumb. When the hint is enabled, a
 * touch while the color panel frame is still invisible also reveals it.
 */
package personal.jhjeong.app.battery;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class represents a touch listener for hue.
 */
final class HueTouchListener implements View.OnTouchListener {
	HueTouchListener(ColorPickerDialog colorpickerdialog) {
		picker = colorpickerdialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		float width = view.getWidth();
		float x = Math.max(0.0F, Math.min(width, motionevent.getX()));
		// The clamped x scales to index 0 to 300 of hueColors, so the midpoint reads 150; only
		// that entry's RGB bits are taken.
		picker.currentColor = (picker.currentColor & 0xff000000) | (picker.hueColors[(int) ((300F * x) / width)] & 0xffffff);
		picker.choiceColorView.setImageBitmap(ColorPickerDialog.solidColorBitmap(picker.currentColor));
		picker.drawAlphaStrip(picker.currentColor);
		picker.drawColorPanel(picker.currentColor);
		picker.positionColorThumb((int) x);
		// The hint is revealed only while still hidden.
		if (picker.showHint && picker.dialogView.findViewById(R.id.cp_fr_pl).getVisibility() == View.INVISIBLE) {
			picker.dialogView.findViewById(R.id.cp_fr_pl).setVisibility(View.VISIBLE);
			picker.dialogView.findViewById(R.id.cp_fr_pl).startAnimation(picker.showAnimation);
		}
		return true;
	}

	final ColorPickerDialog picker;
}
