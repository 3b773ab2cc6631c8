package personal.jhjeong.app.battery;

import android.content.Intent;
import android.view.View;

final class ThemeCycleListener implements View.OnClickListener {
	
	final BatteryActivityS activity;
	
	ThemeCycleListener(final BatteryActivityS activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View source) {
		/* theme cycling */
		int i = activity.prefs.getInt(
				"theme",
				0)
				+ 1;
		// Wraps past the last theme, e.g. 4 themes and stored 3 gives 4, which becomes 0.
		// themeBackgrounds needs at least themeTextColors.length entries.
		int max = activity.themeTextColors.length;
		try {
			i = (i >= max) ? 0 : i;
			// Entries 0 and 1 hold colors and later entries hold drawable resources, so they need
			// different setters.
			if (i > 1)
				activity.findViewById(R.id.rootLayout)
						.setBackgroundResource(activity.themeBackgrounds[i]);
			else
				activity.findViewById(R.id.rootLayout)
						.setBackgroundColor(activity.themeBackgrounds[i]);
			activity.prefs.edit().putInt(
					"theme", i)
					.commit();

			// restart BatteryActivityS
			activity.finish();
			// The theme is saved first so the restarted activity reads the new index.
			activity.startActivity(new Intent(activity,
					BatteryActivityS.class));
		} catch (OutOfMemoryError e) {
			// restart BatteryActivityS with default theme
			activity.prefs.edit()
					.putInt("theme", 0)
					.commit();
			// Loading a large background can run out of memory, so theme 0 is saved and the
			// activity restarts with it.
			activity.finish();
			activity.startActivity(new Intent(activity,
					BatteryActivityS.class));
		}
	}

}
