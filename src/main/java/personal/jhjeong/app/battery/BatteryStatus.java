/*
 * Tracks battery broadcasts and sends the handler an update only when the percent, the plugged
 * value or the temperature changes enough. When the device goes from unplugged to plugged, the
 * home app is in front and autoPopup is on, it may open a battery activity and sets dueTime two
 * hours ahead. register() attaches the receiver at most once per process through a static flag.
 * postponeDueTime() pushes dueTime far ahead.
 */
package personal.jhjeong.app.battery;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;
import java.util.List;

public class BatteryStatus extends BroadcastReceiver {
	/**
	 * Static, so it is shared by every instance; once set, register() does nothing for any
	 * instance, and no shown code clears it.
	 */
	static boolean registered = false;
	
	int level , scale, percent, temperature, voltage, health;
	int status, lastStatus;
	int plugged = -1, lastPlugged;
	Handler handler;
	String technology;
	final int updateMessage = 1;
	
	/**
	 * Initialize Battery Status.
	 * 
	 * @param h The handler for update list.
	 */
	BatteryStatus(Handler h) {
		super();
		
		handler = h;
		scale = 100;
		percent = 0;
		// Starting at 0 means a first broadcast with plugged above 0 already counts as a plug-in.
		plugged = lastPlugged = 0;
		status = lastStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
		
	}

	/**
	 * If Battery Status is changed, handler updates list view with new data.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Snapshots taken before the fields are overwritten, used to decide whether anything worth
		// reporting changed.
		int oldPercent = percent;
		int oldTemperature = temperature;

		lastPlugged = plugged;
		lastStatus = status;
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		
		// For example, level 45 with scale 50 gives 90.
		percent = level * 100 / scale;

		// The raw extra must move by more than 30, e.g. 250 to 281 counts but 250 to 280 does not.
		boolean temperatureChanged = Math.abs(oldTemperature - temperature) > 30;
		if(oldPercent != percent || temperatureChanged || lastPlugged != plugged ) {
			// arg1 carries the old percent and arg2 the new plugged value.
			handler.sendMessage(handler.obtainMessage(updateMessage, oldPercent, plugged));
		}
		else {
			// Restoring the old reading makes slow drift add up against the last reported value:
			// 250, 270, 290 compares 290 with 250, gives 40, and reports.
			temperature = oldTemperature;
		}
		
		// A plugged value of 0 means no power source, so this catches only the
		// unplugged-to-plugged step.
		if(lastPlugged == 0 && plugged > 0) {
			//
			// battery connected
			//
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean doAutopopup = prefs.getBoolean("autoPopup", false);
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String homePackage = getHomePackage(context);
			List<RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
			// foreName stays null when no task is listed, and then equals() is false, so no popup
			// opens.
			String foreName = taskInfos.isEmpty() ? null : taskInfos.get(0).topActivity.getPackageName();

			// this is home activity
			if( doAutopopup && homePackage.equals(foreName)) {
				Intent batteryIntent = new Intent(context, prefs.getBoolean("transparentWindow", false) ? BatteryActivity.class : BatteryActivityS.class);
				// The activity starts only if status notification is on or either widget type has
				// an instance.
				if (BatteryService.notifyStatus || BatteryWidget.hasInstances(context)
						|| BatteryWidget2.hasInstances(context)) {
					context.startActivity(batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				
				Date d = new Date();
				// dueTime is set two hours ahead even when the activity was not started.
				long nextTime = d.getTime() + 2*60*60*1000;

				PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("dueTime", nextTime).commit();
			}
			
		}
		
	}

	final void register(Context context) {
		if(!registered) {
			Log.i("BatteryStatus", "registerService() by Service");
			registered = true;
			// The flag is set before registering, so a second call on any instance skips this.
			context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}

	static boolean isRegistered() {
		return registered;
	}
	
	static void postponeDueTime(Context context) {
		Date d = new Date();
		// next popup time is 728 days after
		long nextTime = d.getTime() + 728L*24*60*60*1000;

		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("dueTime", nextTime).commit();
	}
	
	static String getHomePackage(Context context) {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = context.getPackageManager();
		ResolveInfo resolve = pm.resolveActivity(homeIntent, 0);
		
		// Returns an empty string when the resolved entry has no activity info.
		return resolve.activityInfo == null ? "" : resolve.activityInfo.packageName;
	}
}
