/*
 * Refreshes the widgetPreview preference when a message with what == 1 arrives, unless the
 * preferences activity is finishing; other codes are ignored.
 */
package personal.jhjeong.app.battery;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {
	final BatteryPreferences preferences;

	PreviewHandler(BatteryPreferences preferences) {
		this.preferences = preferences;
	}
	@Override
	public final void handleMessage(Message msg) {
		// While the activity is finishing, no message touches its preferences.
		if (!preferences.isFinishing()) {
			switch (msg.what) {
		    case 1:
		    	((WidgetPreviewPreference) preferences.findPreference("widgetPreview")).updateViews();
		    	break;
			default:
				break;
		    }
		}
		super.handleMessage(msg);
	}

}
