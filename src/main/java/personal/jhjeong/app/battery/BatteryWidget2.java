/*
 * Widget provider that follows the same update, restart and delete steps as the other battery
 * widgets. Its view shows remaining time, level, a temperature label and a thermometer icon picked
 * by range, plus free storage space. Storage figures come from StorageUtils. On API 19 and up it
 * reads a cache-space array; below that it reads free bytes from the primary external, any
 * separate volume and the data directory.
 */
package personal.jhjeong.app.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

public class BatteryWidget2 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		if (BatteryService.started) {
			
			// Null when no instance exists, since getWidgetIds turns an empty array into null.
			BatteryService.batteryWidget2Ids = getWidgetIds(context, appWidgetManager);
			
			// A level of 0 is treated like no estimation and triggers a service restart instead of
			// a redraw.
			if (BatteryService.estimation == null || BatteryService.estimation.level == 0) {
				context.stopService(new Intent(context, BatteryService.class));
				context.startService(new Intent(context, BatteryService.class));
			} else {
				updateViews(context, appWidgetManager, BatteryService.batteryWidget2Ids, BatteryService.estimation,
						BatteryService.getBatteryIconResource(BatteryService.estimation.level));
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
	 * Returns false with no drawing when there are no ids or no estimation, and true once the
	 * views are pushed.
	 */
	static boolean updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, BatteryEstimator estimation, int batteryIconResId) {
		// Widget is not created. Do nothing.
		if (widgetIds == null || widgetIds.length == 0 || estimation == null)
			return false;

		boolean burning = estimation.isBurning();
		int leftTime = estimation.remainingTime;
		// The converted value drives only the thermometer thresholds below, and a raw 0 stays 0.
		// The label text is formatted from the raw value.
		int temperature = estimation.temperature == 0 ? 0 : BatteryService.convertTemperature(estimation.temperature);

		RemoteViews views = BatteryService.buildWidget2Views(context);

		// For example, 150 gives "2h", 45 gives "45m", and 0 or a negative value gives "!".
		if(leftTime > 60)
			views.setTextViewText(R.id.TextTime, Integer.toString(leftTime / 60) + "h");
		else if(leftTime > 0)
			views.setTextViewText(R.id.TextTime, Integer.toString(leftTime) + "m");
		else
			views.setTextViewText(R.id.TextTime, "!");
		views.setViewVisibility(R.id.ImageBurn, burning ? View.VISIBLE : View.INVISIBLE);
		views.setViewVisibility(R.id.ImageCharging, estimation.lastPlugged > 0 ? View.VISIBLE : View.INVISIBLE);
		views.setTextViewText(R.id.TextLevel, String.valueOf(estimation.level) + "%");
		// A temperature of 0 shows "!", and because 0 is below 22 the ice icon is also chosen.
		views.setTextViewText(R.id.TextTemperature, temperature == 0 ? "!" : BatteryService.formatTemperature(context, estimation.temperature));
		if (temperature < 22) {
			// under 22C
			views.setImageViewResource(R.id.ImageThermometer, R.drawable.thermometer_ice);
		} else if (temperature < 33) {
			// normal
			views.setImageViewResource(R.id.ImageThermometer, R.drawable.thermometer_cold);
		} else if (temperature < 40) {
			views.setImageViewResource(R.id.ImageThermometer, R.drawable.thermometer_warm);
		} else {
			// too hot
			views.setImageViewResource(R.id.ImageThermometer, R.drawable.thermometer_hot);
		}
		views.setImageViewResource(R.id.ImageBattery, batteryIconResId);
		
		// On API 19 and up the storage figures come from the cache-space array rather than from
		// paths.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Android API 19 has support for multiple external card
			long externalTotal[] = StorageUtils.getExternalCacheSpace(context);
			// With more than two entries, entries 1 and 3 fill the two labels. Otherwise entry 1
			// is shown and entry 0 goes in parentheses.
			if (externalTotal.length > 2) {
				views.setImageViewResource(R.id.ImageSD, R.drawable.microsd);
				views.setTextViewText(R.id.TextExternalSD, StorageUtils.formatSize(externalTotal[1]));
				views.setTextViewText(R.id.TextInternalSD, StorageUtils.formatSize(externalTotal[3]));
			} else {
				// only one external storage
				views.setImageViewResource(R.id.ImageSD, R.drawable.microsd_e);
				views.setTextViewText(R.id.TextExternalSD, StorageUtils.formatSize(externalTotal[1]));
				views.setTextViewText(R.id.TextInternalSD,
						"(" + StorageUtils.formatSize(externalTotal[0]) + ")");
			}
		
		} else {
			String externalPath = Environment.getExternalStorageDirectory().getPath();
			String sdcardPath = StorageUtils.findExternalVolume();
			String internalPath = Environment.getDataDirectory().getPath();

			// If a separate volume is found, its free bytes fill the external label, and the
			// primary external path fills the internal label.
			if (sdcardPath != null) {
				views.setImageViewResource(R.id.ImageSD, R.drawable.microsd);
				views.setTextViewText(R.id.TextExternalSD, StorageUtils.formatSize(StorageUtils.getAvailableBytes(sdcardPath)));
				views.setTextViewText(R.id.TextInternalSD,
						StorageUtils.formatSize(StorageUtils.getAvailableBytes(externalPath)));
			} else {
				long internalTotal = StorageUtils.getAvailableBytes(externalPath);
				// On 2.x releases the SD icon is shown even without a separate volume.
				if (Build.VERSION.RELEASE.startsWith("2.") && externalPath != null) {
					views.setImageViewResource(R.id.ImageSD, R.drawable.microsd);
				} else {
					// show internal memory icon
					views.setImageViewResource(R.id.ImageSD, R.drawable.microsd_i);
				}
				// When the external path reports 0 free bytes, only the internal label is set, as
				// a percentage, and the external label is left as the layout has it.
				if (internalTotal == 0) {
					// show available internal space as a percentage
					long total = StorageUtils.getTotalBytes(internalPath);
					// For example, 3 GB free of 12 GB total gives "(25)".
					views.setTextViewText(R.id.TextInternalSD, String.format("(%d)",
							StorageUtils.getAvailableBytes(internalPath) * 100 / total));
				} else {
					// Otherwise free bytes of the external path and of the data directory fill the
					// two labels.
					views.setTextViewText(R.id.TextExternalSD, StorageUtils.formatSize(StorageUtils
							.getAvailableBytes(externalPath)));
					views.setTextViewText(R.id.TextInternalSD,
							StorageUtils.formatSize(StorageUtils.getAvailableBytes(internalPath)));
				}
			}
		}

		appWidgetManager.updateAppWidget(widgetIds, views);
		return true;
	}

	static boolean hasInstances(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BatteryWidget2.class));
		if (ids == null || ids.length == 0) {
			ids = null;
		}

		return ids != null && ids.length > 0;
	}

	static int[] getWidgetIds(Context context, AppWidgetManager appWidgetManager) {
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BatteryWidget2.class));
		if (ids == null || ids.length == 0) {
			ids = null;
		}

		// Null replaces an empty array, so a null check covers both cases.
		return ids;
	}
}
