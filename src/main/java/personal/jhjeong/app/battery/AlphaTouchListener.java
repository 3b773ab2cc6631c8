/*
 * Maps a vertical touch on the alpha strip to an alpha value, writes it into the picker's current
 * color, and refreshes the preview, the color panel and the alpha thumb.
 */
package personal.jhjeong.app.battery;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class represents a touch listener for alpha.
 */
final class AlphaTouchListener implements View.OnTouchListener {
	AlphaTouchListener(ColorPickerDialog colorpickerdialog) {
		picker = colorpickerdialog;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		float height = view.getHeight();
		float y = Math.max(0.0F, Math.min(height, motionevent.getY()));
		// The clamped y scales to index 0 to 255 of alphaValues, so y 50 of height 100 reads index
		// 127; the low 24 bits keep the RGB.
		picker.currentColor = (picker.currentColor & 0xffffff) | (picker.alphaValues[(int) ((255F * y) / height)] << 24);
		picker.choiceColorView.setImageBitmap(ColorPickerDialog.solidColorBitmap(picker.currentColor));
		picker.drawColorPanel(picker.currentColor);
		picker.positionAlphaThumb((int) y);
		return true;
	}

	final ColorPickerDialog picker;
}
