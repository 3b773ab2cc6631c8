/*
 * Saving clears the color_picker_first flag in the default preferences, passes the picker's
 * current color to its listener, then dismisses the dialog.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * This class represents click listeners for the color saving button.
 */
final class SaveColorClickListener implements DialogInterface.OnClickListener {
	SaveColorClickListener(ColorPickerDialog colorpickerdialog, Context context) {
		picker = colorpickerdialog;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// commit writes synchronously, so the flag is stored before the listener runs.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("color_picker_first", false).commit();
		picker.listener.onColorChanged(picker.currentColor);
		dialoginterface.dismiss();
	}

	final ColorPickerDialog picker;
	final Context context;
}
