/*
 * Toggles the CPU info panel on click, saving the new state under "cpuInfo" with commit and
 * playing the show or hide animation.
 */
package personal.jhjeong.app.battery;

import android.view.View;
import android.view.animation.AnimationUtils;

final class CpuInfoToggleListener implements View.OnClickListener {
	final BatteryActivity activity;
	
	CpuInfoToggleListener(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}

	public void onClick(View view) {
		final View nativeView = activity.findViewById(R.id.cpuInfo);
		// Any state other than VISIBLE counts as hidden, so the click shows it.
		if (nativeView.getVisibility() != View.VISIBLE) {
			activity.preferences.edit().putBoolean("cpuInfo", true).commit();
			nativeView.setVisibility(View.VISIBLE);
			nativeView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani3));
		} else {
			activity.preferences.edit().putBoolean("cpuInfo", false).commit();
			nativeView.setVisibility(View.INVISIBLE);
			nativeView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.hide_ani));
		}
	}
}
