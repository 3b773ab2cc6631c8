/*
 * Updates BatteryActivity's views from messages: 1 refreshes battery text, icon and estimate; 2
 * steps a charging animation every 3 seconds; 4 refreshes CPU every 3 seconds and memory every
 * seventh pass; 5 reveals the preview panels; 6 counts down with a toast each second and then
 * finishes; 3 only re-posts itself. Messages 2, 3, 4 and 6 re-post themselves, so each runs as a
 * chain until its stop condition. Once the activity is finishing, no case runs.
 */
package personal.jhjeong.app.battery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

final class BatteryActivityHandler extends Handler {
	final BatteryActivity activity;
	
	BatteryActivityHandler(BatteryActivity batteryactivity) {
		activity = batteryactivity;
	}
	
	public void handleMessage(Message msg) {
		// Computed before the switch from the current level; cases 1 and 2 use it when unplugged.
		int icon = BatteryService.getBatteryIconResource(activity.receiver.level);
		int delta;
		
		if (activity.isFinishing()) {
			super.handleMessage(msg);
			return;
		}
		switch (msg.what) {
		case 1: // battery status update
			activity.technologyText.setText(activity.receiver.technology);
			if (activity.receiver.temperature == 0) {
				activity.temperatureText.setVisibility(View.INVISIBLE);
			} else {
				activity.temperatureText.setVisibility(View.VISIBLE);
				activity.temperatureText.setText(BatteryService.formatTemperature(activity, activity.receiver.temperature));
			}
			activity.voltageText.setText(String.format("%.3f V", BatteryService.reduceBelowTen(activity.receiver.voltage)));
			activity.leftText.setText(String.valueOf(activity.receiver.level));
			activity.findViewById(R.id.Charging).setVisibility(activity.receiver.plugged > 0 ? View.VISIBLE : View.INVISIBLE);
			activity.findViewById(R.id.Burn).setVisibility(View.INVISIBLE);
			
			if (BatteryService.started) {
				boolean burn = BatteryService.estimation.isBurning();
				int gauge = BatteryService.estimation.remainingTime;
				// gauge is in minutes: 150 shows "2h" (whole hours, truncated), 45 shows "45m",
				// and exactly 60 shows "60m".
				activity.estimationText.setText(gauge > 60 ? gauge / 60 + "h" : gauge + "m");
				activity.estimationText.setVisibility(gauge > 0 ? View.VISIBLE : View.INVISIBLE);
				if (burn) {
					activity.findViewById(R.id.Burn).setVisibility(View.VISIBLE);
				}
			} else {
				activity.estimationText.setVisibility(View.INVISIBLE);
			}
			if (activity.receiver.plugged > 0) {
				// Starts the animation chain at frame 0 only when none is queued and the battery
				// isn't full.
				if (!activity.handler.hasMessages(2) && activity.receiver.level != 100) {
					activity.handler.sendMessage(activity.handler.obtainMessage(2, 0, 0));
				}
			} else {
				activity.batteryImage.setImageResource(icon);
			}
			break;
			
		case 2: // charging animation
			// A queued message 2 means another chain is running, so this one stops and only one
			// chain survives; at level 100 the chain ends on its last frame.
			if (activity.handler.hasMessages(2) || activity.receiver.level == 100) {
				Log.i("BatteryActivity", "MSG_ANIMATION is duplicated");
				break;
			}
			// Unplugged: show the level icon and stop the chain.
			if (activity.receiver.plugged <= 0) {
				activity.batteryImage.setImageResource(icon);
				break;
			}
			delta = msg.arg1;
			activity.batteryImage.setImageResource(new int[] { R.drawable.battery0, R.drawable.battery1,
					R.drawable.battery2, R.drawable.battery75_85, R.drawable.battery95_100 }[delta]);
			activity.chargingAnimation.setVisibility(View.VISIBLE);
			activity.chargingAnimation.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani_from_d));
			activity.chargingAnimation.setVisibility(View.INVISIBLE);
			// Cycles frames 0 to 4, then back to 0.
			delta = (delta + 1) % 5;
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(2, delta, msg.arg2 + 1), 3000);
			break;
			
		case 3: // re-posts itself every 8 seconds
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(3), 8000);
			break;
			
		case 4: // CPU and memory refresh
			activity.cpuStats.update();
			activity.cpuPieView.invalidate();
			// currentFreq is divided by 1000 for MHz and 1000000 for GHz: 800000 shows "800MHz",
			// 1200000 shows "1.2GHz"; zero or less shows only the percentage.
			if (activity.cpuStats.currentFreq <= 0) {
				activity.cpuUsageText.setText(String.format("%d%%", activity.cpuStats.userPercent[0] + activity.cpuStats.systemPercent[0]));
			} else {
				if (activity.cpuStats.currentFreq < 1000000) {
					activity.cpuUsageText.setText(String.format("%d%% (%dMHz)", activity.cpuStats.userPercent[0] + activity.cpuStats.systemPercent[0], activity.cpuStats.currentFreq / 1000));
				} else {
					activity.cpuUsageText.setText(String.format("%d%% (%.1fGHz)", activity.cpuStats.userPercent[0] + activity.cpuStats.systemPercent[0], activity.cpuStats.currentFreq / 1000000.0f));
				}
			}
			activity.cpuUserText.setText(String.valueOf(activity.cpuStats.userPercent[0]));
			activity.cpuSystemText.setText(String.valueOf(activity.cpuStats.systemPercent[0]));
			
			// The bar flashes on every even pass.
			if (msg.arg1 % 2 == 0) {
				View view = activity.findViewById(R.id.imageViewBarColor);
				view.setVisibility(View.VISIBLE);
				view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani_from_d));
				view.setVisibility(View.INVISIBLE);
			}
			// arg1 counts passes; at 6 memory refreshes and the counter resets to -1, so the next
			// pass is 0 and memory updates every seventh pass, about 21 seconds. Used percent
			// multiplies a long by 100 before dividing, e.g. total 1000 and available 250 give 75.
			if (msg.arg1 > 5) {
				activity.memPieView.level = (int) ((activity.memoryStats.totalMemory - activity.memoryStats.getAvailableMemory()) * 100L / activity.memoryStats.totalMemory);
				activity.memPieView.invalidate();
				activity.memAvailableText.setText(String.valueOf(activity.memoryStats.getAvailableMemory() / 1024));
				msg.arg1 = -1;
			}
			delta = msg.arg1 + 1;
			activity.handler.sendMessageDelayed(activity.handler.obtainMessage(4, delta, 0), 3000);
			break;
			
		case 5: // show the preview panels
			if (!activity.isFinishing()) {
				activity.findViewById(R.id.relativeLayoutPreview).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.relativeLayoutPreview).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani3));
				activity.findViewById(R.id.relativePerf).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.relativePerf).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.show_ani3));
			}
			break;
			
		case 6: // count down, then quit
			// Counts down: started at 10, it shows 11 toasts one second apart and finishes on
			// reaching -1.
			if (msg.arg1 < 0) {
				activity.finish();
			} else if (!activity.isFinishing()) {
				ToastUtil.showToastResource(activity, R.string.autho_fail_label);
				sendMessageDelayed(obtainMessage(6, msg.arg1 - 1, 0), 1000);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
