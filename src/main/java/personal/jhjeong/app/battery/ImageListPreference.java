/*
 * A ListPreference whose dialog shows an image beside each entry. The constructor turns a string
 * array of image paths, named by the last styled attribute, into drawable resource IDs.
 * onPrepareDialogBuilder then passes those IDs, the entries and the current selection to an
 * ImageListAdapter, with this preference as the click listener.
 */
package personal.jhjeong.app.battery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ImageListPreference extends ListPreference {
	private int[] resourceIds = null;

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
		// The image resources are expected to be in the last attribute
		int imageArrayRes = a.getResourceId(a.getIndexCount() - 1, -1);
		String[] imageResources = context.getResources().getStringArray(imageArrayRes);
		// convert the text image resources into integer resources
		// like R.drawable.icon, etc...
		resourceIds = new int[imageResources.length];
		String resourceName;
		int i = 0;
		while (i < imageResources.length) {
			// Keeps the text between the first '/' and the last '.'; for example,
			// "res/drawable/icon.png" gives "drawable/icon". A string with no '.' makes substring
			// throw.
			resourceName = imageResources[i].substring(imageResources[i].indexOf('/') + 1, imageResources[i].lastIndexOf('.'));
			// With a null type, getIdentifier accepts the type/name form and returns 0 when
			// nothing matches.
			resourceIds[i] = context.getResources().getIdentifier(resourceName, null, context.getPackageName());
			i++;
		}
		a.recycle();
	}

	@Override
	protected void onPrepareDialogBuilder(android.app.AlertDialog.Builder builder) {
		// The stored string defaults to "1", and findIndexOfValue returns -1 when no entry value
		// matches it.
		int selectionIndex = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));
		builder.setAdapter(new ImageListAdapter(this, getContext(), getEntries(), resourceIds, selectionIndex), this);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected boolean callChangeListener(Object newValue) {
		return super.callChangeListener(newValue);
	}
}
