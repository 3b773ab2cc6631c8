package personal.jhjeong.app.battery;

import android.content.DialogInterface;

/**
 * This class represents click listeners for the dismiss button.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * Closes the dialog without calling the listener, so the picked color is dropped.
	 */
	DismissClickListener(ColorPickerDialog colorpickerdialog) {
		picker = colorpickerdialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}

	final ColorPickerDialog picker;
}
