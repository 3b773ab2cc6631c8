/*
 * Widget provider for the 2x2 layout. It follows the same flow as BatteryWidget: onUpdate stores
 * the ids in BatteryService and either redraws, restarts the service when the estimation is
 * missing or at level 0, or starts it. onDeleted stops the service when shouldStopService allows
 * it. updateViews draws a circle bitmap for style 1, or the time, level, temperature and icon
 * views otherwise.
 */
package personal.jhjeong.app.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

public class BatteryWidget2x2 extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		if (BatteryService.started) {
			
			BatteryService.batteryWidget2x2Ids = getWidgetIds(context, appWidgetManager);
			
			// Level 0 counts as no data, so the service is restarted rather than drawing zeros.
			if (BatteryService.estimation == null || BatteryService.estimation.level == 0) {
				context.stopService(new Intent(context, BatteryService.class));
				context.startService(new Intent(context, BatteryService.class));
			} else {
				BatteryWidget2x2.updateViews(context, appWidgetManager, BatteryService.batteryWidget2x2Ids, BatteryService.estimation,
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
	 * Returns false without drawing when there are no ids or no estimation.
	 */
	static boolean updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, BatteryEstimator estimation, int batteryIconResId) {
		// Widget is not created. Do nothing.
		if (widgetIds == null || widgetIds.length == 0 || estimation == null)
			return false;
		
		boolean burning = estimation.isBurning();
		int leftTime = estimation.remainingTime;
		int style = BatteryPreferences.getBatteryType(context);
		RemoteViews views = BatteryService.buildBatteryViews(context, R.layout.widget2x2, style);
		
		// Style 1 sets only the circle bitmap and leaves the text and icon views as built.
		if (style == 1) {
			int ringColor = BatteryPreferences.getFontColor(context);
			Bitmap bitmap = BatteryService.createCircleBitmap(context, estimation.level, ringColor, burning, estimation.lastPlugged > 0);
			views.setImageViewBitmap(R.id.Background_circle, bitmap);
		}
		else {
			// Hidden for 0 or fewer minutes, though text is still written.
			views.setViewVisibility(R.id.Estimation, leftTime > 0 ? View.VISIBLE : View.INVISIBLE);
			// Whole hours by integer division, e.g. 130 gives "2h", and 60 still gives "60m".
			if (leftTime > 60) {
				views.setTextViewText(R.id.Estimation, Integer.toString(leftTime / 60) + "h");
			} else {
				views.setTextViewText(R.id.Estimation, leftTime + "m");
			}
			views.setViewVisibility(R.id.Burn, burning ? View.VISIBLE : View.INVISIBLE);
			// Charging mark shown when lastPlugged is above 0.
			views.setViewVisibility(R.id.Charging, estimation.lastPlugged > 0 ? View.VISIBLE : View.INVISIBLE);
			
			views.setTextViewText(R.id.Left, String.valueOf(estimation.level));
			// A temperature of 0 hides the label.
			if (estimation.temperature == 0) {
				views.setViewVisibility(R.id.Temperature, View.INVISIBLE);
			} else {
				views.setViewVisibility(R.id.Temperature, View.VISIBLE);
				views.setTextViewText(R.id.Temperature, BatteryService.formatTemperature(context, estimation.temperature));
			}
			views.setImageViewResource(R.id.Battery, batteryIconResId);
		}

		appWidgetManager.updateAppWidget(widgetIds, views);
		return true;
	}
	
	static int[] getWidgetIds(Context context, AppWidgetManager appWidgetManager) {
		int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, BatteryWidget2x2.class));
		// An empty array is normalized to null so callers test only for null.
		if (ids == null || ids.length == 0) {
			ids = null;
		}
		
		return ids;
	}
}
