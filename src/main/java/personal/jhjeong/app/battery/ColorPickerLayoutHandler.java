/*
 * Runs once the dialog layout has been measured: copies the alpha and color frames' margins into
 * the picker's offsets, then places both thumbs for the initial color. The hue sets the color
 * thumb and the alpha sets the alpha thumb.
 */
package personal.jhjeong.app.battery;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * This class reads the picker layout offsets and places the thumbs for the initial color.
 */
final class ColorPickerLayoutHandler extends Handler {
	ColorPickerLayoutHandler(ColorPickerDialog colorpickerdialog) {
		super();
		picker = colorpickerdialog;
	}

	@Override
	public final void handleMessage(Message message) {
		float hsv[] = new float[3];
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) picker.dialogView.findViewById(R.id.cp_alpha_fr).getLayoutParams();
		picker.offsetY = layoutparams.topMargin;
		layoutparams = (RelativeLayout.LayoutParams) picker.dialogView.findViewById(R.id.cp_color_fr).getLayoutParams();
		picker.offsetX = layoutparams.leftMargin;
		Color.colorToHSV(picker.initialColor, hsv);
		// Hue runs right to left across the strip width: hue 0 puts the thumb at the full width
		// and hue 180 at half of it.
		picker.positionColorThumb((int) (
			(picker.dialogView.findViewById(R.id.cp_color).getWidth() * (360F - hsv[0])) / 360F
		));
		// Alpha scales over the strip height, so alpha 255 gives the full height and alpha 0 gives
		// 0.
		picker.positionAlphaThumb
			((Color.alpha(picker.initialColor) * picker.dialogView.findViewById(R.id.cp_transparent).getHeight()) / 255);
		super.handleMessage(message);
	}

	final ColorPickerDialog picker;
}
