/*
 * Widget provider with a full sentence about charge or discharge time, the level, voltage, battery
 * technology and three shortcut buttons. onUpdate refreshes the ids stored in BatteryService, then
 * redraws from BatteryService's status and estimation or restarts the service when there is no
 * usable estimation. If the service is not started, it starts it. onDeleted stops the service when
 * shouldStopService allows it.
 */
package personal.jhjeong.app.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

public class BatteryWidget4 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		if (BatteryService.started) {
			
			BatteryService. batteryWidget4Ids= getWidgetIds(context, appWidgetManager);
			
			// Level 0 is treated as no data, and the service is restarted.
			if (BatteryService.estimation == null || BatteryService.estimation.level == 0) {
				context.stopService(new Intent(context, BatteryService.class));
				context.startService(new Intent(context, BatteryService.class));
			} else {
				updateViews(context, appWidgetManager, BatteryService.batteryWidget4Ids, BatteryService.batteryStatus, BatteryService.estimation);
			}
			
		} else {
			// We need to start BatteryService for widget updating
			context.startService(new Intent(context, BatteryService.class));
		}
	}
	
	@Override
	public void onDeleted(Context context, int[] ids) {
		super.onDeleted(context, ids);
		
		if (BatteryService.shouldStopService(context)) {
			context.stopService(new Intent(context, BatteryService.class));
		}
	}
	
	/**
	 * Only widgetIds and estimation are null-checked; status is read below for percent, voltage
	 * and technology.
	 */
	static boolean updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, BatteryStatus status, BatteryEstimator estimation) {
		// Widget is not created. Do nothing.
		if (widgetIds == null || widgetIds.length == 0 || estimation == null)
			return false;

		int leftTime = estimation.remainingTime;
		Resources resource = context.getResources();

		RemoteViews views = BatteryService.buildWidget4Views(context);

		String string;
		// The charging branch is chosen from BatteryService.estimation, not from the estimation
		// parameter.
		if (BatteryService.estimation.lastPlugged > 0) {
			if (leftTime > 60) {
				// For 150 minutes the arguments are 2, 3, the hour label chosen for 3, and the
				// formatted time.
				string = resource.getString(R.string.notify_c_hour, leftTime / 60, leftTime / 60 + 1,
						resource.getString(BatteryService.getHourLabelResource(leftTime / 60 + 1)),
						BatteryService.formatEstimatedTime(context, leftTime));
			} else {
				string = resource.getString(R.string.notify_c_minute, leftTime, BatteryService.formatEstimatedTime(context, leftTime));
			}

			// At 100 percent the charging sentence is replaced by the full label.
			if (status.percent == 100)
				string = resource.getString(R.string.full_label);
		} else {
			if (leftTime > 60) {
				string = resource.getString(R.string.notify_nc_hour, leftTime / 60, leftTime / 60 + 1,
						resource.getString(BatteryService.getHourLabelResource(leftTime / 60 + 1)),
						BatteryService.formatEstimatedTime(context, leftTime));
			} else {
				string = resource.getString(R.string.notify_nc_minute, leftTime, BatteryService.formatEstimatedTime(context, leftTime));
			}
		}
		views.setTextViewText(R.id.EstimationFull, string);

		views.setTextViewText(R.id.Left, String.valueOf(estimation.level));
		// The voltage passes through reduceBelowTen and is printed with three decimals.
		views.setTextViewText(R.id.VoltageText, String.format("%.3f V", BatteryService.reduceBelowTen(status.voltage)));
		views.setTextViewText(R.id.TechText, "(" + status.technology + ")");
		
		// All three use request code 0, but their intents differ in action or component, so each
		// button gets its own PendingIntent.
		views.setOnClickPendingIntent(R.id.sys_storage, PendingIntent.getActivity(context, 0, new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"), PendingIntent.FLAG_UPDATE_CURRENT));
		views.setOnClickPendingIntent(R.id.sys_battery, PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), PendingIntent.FLAG_UPDATE_CURRENT));
		views.setOnClickPendingIntent(R.id.app_menu, PendingIntent.getActivity(context, 0, new Intent(context,  BatteryPreferences.class), PendingIntent.FLAG_UPDATE_CURRENT));

		// Returns true after the update is pushed.
		appWidgetManager.updateAppWidget(widgetIds, views);
		return true;
	}
	
	static int[] getWidgetIds(Context context, AppWidgetManager appWidgetManager) {
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BatteryWidget4.class));
		if (ids == null || ids.length == 0) {
			ids = null;
		}
		
		return ids;
	}
}
