/*
 * Builds the rows of an image list preference dialog. Each row shows an icon from the given
 * resource IDs, its text, and a radio button that is checked only at the selected index. A click
 * on a row goes to an EntryClickListener, which closes the dialog and stores the chosen entry
 * value.
 */
package personal.jhjeong.app.battery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public final class ImageListAdapter extends ArrayAdapter {
	final ImageListPreference preference;
	private int selectedIndex = 0;
	private int[] iconResIds = null;

	public ImageListAdapter(ImageListPreference preference, Context context, CharSequence[] texts, int[] resIds,
			int selectedIndex) {
		super(context, R.layout.list_preference, texts);
		this.preference = preference;

		this.selectedIndex = selectedIndex;
		// Needs an entry for each text, because getView indexes it by position.
		this.iconResIds = resIds;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_preference, parent, false);

		((ImageView) row.findViewById(R.id.image)).setImageResource(this.iconResIds[position]);
		((TextView) row.findViewById(R.id.text)).setText((CharSequence) getItem(position));

		RadioButton rb = (RadioButton) row.findViewById(R.id.radio);

		// The radio button takes no taps itself, so they reach the row's click listener.
		rb.setClickable(false);
		if (position == this.selectedIndex) {
			rb.setChecked(true);
		}

		row.setOnClickListener(new EntryClickListener(this, position));

		return row;
	}
}
