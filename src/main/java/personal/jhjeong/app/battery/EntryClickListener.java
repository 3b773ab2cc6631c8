package personal.jhjeong.app.battery;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Applies the tapped entry: closes the dialog, notifies the listener, then saves the value it accepts.
 */
final class EntryClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	final int position;

	EntryClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		v.requestFocus();

		Dialog dialog = this.adapter.preference.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}

		// A listener that returns false rejects the value, and nothing is stored.
		if (!this.adapter.preference.callChangeListener(this.adapter.preference.getEntryValues()[this.position])) {
			return;
		}

		SharedPreferences sharedPreferences = this.adapter.preference.getSharedPreferences();
		// commit writes synchronously on the calling thread.
		sharedPreferences.edit().putString(this.adapter.preference.getKey(),
				this.adapter.preference.getEntryValues()[this.position].toString()).commit();
	}
}
