/*
 * Builds and posts the ongoing battery notification that shows the charge level, the temperature
 * and a remaining-time estimate for a foreground service. updateNotification reads shared static
 * state from BatteryService (estimation, notifyNumber, statusTheme, the colors and the background)
 * and the battery type preference. Below API 21 it fills a custom RemoteViews layout on a
 * Notification object that is reused across calls. On API 21 and later it builds a new
 * notification with Notification.Builder. Both paths pick a small icon from one of three drawable
 * tables, and the result is posted through startForeground with id 10, so each call replaces the
 * previous notification until removeNotification takes it down.
 */
package personal.jhjeong.app.battery;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

/**
 * The battery information notification of battery service.
 * 
 */
public final class BatteryNotification {
	static int notifyMode = 0;
	static boolean notifyEnabled = true;
	
	/**
	 * Held for the object's lifetime and used for the layout package name, string and preference
	 * lookups, temperature and time formatting, and the click intent.
	 */
	final Context context;
	/**
	 * Cached once from the context; the legacy path uses it for every notify_* message and for
	 * full_label.
	 */
	final Resources resources;
	NotificationManager mNotificationManager;
	/**
	 * Created in the constructor with ongoing and no-clear flags and changed in place on each
	 * update below API 21. On API 21 and later it is replaced by a freshly built notification on
	 * every call.
	 */
	Notification mNotification;
	/**
	 * Created once per instance; buildRemoteViews reads its title and content colors on each call.
	 */
	NotificationTextColors colors;

	/**
	 * Must run before updateNotification, which depends on resources, colors and, below API 21,
	 * the pre-flagged mNotification being set here.
	 */
	BatteryNotification(Context context) {
		this.context = context;
		resources = this.context.getResources();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		// FLAG_ONGOING_EVENT places the entry among ongoing events and FLAG_NO_CLEAR keeps
		// clear-all from removing it. These bits last only because the legacy path keeps reusing
		// this same object.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		colors = new NotificationTextColors(context);
	}
	
	/**
	 * Inflates a new RemoteViews from R.layout.notify on every call, so nothing from the previous
	 * update carries over. Only text colors are set here; the caller fills in texts, images and
	 * visibility. Text views in both the basic and circle layouts are colored because the caller
	 * decides afterwards which layout is visible.
	 */
	private RemoteViews buildRemoteViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify);
		
		// The large value texts of the basic layout use the service-wide textColor, while the
		// circle texts, the estimate label and the hint take their colors from
		// NotificationTextColors, so the two groups can differ.
		views.setTextColor(R.id.Left, BatteryService.textColor);
		views.setTextColor(R.id.Temperature, BatteryService.textColor);
		views.setTextColor(R.id.Left_circle, colors.titleColor);
		views.setTextColor(R.id.Temperature_circle, colors.titleColor);
		views.setTextColor(R.id.EstimationText, colors.titleColor);
		// The hint is the only view that gets the content color rather than the title color.
		views.setTextColor(R.id.Hint, colors.contentColor);
		
		return views;
	}

	/**
	 * Rebuilds the notification from BatteryService's current static state and posts it.
	 * BatteryService.estimation must be non-null. Its level must lie in 0..100, because with
	 * notifyNumber 0 the level indexes an icon table directly. Repeated calls replace the shown
	 * notification because the id stays fixed.
	 */
	final void updateNotification(BatteryService service) {
		// Below API 21 a custom content view on the reused Notification is shown; API 21 and later
		// take the Builder branch below.
		if (android.os.Build.VERSION.SDK_INT < 21) {
			// The three preference values are copied into locals, but est is the shared estimator
			// object, and its fields are read as the update proceeds.
			final BatteryEstimator est = BatteryService.estimation;
			final int type = BatteryService.notifyNumber;
			final int theme = BatteryService.statusTheme;
	
			// A new view tree is built for each update and is attached to the notification only
			// after all fields are set.
			RemoteViews rv = buildRemoteViews(context);
			
			final int level = est.level;
			// Battery image for the basic layout, chosen by BatteryService from the level alone.
			final int resId = BatteryService.getBatteryIconResource(level);
			// The burning flag picks row 0 of the circular and clear-white icon tables and toggles
			// the Burn marker in the basic layout.
			final boolean burn = BatteryService.estimation.isBurning();
			// Treated as minutes throughout: the code divides by 60 to get hours.
			final int time = est.remainingTime;
			// Battery type preference; 1 selects the circle layout and any other value the basic
			// layout.
			final int circleOpt = BatteryPreferences.getBatteryType(context);
			// The formatted estimate is always the last format argument of the notify_* strings.
			final String formatTime = BatteryService.formatEstimatedTime(context, time);
			
			// Chooses among four messages: notify_c_* when est.lastPlugged is positive and
			// notify_nc_* otherwise, each with an hour and a minute form. The hour form receives
			// the whole hours, the next hour, that hour's label and the formatted time. For
			// example, time 130 passes 2, 3 and the label for 3. Time 60 still uses the minute
			// form with 60, because the test is strictly greater than 60.
			String string = (est.lastPlugged > 0) ?
				((time > 60) ?
						resources.getString(R.string.notify_c_hour, time/60, 1+time/60, resources.getString(BatteryService.getHourLabelResource(1+time/60)), formatTime)
					:
						resources.getString(R.string.notify_c_minute, time, formatTime)
					) :
				((time > 60) ?
						resources.getString(R.string.notify_nc_hour, time/60, 1+time/60, resources.getString(BatteryService.getHourLabelResource(1+time/60)), formatTime)
					:
						resources.getString(R.string.notify_nc_minute, time, formatTime)
					);
			// Only at exactly 100 with a positive lastPlugged does the estimate give way to
			// full_label; at 100 with no positive lastPlugged, the discharge text is kept.
			if (level == 100 && est.lastPlugged > 0) {
				string = resources.getString(R.string.full_label);			
			}

			// Change the layout.
			if (circleOpt == 1) {
				// Circle layout: the basic layout is hidden, and the circle texts plus a generated
				// ring bitmap are filled in.
				rv.setViewVisibility(R.id.basicLayout, View.INVISIBLE);
				rv.setViewVisibility(R.id.circleLayout, View.VISIBLE);

				rv.setTextViewText(R.id.EstimationText, string);
				// Shows the level with a percent sign, for example 57 becomes "57%".
				rv.setTextViewText(R.id.Left_circle, String.valueOf(level) + "%");
				// A temperature of 0 hides the temperature field instead of formatting a zero
				// value.
				if (est.temperature == 0) {
					rv.setViewVisibility(R.id.Temperature_circle, View.INVISIBLE);
				} else {
					rv.setViewVisibility(R.id.Temperature_circle, View.VISIBLE);
					rv.setTextViewText(R.id.Temperature_circle, BatteryService.formatTemperature(context, est.temperature));
				}
				// The ring background is drawn at runtime from the level, shadowColor, the burning
				// flag and whether lastPlugged is positive, rather than loaded from a resource.
				rv.setImageViewBitmap(R.id.Background, BatteryService.createBatteryCircleBitmap(est.level, BatteryService.shadowColor, burn, (est.lastPlugged > 0)));
			} else {
				// Basic layout: the circle layout is hidden, and the Burn marker, the level-based
				// battery image and the configured background are used instead.
				rv.setViewVisibility(R.id.basicLayout, View.VISIBLE);
				rv.setViewVisibility(R.id.circleLayout, View.INVISIBLE);

				// The marker is shown only while isBurning reports true.
				rv.setViewVisibility(R.id.Burn, burn ? View.VISIBLE : View.INVISIBLE);
				rv.setTextViewText(R.id.EstimationText, string);
				rv.setTextViewText(R.id.Left, String.valueOf(level) + "%");
				if (est.temperature == 0) {
					rv.setViewVisibility(R.id.Temperature, View.INVISIBLE);
				} else {
					rv.setViewVisibility(R.id.Temperature, View.VISIBLE);
					rv.setTextViewText(R.id.Temperature, BatteryService.formatTemperature(context, est.temperature));
				}
				rv.setImageViewResource(R.id.Battery, resId);
				// The background comes from BatteryService.loadBackground, using the configured
				// drawable and the stored file name.
				rv.setImageViewBitmap(R.id.Background, BatteryService.loadBackground(context, BatteryService.bgDrawable, BatteryService.bgFile1x1Name));
			}

			// Refreshed on each update because the same Notification object is reused and would
			// otherwise keep its first timestamp.
			mNotification.when = System.currentTimeMillis();
			// notifyNumber chooses the value that picks the icon column: 0 yields 0, 1 the level,
			// 2 the remaining time, and any other value the converted temperature.
			if (type == 0) {
				mNotification.number = 0;
			} else {
				if (type == 1) {
					mNotification.number = level;
				} else if (type == 2) {
					// Minutes are used under an hour and whole hours otherwise: time 45 gives 45,
					// and time 150 gives 2.
					mNotification.number = time < 60 ? time : time / 60;
				} else {
					// Converted through BatteryService; a result of 104, for example, later
					// selects slot 103.
					mNotification.number = BatteryService.convertTemperature(est.temperature);
				}
				// Negative results become 0, so the value can serve as an array index from 0
				// upward.
				if (mNotification.number <= 0) {
					mNotification.number = 0;
				}
			}
			
			// The row is picked by isBurning (row 0 when burning). The column is the number itself
			// for 0..100 and slot 103 for anything above 100, since the rows hold per-value icons
			// only up to 100.
			if (theme == 1) {
				if (mNotification.number < 0) {
					mNotification.icon = circularBatteryIcons[burn ? 0:1][102];
				} else if (mNotification.number > 100) {
					mNotification.icon = circularBatteryIcons[burn ? 0:1][103];
				} else {
					// For values 0..100 the number itself is the column, so a level of 57 in level
					// mode picks the drawable at index 57.
					mNotification.icon = circularBatteryIcons[burn ? 0:1][mNotification.number];
				}

				// In mode 0 the number is 0, so the icon uses the level column instead of the
				// column for 0; for example, level 72 selects column 72.
				if (type == 0) {
					mNotification.icon = circularBatteryIcons[burn ? 0:1][level];
				}
				// A zero remaining time in time mode overrides the earlier choice with slot 101
				// instead of column 0.
				if (type == 2 && time == 0) {
					mNotification.icon = circularBatteryIcons[burn ? 0:1][101];
				}
			} else if (theme == 2) {
				// Same selection as theme 1 but from clearWhiteBatteryIcons; the burning row
				// decides the row just as it does there.
				if (mNotification.number < 0) {
					mNotification.icon = clearWhiteBatteryIcons[burn ? 0:1][102];
				} else if (mNotification.number > 100) {
					mNotification.icon = clearWhiteBatteryIcons[burn ? 0:1][103];
				} else {
					mNotification.icon = clearWhiteBatteryIcons[burn ? 0:1][mNotification.number];
				}
				
				if (type == 0) {
					mNotification.icon = clearWhiteBatteryIcons[burn ? 0:1][level];
				}
				if (type == 2 && time == 0) {
					mNotification.icon = clearWhiteBatteryIcons[burn ? 0:1][101];
				}
			} else {
				// The default theme ignores burning and picks the row by level quarter, level/25
				// capped at 3. Level 24 gives row 0 and level 60 gives row 2. Level 75 and level
				// 100 both give row 3, because 100/25 = 4 is capped.
				if (mNotification.number < 0) {
					mNotification.icon = batteryIcons[Math.min(level/25, 3)][102];
				} else if (mNotification.number > 100) {
					mNotification.icon = batteryIcons[Math.min(level/25, 3)][103];
				} else {
					mNotification.icon = batteryIcons[Math.min(level/25, 3)][mNotification.number];
				}
	
				if (type == 0) {
					// The mode 0 fallback to the level column applies here too, within the
					// level-quarter row.
					mNotification.icon = batteryIcons[Math.min(level/25, 3)][level];
				}
				if (type == 2 && time == 0) {
					// Slot 101 of the chosen row marks zero remaining time in time mode.
					mNotification.icon = batteryIcons[Math.min(level/25, 3)][101];
				}
			}

			// Reset after the icon is chosen, so the computed value reaches the status bar only
			// through the icon image, and the posted notification carries number 0.
			mNotification.number = 0;
			// Attaches the view tree built above. The reused object keeps the constructor's
			// ongoing and no-clear flags.
			mNotification.contentView = rv;
			// The tap action is fetched again from BatteryService on each update.
			mNotification.contentIntent = BatteryService.getClickIntent(context);
		} else {
			
			// Change material notification
			final BatteryEstimator est = BatteryService.estimation;
			// API 21 and later: the same inputs are read again because this branch creates its
			// notification from scratch.
			final int type = BatteryService.notifyNumber;
			final int theme = BatteryService.statusTheme;
	
			final int level = est.level;
			final boolean burn = BatteryService.estimation.isBurning();
			final int time = est.remainingTime;
			// The same battery type preference as the legacy path, where 1 means the circle
			// layout.
			final int circleOpt = BatteryPreferences.getBatteryType(context);

			RemoteViews rv = buildRemoteViews(context);
			final int resId = BatteryService.getBatteryIconResource(level);
			
			if (Build.VERSION.SDK_INT >= 21) {
				String string = "";
				// Content text prefix, for example "85%, " followed by the formatted temperature.
				// Unlike the custom layouts, a temperature of 0 is still formatted here rather
				// than hidden.
				String levelAndTemperature = est.level + "%, " + BatteryService.formatTemperature(context, est.temperature);
				// Suffix with the estimate: empty at level 100, otherwise ", " plus whole hours
				// with "h" above 60 minutes or minutes with "m", followed by the formatted time in
				// parentheses. For example, time 130 gives ", 2h(...)" and time 45 gives ",
				// 45m(...)".
				string = (est.lastPlugged > 0) ? ((level != 100) ? String.format(", %s(%s)", time > 60 ? ((time/60) + "h") : (time + "m"), BatteryService.formatEstimatedTime(context, time)) : "") : ((level != 100) ? String.format(", %s(%s)", time > 60 ? ((time/60) + "h") : (time + "m"), BatteryService.formatEstimatedTime(context, time)) : "");

				// Change the layout.
				if (circleOpt == 1) {
					// Layout filling mirrors the legacy path step for step: circle texts and ring
					// bitmap, or the basic texts, image and background.
					rv.setViewVisibility(R.id.basicLayout, View.INVISIBLE);
					rv.setViewVisibility(R.id.circleLayout, View.VISIBLE);
	
					rv.setTextViewText(R.id.EstimationText, string);
					rv.setTextViewText(R.id.Left_circle, String.valueOf(level) + "%");
					if (est.temperature == 0) {
						rv.setViewVisibility(R.id.Temperature_circle, View.INVISIBLE);
					} else {
						rv.setViewVisibility(R.id.Temperature_circle, View.VISIBLE);
						rv.setTextViewText(R.id.Temperature_circle, BatteryService.formatTemperature(context, est.temperature));
					}
					// The ring bitmap is generated from the level, shadowColor, the burning flag
					// and a positive lastPlugged, as in the legacy path.
					rv.setImageViewBitmap(R.id.Background, BatteryService.createBatteryCircleBitmap(est.level, BatteryService.shadowColor, burn, (est.lastPlugged > 0)));
				} else {
					rv.setViewVisibility(R.id.basicLayout, View.VISIBLE);
					rv.setViewVisibility(R.id.circleLayout, View.INVISIBLE);
	
					rv.setViewVisibility(R.id.Burn, burn ? View.VISIBLE : View.INVISIBLE);
					rv.setTextViewText(R.id.EstimationText, string);
					rv.setTextViewText(R.id.Left, String.valueOf(level) + "%");
					if (est.temperature == 0) {
						rv.setViewVisibility(R.id.Temperature, View.INVISIBLE);
					} else {
						rv.setViewVisibility(R.id.Temperature, View.VISIBLE);
						rv.setTextViewText(R.id.Temperature, BatteryService.formatTemperature(context, est.temperature));
					}
					rv.setImageViewResource(R.id.Battery, resId);
					rv.setImageViewBitmap(R.id.Background, BatteryService.loadBackground(context, BatteryService.bgDrawable, BatteryService.bgFile1x1Name));
				}
	
				// Same number rule as the legacy path, but kept in a local because the Builder
				// takes the icon resource directly and never sets a number field. For example,
				// mode 2 with time 150 gives 2.
				int number = 0;
				if (type == 0) {
					number = 0;
				} else {
					if (type == 1) {
						number = level;
					} else if (type == 2) {
						// Minutes under an hour and whole hours otherwise, as in the legacy path.
						number = (time < 60) ? time : (time / 60);
					} else {
						number = BatteryService.convertTemperature(est.temperature);
					}
					// Negative values become 0 so the number stays a usable column index.
					if (number <= 0) {
						number = 0;
					}
				}
	
				// Holds the small icon resource id chosen by theme; statusTheme 1 uses the
				// circular table, 2 the clear-white table and anything else the default table.
				int icon = 0;
				if (theme == 1) {
					// Same rule as the legacy path: row by isBurning, column by number 0..100, with
					// slot 103 above 100.
					icon = (number < 0) ? circularBatteryIcons[burn ? 0:1][102] : (number > 100) ? circularBatteryIcons[burn ? 0:1][103] : circularBatteryIcons[burn ? 0:1][number];

					// Overrides match the legacy path: mode 0 uses the level column, and mode 2
					// with zero time uses slot 101.
					if (type == 0) {
						icon = circularBatteryIcons[burn ? 0:1][level];
					}
					if (type == 2 && time == 0) {
						icon = circularBatteryIcons[burn ? 0:1][101];
					}
				} else if (theme == 2) {
					// Clear-white variant of the same rule: the row comes from the burning flag,
					// the column from the number, with slot 103 above 100.
					icon = (number < 0) ? clearWhiteBatteryIcons[burn ? 0:1][102] : (number > 100) ? clearWhiteBatteryIcons[burn ? 0:1][103] : clearWhiteBatteryIcons[burn ? 0:1][number];
					
					if (type == 0) {
						// Level column fallback for mode 0; the level must be in 0..100 to index
						// the row.
						icon = clearWhiteBatteryIcons[burn ? 0:1][level];
					}
					if (type == 2 && time == 0) {
						icon = clearWhiteBatteryIcons[burn ? 0:1][101];
					}
				} else {
					// The default table's row is level/25 capped at 3 and does not depend on
					// burning; level 100 lands in row 3.
					icon = (number < 0) ? batteryIcons[Math.min(level/25, 3)][102] : (number > 100) ? batteryIcons[Math.min(level/25, 3)][103] : batteryIcons[Math.min(level/25, 3)][number];

					if (type == 0) {
						// As in the other themes, mode 0 shows the level icon from the
						// level-quarter row.
						icon = batteryIcons[Math.min(level/25, 3)][level];
					}
					if (type == 2 && time == 0) {
						icon = batteryIcons[Math.min(level/25, 3)][101];
					}
				}
	
				// Material style
				Notification.Builder builder = new Notification.Builder(context);
				// The content text joins prefix and suffix, for example "85%, <temperature>,
				// 2h(...)". setColor tints the notification with shadowColor, setOngoing keeps it
				// from being swiped away, CATEGORY_STATUS marks it as device status and
				// VISIBILITY_PUBLIC shows its full content on the lock screen.
				builder.setWhen(System.currentTimeMillis()).setContentTitle(context.getString(R.string.battery_title_name))
				.setContentText(levelAndTemperature + string).setColor(BatteryService.shadowColor)
				.setWhen(System.currentTimeMillis()).setContentIntent(BatteryService.getClickIntent(context))
				.setOngoing(true).setSmallIcon(icon).setCategory(Notification.CATEGORY_STATUS)
				.setVisibility(Notification.VISIBILITY_PUBLIC);
	
				// build!
				mNotification = builder.build();
			} else {
				mNotification = null;
			}
		}

		// startForeground with the fixed id 10 both posts the notification and keeps the service
		// in the foreground. Later calls with the same id replace what is shown, and
		// removeNotification undoes it.
		service.startForeground(10, mNotification);
	}
	
	/**
	 * Static because it needs no instance state. stopForeground(true) leaves the foreground state
	 * and also removes the notification posted under id 10.
	 */
	static void removeNotification(BatteryService service) {
		// Passing true removes the notification along with the foreground state, so no stale
		// ongoing entry remains.
		service.stopForeground(true);
	}
	
	/**
	 * Default-theme icons: four rows chosen by level quarter (level/25 capped at 3), each with 104
	 * slots. Slots 0..100 hold per-value icons, 101 is used for zero time in time mode, 102 for
	 * negative numbers and 103 for numbers above 100.
	 */
	static final int batteryIcons[][] = {
		{ R.drawable.battery_25_0, R.drawable.battery_25_1, R.drawable.battery_25_2, R.drawable.battery_25_3, R.drawable.battery_25_4, R.drawable.battery_25_5, R.drawable.battery_25_6, R.drawable.battery_25_7, R.drawable.battery_25_8, R.drawable.battery_25_9, R.drawable.battery_25_10, R.drawable.battery_25_11, R.drawable.battery_25_12, R.drawable.battery_25_13, R.drawable.battery_25_14, R.drawable.battery_25_15, R.drawable.battery_25_16, R.drawable.battery_25_17, R.drawable.battery_25_18, R.drawable.battery_25_19, R.drawable.battery_25_20, R.drawable.battery_25_21, R.drawable.battery_25_22, R.drawable.battery_25_23, R.drawable.battery_25_24, R.drawable.battery_25_25, R.drawable.battery_25_26, R.drawable.battery_25_27, R.drawable.battery_25_28, R.drawable.battery_25_29, R.drawable.battery_25_30, R.drawable.battery_25_31, R.drawable.battery_25_32, R.drawable.battery_25_33, R.drawable.battery_25_34, R.drawable.battery_25_35, R.drawable.battery_25_36, R.drawable.battery_25_37, R.drawable.battery_25_38, R.drawable.battery_25_39, R.drawable.battery_25_40, R.drawable.battery_25_41, R.drawable.battery_25_42, R.drawable.battery_25_43, R.drawable.battery_25_44, R.drawable.battery_25_45, R.drawable.battery_25_46, R.drawable.battery_25_47, R.drawable.battery_25_48, R.drawable.battery_25_49, R.drawable.battery_25_50, R.drawable.battery_25_51, R.drawable.battery_25_52, R.drawable.battery_25_53, R.drawable.battery_25_54, R.drawable.battery_25_55, R.drawable.battery_25_56, R.drawable.battery_25_57, R.drawable.battery_25_58, R.drawable.battery_25_59, R.drawable.battery_25_60, R.drawable.battery_25_61, R.drawable.battery_25_62, R.drawable.battery_25_63, R.drawable.battery_25_64, R.drawable.battery_25_65, R.drawable.battery_25_66, R.drawable.battery_25_67, R.drawable.battery_25_68, R.drawable.battery_25_69, R.drawable.battery_25_70, R.drawable.battery_25_71, R.drawable.battery_25_72, R.drawable.battery_25_73, R.drawable.battery_25_74, R.drawable.battery_25_75, R.drawable.battery_25_76, R.drawable.battery_25_77, R.drawable.battery_25_78, R.drawable.battery_25_79, R.drawable.battery_25_80, R.drawable.battery_25_81, R.drawable.battery_25_82, R.drawable.battery_25_83, R.drawable.battery_25_84, R.drawable.battery_25_85, R.drawable.battery_25_86, R.drawable.battery_25_87, R.drawable.battery_25_88, R.drawable.battery_25_89, R.drawable.battery_25_90, R.drawable.battery_25_91, R.drawable.battery_25_92, R.drawable.battery_25_93, R.drawable.battery_25_94, R.drawable.battery_25_95, R.drawable.battery_25_96, R.drawable.battery_25_97, R.drawable.battery_25_98, R.drawable.battery_25_99, R.drawable.battery_25_100, R.drawable.battery_25_f, R.drawable.battery_25_c, R.drawable.battery_25_h },
		{ R.drawable.battery_50_0, R.drawable.battery_50_1, R.drawable.battery_50_2, R.drawable.battery_50_3, R.drawable.battery_50_4, R.drawable.battery_50_5, R.drawable.battery_50_6, R.drawable.battery_50_7, R.drawable.battery_50_8, R.drawable.battery_50_9, R.drawable.battery_50_10, R.drawable.battery_50_11, R.drawable.battery_50_12, R.drawable.battery_50_13, R.drawable.battery_50_14, R.drawable.battery_50_15, R.drawable.battery_50_16, R.drawable.battery_50_17, R.drawable.battery_50_18, R.drawable.battery_50_19, R.drawable.battery_50_20, R.drawable.battery_50_21, R.drawable.battery_50_22, R.drawable.battery_50_23, R.drawable.battery_50_24, R.drawable.battery_50_25, R.drawable.battery_50_26, R.drawable.battery_50_27, R.drawable.battery_50_28, R.drawable.battery_50_29, R.drawable.battery_50_30, R.drawable.battery_50_31, R.drawable.battery_50_32, R.drawable.battery_50_33, R.drawable.battery_50_34, R.drawable.battery_50_35, R.drawable.battery_50_36, R.drawable.battery_50_37, R.drawable.battery_50_38, R.drawable.battery_50_39, R.drawable.battery_50_40, R.drawable.battery_50_41, R.drawable.battery_50_42, R.drawable.battery_50_43, R.drawable.battery_50_44, R.drawable.battery_50_45, R.drawable.battery_50_46, R.drawable.battery_50_47, R.drawable.battery_50_48, R.drawable.battery_50_49, R.drawable.battery_50_50, R.drawable.battery_50_51, R.drawable.battery_50_52, R.drawable.battery_50_53, R.drawable.battery_50_54, R.drawable.battery_50_55, R.drawable.battery_50_56, R.drawable.battery_50_57, R.drawable.battery_50_58, R.drawable.battery_50_59, R.drawable.battery_50_60, R.drawable.battery_50_61, R.drawable.battery_50_62, R.drawable.battery_50_63, R.drawable.battery_50_64, R.drawable.battery_50_65, R.drawable.battery_50_66, R.drawable.battery_50_67, R.drawable.battery_50_68, R.drawable.battery_50_69, R.drawable.battery_50_70, R.drawable.battery_50_71, R.drawable.battery_50_72, R.drawable.battery_50_73, R.drawable.battery_50_74, R.drawable.battery_50_75, R.drawable.battery_50_76, R.drawable.battery_50_77, R.drawable.battery_50_78, R.drawable.battery_50_79, R.drawable.battery_50_80, R.drawable.battery_50_81, R.drawable.battery_50_82, R.drawable.battery_50_83, R.drawable.battery_50_84, R.drawable.battery_50_85, R.drawable.battery_50_86, R.drawable.battery_50_87, R.drawable.battery_50_88, R.drawable.battery_50_89, R.drawable.battery_50_90, R.drawable.battery_50_91, R.drawable.battery_50_92, R.drawable.battery_50_93, R.drawable.battery_50_94, R.drawable.battery_50_95, R.drawable.battery_50_96, R.drawable.battery_50_97, R.drawable.battery_50_98, R.drawable.battery_50_99, R.drawable.battery_50_100, R.drawable.battery_50_f, R.drawable.battery_50_c, R.drawable.battery_50_h },
		{ R.drawable.battery_75_0, R.drawable.battery_75_1, R.drawable.battery_75_2, R.drawable.battery_75_3, R.drawable.battery_75_4, R.drawable.battery_75_5, R.drawable.battery_75_6, R.drawable.battery_75_7, R.drawable.battery_75_8, R.drawable.battery_75_9, R.drawable.battery_75_10, R.drawable.battery_75_11, R.drawable.battery_75_12, R.drawable.battery_75_13, R.drawable.battery_75_14, R.drawable.battery_75_15, R.drawable.battery_75_16, R.drawable.battery_75_17, R.drawable.battery_75_18, R.drawable.battery_75_19, R.drawable.battery_75_20, R.drawable.battery_75_21, R.drawable.battery_75_22, R.drawable.battery_75_23, R.drawable.battery_75_24, R.drawable.battery_75_25, R.drawable.battery_75_26, R.drawable.battery_75_27, R.drawable.battery_75_28, R.drawable.battery_75_29, R.drawable.battery_75_30, R.drawable.battery_75_31, R.drawable.battery_75_32, R.drawable.battery_75_33, R.drawable.battery_75_34, R.drawable.battery_75_35, R.drawable.battery_75_36, R.drawable.battery_75_37, R.drawable.battery_75_38, R.drawable.battery_75_39, R.drawable.battery_75_40, R.drawable.battery_75_41, R.drawable.battery_75_42, R.drawable.battery_75_43, R.drawable.battery_75_44, R.drawable.battery_75_45, R.drawable.battery_75_46, R.drawable.battery_75_47, R.drawable.battery_75_48, R.drawable.battery_75_49, R.drawable.battery_75_50, R.drawable.battery_75_51, R.drawable.battery_75_52, R.drawable.battery_75_53, R.drawable.battery_75_54, R.drawable.battery_75_55, R.drawable.battery_75_56, R.drawable.battery_75_57, R.drawable.battery_75_58, R.drawable.battery_75_59, R.drawable.battery_75_60, R.drawable.battery_75_61, R.drawable.battery_75_62, R.drawable.battery_75_63, R.drawable.battery_75_64, R.drawable.battery_75_65, R.drawable.battery_75_66, R.drawable.battery_75_67, R.drawable.battery_75_68, R.drawable.battery_75_69, R.drawable.battery_75_70, R.drawable.battery_75_71, R.drawable.battery_75_72, R.drawable.battery_75_73, R.drawable.battery_75_74, R.drawable.battery_75_75, R.drawable.battery_75_76, R.drawable.battery_75_77, R.drawable.battery_75_78, R.drawable.battery_75_79, R.drawable.battery_75_80, R.drawable.battery_75_81, R.drawable.battery_75_82, R.drawable.battery_75_83, R.drawable.battery_75_84, R.drawable.battery_75_85, R.drawable.battery_75_86, R.drawable.battery_75_87, R.drawable.battery_75_88, R.drawable.battery_75_89, R.drawable.battery_75_90, R.drawable.battery_75_91, R.drawable.battery_75_92, R.drawable.battery_75_93, R.drawable.battery_75_94, R.drawable.battery_75_95, R.drawable.battery_75_96, R.drawable.battery_75_97, R.drawable.battery_75_98, R.drawable.battery_75_99, R.drawable.battery_75_100, R.drawable.battery_75_f, R.drawable.battery_75_c, R.drawable.battery_75_h },
		{ R.drawable.battery_100_0, R.drawable.battery_100_1, R.drawable.battery_100_2, R.drawable.battery_100_3, R.drawable.battery_100_4, R.drawable.battery_100_5, R.drawable.battery_100_6, R.drawable.battery_100_7, R.drawable.battery_100_8, R.drawable.battery_100_9, R.drawable.battery_100_10, R.drawable.battery_100_11, R.drawable.battery_100_12, R.drawable.battery_100_13, R.drawable.battery_100_14, R.drawable.battery_100_15, R.drawable.battery_100_16, R.drawable.battery_100_17, R.drawable.battery_100_18, R.drawable.battery_100_19, R.drawable.battery_100_20, R.drawable.battery_100_21, R.drawable.battery_100_22, R.drawable.battery_100_23, R.drawable.battery_100_24, R.drawable.battery_100_25, R.drawable.battery_100_26, R.drawable.battery_100_27, R.drawable.battery_100_28, R.drawable.battery_100_29, R.drawable.battery_100_30, R.drawable.battery_100_31, R.drawable.battery_100_32, R.drawable.battery_100_33, R.drawable.battery_100_34, R.drawable.battery_100_35, R.drawable.battery_100_36, R.drawable.battery_100_37, R.drawable.battery_100_38, R.drawable.battery_100_39, R.drawable.battery_100_40, R.drawable.battery_100_41, R.drawable.battery_100_42, R.drawable.battery_100_43, R.drawable.battery_100_44, R.drawable.battery_100_45, R.drawable.battery_100_46, R.drawable.battery_100_47, R.drawable.battery_100_48, R.drawable.battery_100_49, R.drawable.battery_100_50, R.drawable.battery_100_51, R.drawable.battery_100_52, R.drawable.battery_100_53, R.drawable.battery_100_54, R.drawable.battery_100_55, R.drawable.battery_100_56, R.drawable.battery_100_57, R.drawable.battery_100_58, R.drawable.battery_100_59, R.drawable.battery_100_60, R.drawable.battery_100_61, R.drawable.battery_100_62, R.drawable.battery_100_63, R.drawable.battery_100_64, R.drawable.battery_100_65, R.drawable.battery_100_66, R.drawable.battery_100_67, R.drawable.battery_100_68, R.drawable.battery_100_69, R.drawable.battery_100_70, R.drawable.battery_100_71, R.drawable.battery_100_72, R.drawable.battery_100_73, R.drawable.battery_100_74, R.drawable.battery_100_75, R.drawable.battery_100_76, R.drawable.battery_100_77, R.drawable.battery_100_78, R.drawable.battery_100_79, R.drawable.battery_100_80, R.drawable.battery_100_81, R.drawable.battery_100_82, R.drawable.battery_100_83, R.drawable.battery_100_84, R.drawable.battery_100_85, R.drawable.battery_100_86, R.drawable.battery_100_87, R.drawable.battery_100_88, R.drawable.battery_100_89, R.drawable.battery_100_90, R.drawable.battery_100_91, R.drawable.battery_100_92, R.drawable.battery_100_93, R.drawable.battery_100_94, R.drawable.battery_100_95, R.drawable.battery_100_96, R.drawable.battery_100_97, R.drawable.battery_100_98, R.drawable.battery_100_99, R.drawable.battery_100_100, R.drawable.battery_100_f, R.drawable.battery_100_c, R.drawable.battery_100_h },
	};
	
	/**
	 * Row 0 is used when the battery is burning and row 1 otherwise. Slots 0..103 follow the same
	 * layout as batteryIcons. Each row has a 105th entry, but updateNotification never indexes
	 * past 103.
	 */
	static final int circularBatteryIcons[][] = {
		{ R.drawable.circular_battery_b_0, R.drawable.circular_battery_b_1, R.drawable.circular_battery_b_2, R.drawable.circular_battery_b_3, R.drawable.circular_battery_b_4, R.drawable.circular_battery_b_5, R.drawable.circular_battery_b_6, R.drawable.circular_battery_b_7, R.drawable.circular_battery_b_8, R.drawable.circular_battery_b_9, R.drawable.circular_battery_b_10, R.drawable.circular_battery_b_11, R.drawable.circular_battery_b_12, R.drawable.circular_battery_b_13, R.drawable.circular_battery_b_14, R.drawable.circular_battery_b_15, R.drawable.circular_battery_b_16, R.drawable.circular_battery_b_17, R.drawable.circular_battery_b_18, R.drawable.circular_battery_b_19, R.drawable.circular_battery_b_20, R.drawable.circular_battery_b_21, R.drawable.circular_battery_b_22, R.drawable.circular_battery_b_23, R.drawable.circular_battery_b_24, R.drawable.circular_battery_b_25, R.drawable.circular_battery_b_26, R.drawable.circular_battery_b_27, R.drawable.circular_battery_b_28, R.drawable.circular_battery_b_29, R.drawable.circular_battery_b_30, R.drawable.circular_battery_b_31, R.drawable.circular_battery_b_32, R.drawable.circular_battery_b_33, R.drawable.circular_battery_b_34, R.drawable.circular_battery_b_35, R.drawable.circular_battery_b_36, R.drawable.circular_battery_b_37, R.drawable.circular_battery_b_38, R.drawable.circular_battery_b_39, R.drawable.circular_battery_b_40, R.drawable.circular_battery_b_41, R.drawable.circular_battery_b_42, R.drawable.circular_battery_b_43, R.drawable.circular_battery_b_44, R.drawable.circular_battery_b_45, R.drawable.circular_battery_b_46, R.drawable.circular_battery_b_47, R.drawable.circular_battery_b_48, R.drawable.circular_battery_b_49, R.drawable.circular_battery_b_50, R.drawable.circular_battery_b_51, R.drawable.circular_battery_b_52, R.drawable.circular_battery_b_53, R.drawable.circular_battery_b_54, R.drawable.circular_battery_b_55, R.drawable.circular_battery_b_56, R.drawable.circular_battery_b_57, R.drawable.circular_battery_b_58, R.drawable.circular_battery_b_59, R.drawable.circular_battery_b_60, R.drawable.circular_battery_b_61, R.drawable.circular_battery_b_62, R.drawable.circular_battery_b_63, R.drawable.circular_battery_b_64, R.drawable.circular_battery_b_65, R.drawable.circular_battery_b_66, R.drawable.circular_battery_b_67, R.drawable.circular_battery_b_68, R.drawable.circular_battery_b_69, R.drawable.circular_battery_b_70, R.drawable.circular_battery_b_71, R.drawable.circular_battery_b_72, R.drawable.circular_battery_b_73, R.drawable.circular_battery_b_74, R.drawable.circular_battery_b_75, R.drawable.circular_battery_b_76, R.drawable.circular_battery_b_77, R.drawable.circular_battery_b_78, R.drawable.circular_battery_b_79, R.drawable.circular_battery_b_80, R.drawable.circular_battery_b_81, R.drawable.circular_battery_b_82, R.drawable.circular_battery_b_83, R.drawable.circular_battery_b_84, R.drawable.circular_battery_b_85, R.drawable.circular_battery_b_86, R.drawable.circular_battery_b_87, R.drawable.circular_battery_b_88, R.drawable.circular_battery_b_89, R.drawable.circular_battery_b_90, R.drawable.circular_battery_b_91, R.drawable.circular_battery_b_92, R.drawable.circular_battery_b_93, R.drawable.circular_battery_b_94, R.drawable.circular_battery_b_95, R.drawable.circular_battery_b_96, R.drawable.circular_battery_b_97, R.drawable.circular_battery_b_98, R.drawable.circular_battery_b_99, R.drawable.circular_battery_b_100, R.drawable.circular_battery_f, R.drawable.circular_battery_b_under, R.drawable.circular_battery_b_over, R.drawable.circular_battery_b_charge },
		{ R.drawable.circular_battery_0, R.drawable.circular_battery_1, R.drawable.circular_battery_2, R.drawable.circular_battery_3, R.drawable.circular_battery_4, R.drawable.circular_battery_5, R.drawable.circular_battery_6, R.drawable.circular_battery_7, R.drawable.circular_battery_8, R.drawable.circular_battery_9, R.drawable.circular_battery_10, R.drawable.circular_battery_11, R.drawable.circular_battery_12, R.drawable.circular_battery_13, R.drawable.circular_battery_14, R.drawable.circular_battery_15, R.drawable.circular_battery_16, R.drawable.circular_battery_17, R.drawable.circular_battery_18, R.drawable.circular_battery_19, R.drawable.circular_battery_20, R.drawable.circular_battery_21, R.drawable.circular_battery_22, R.drawable.circular_battery_23, R.drawable.circular_battery_24, R.drawable.circular_battery_25, R.drawable.circular_battery_26, R.drawable.circular_battery_27, R.drawable.circular_battery_28, R.drawable.circular_battery_29, R.drawable.circular_battery_30, R.drawable.circular_battery_31, R.drawable.circular_battery_32, R.drawable.circular_battery_33, R.drawable.circular_battery_34, R.drawable.circular_battery_35, R.drawable.circular_battery_36, R.drawable.circular_battery_37, R.drawable.circular_battery_38, R.drawable.circular_battery_39, R.drawable.circular_battery_40, R.drawable.circular_battery_41, R.drawable.circular_battery_42, R.drawable.circular_battery_43, R.drawable.circular_battery_44, R.drawable.circular_battery_45, R.drawable.circular_battery_46, R.drawable.circular_battery_47, R.drawable.circular_battery_48, R.drawable.circular_battery_49, R.drawable.circular_battery_50, R.drawable.circular_battery_51, R.drawable.circular_battery_52, R.drawable.circular_battery_53, R.drawable.circular_battery_54, R.drawable.circular_battery_55, R.drawable.circular_battery_56, R.drawable.circular_battery_57, R.drawable.circular_battery_58, R.drawable.circular_battery_59, R.drawable.circular_battery_60, R.drawable.circular_battery_61, R.drawable.circular_battery_62, R.drawable.circular_battery_63, R.drawable.circular_battery_64, R.drawable.circular_battery_65, R.drawable.circular_battery_66, R.drawable.circular_battery_67, R.drawable.circular_battery_68, R.drawable.circular_battery_69, R.drawable.circular_battery_70, R.drawable.circular_battery_71, R.drawable.circular_battery_72, R.drawable.circular_battery_73, R.drawable.circular_battery_74, R.drawable.circular_battery_75, R.drawable.circular_battery_76, R.drawable.circular_battery_77, R.drawable.circular_battery_78, R.drawable.circular_battery_79, R.drawable.circular_battery_80, R.drawable.circular_battery_81, R.drawable.circular_battery_82, R.drawable.circular_battery_83, R.drawable.circular_battery_84, R.drawable.circular_battery_85, R.drawable.circular_battery_86, R.drawable.circular_battery_87, R.drawable.circular_battery_88, R.drawable.circular_battery_89, R.drawable.circular_battery_90, R.drawable.circular_battery_91, R.drawable.circular_battery_92, R.drawable.circular_battery_93, R.drawable.circular_battery_94, R.drawable.circular_battery_95, R.drawable.circular_battery_96, R.drawable.circular_battery_97, R.drawable.circular_battery_98, R.drawable.circular_battery_99, R.drawable.circular_battery_100, R.drawable.circular_battery_f, R.drawable.circular_battery_under, R.drawable.circular_battery_over, R.drawable.circular_battery_charge },
	};
	
	/**
	 * Clear-white theme table, with the same slot layout and burning-row rule as
	 * circularBatteryIcons. Its burning row 0 reuses the circular burning drawables except at slot
	 * 101, while row 1 is its own clear-white set; both rows hold 105 entries, of which indices
	 * 0..103 are reachable.
	 */
	static final int clearWhiteBatteryIcons[][] = {
		{ R.drawable.circular_battery_b_0, R.drawable.circular_battery_b_1, R.drawable.circular_battery_b_2, R.drawable.circular_battery_b_3, R.drawable.circular_battery_b_4, R.drawable.circular_battery_b_5, R.drawable.circular_battery_b_6, R.drawable.circular_battery_b_7, R.drawable.circular_battery_b_8, R.drawable.circular_battery_b_9, R.drawable.circular_battery_b_10, R.drawable.circular_battery_b_11, R.drawable.circular_battery_b_12, R.drawable.circular_battery_b_13, R.drawable.circular_battery_b_14, R.drawable.circular_battery_b_15, R.drawable.circular_battery_b_16, R.drawable.circular_battery_b_17, R.drawable.circular_battery_b_18, R.drawable.circular_battery_b_19, R.drawable.circular_battery_b_20, R.drawable.circular_battery_b_21, R.drawable.circular_battery_b_22, R.drawable.circular_battery_b_23, R.drawable.circular_battery_b_24, R.drawable.circular_battery_b_25, R.drawable.circular_battery_b_26, R.drawable.circular_battery_b_27, R.drawable.circular_battery_b_28, R.drawable.circular_battery_b_29, R.drawable.circular_battery_b_30, R.drawable.circular_battery_b_31, R.drawable.circular_battery_b_32, R.drawable.circular_battery_b_33, R.drawable.circular_battery_b_34, R.drawable.circular_battery_b_35, R.drawable.circular_battery_b_36, R.drawable.circular_battery_b_37, R.drawable.circular_battery_b_38, R.drawable.circular_battery_b_39, R.drawable.circular_battery_b_40, R.drawable.circular_battery_b_41, R.drawable.circular_battery_b_42, R.drawable.circular_battery_b_43, R.drawable.circular_battery_b_44, R.drawable.circular_battery_b_45, R.drawable.circular_battery_b_46, R.drawable.circular_battery_b_47, R.drawable.circular_battery_b_48, R.drawable.circular_battery_b_49, R.drawable.circular_battery_b_50, R.drawable.circular_battery_b_51, R.drawable.circular_battery_b_52, R.drawable.circular_battery_b_53, R.drawable.circular_battery_b_54, R.drawable.circular_battery_b_55, R.drawable.circular_battery_b_56, R.drawable.circular_battery_b_57, R.drawable.circular_battery_b_58, R.drawable.circular_battery_b_59, R.drawable.circular_battery_b_60, R.drawable.circular_battery_b_61, R.drawable.circular_battery_b_62, R.drawable.circular_battery_b_63, R.drawable.circular_battery_b_64, R.drawable.circular_battery_b_65, R.drawable.circular_battery_b_66, R.drawable.circular_battery_b_67, R.drawable.circular_battery_b_68, R.drawable.circular_battery_b_69, R.drawable.circular_battery_b_70, R.drawable.circular_battery_b_71, R.drawable.circular_battery_b_72, R.drawable.circular_battery_b_73, R.drawable.circular_battery_b_74, R.drawable.circular_battery_b_75, R.drawable.circular_battery_b_76, R.drawable.circular_battery_b_77, R.drawable.circular_battery_b_78, R.drawable.circular_battery_b_79, R.drawable.circular_battery_b_80, R.drawable.circular_battery_b_81, R.drawable.circular_battery_b_82, R.drawable.circular_battery_b_83, R.drawable.circular_battery_b_84, R.drawable.circular_battery_b_85, R.drawable.circular_battery_b_86, R.drawable.circular_battery_b_87, R.drawable.circular_battery_b_88, R.drawable.circular_battery_b_89, R.drawable.circular_battery_b_90, R.drawable.circular_battery_b_91, R.drawable.circular_battery_b_92, R.drawable.circular_battery_b_93, R.drawable.circular_battery_b_94, R.drawable.circular_battery_b_95, R.drawable.circular_battery_b_96, R.drawable.circular_battery_b_97, R.drawable.circular_battery_b_98, R.drawable.circular_battery_b_99, R.drawable.circular_battery_b_100, R.drawable.clrwhite_battery_f, R.drawable.circular_battery_b_under, R.drawable.circular_battery_b_over, R.drawable.circular_battery_b_charge },
		{ R.drawable.clrwhite_battery_0, R.drawable.clrwhite_battery_1, R.drawable.clrwhite_battery_2, R.drawable.clrwhite_battery_3, R.drawable.clrwhite_battery_4, R.drawable.clrwhite_battery_5, R.drawable.clrwhite_battery_6, R.drawable.clrwhite_battery_7, R.drawable.clrwhite_battery_8, R.drawable.clrwhite_battery_9, R.drawable.clrwhite_battery_10, R.drawable.clrwhite_battery_11, R.drawable.clrwhite_battery_12, R.drawable.clrwhite_battery_13, R.drawable.clrwhite_battery_14, R.drawable.clrwhite_battery_15, R.drawable.clrwhite_battery_16, R.drawable.clrwhite_battery_17, R.drawable.clrwhite_battery_18, R.drawable.clrwhite_battery_19, R.drawable.clrwhite_battery_20, R.drawable.clrwhite_battery_21, R.drawable.clrwhite_battery_22, R.drawable.clrwhite_battery_23, R.drawable.clrwhite_battery_24, R.drawable.clrwhite_battery_25, R.drawable.clrwhite_battery_26, R.drawable.clrwhite_battery_27, R.drawable.clrwhite_battery_28, R.drawable.clrwhite_battery_29, R.drawable.clrwhite_battery_30, R.drawable.clrwhite_battery_31, R.drawable.clrwhite_battery_32, R.drawable.clrwhite_battery_33, R.drawable.clrwhite_battery_34, R.drawable.clrwhite_battery_35, R.drawable.clrwhite_battery_36, R.drawable.clrwhite_battery_37, R.drawable.clrwhite_battery_38, R.drawable.clrwhite_battery_39, R.drawable.clrwhite_battery_40, R.drawable.clrwhite_battery_41, R.drawable.clrwhite_battery_42, R.drawable.clrwhite_battery_43, R.drawable.clrwhite_battery_44, R.drawable.clrwhite_battery_45, R.drawable.clrwhite_battery_46, R.drawable.clrwhite_battery_47, R.drawable.clrwhite_battery_48, R.drawable.clrwhite_battery_49, R.drawable.clrwhite_battery_50, R.drawable.clrwhite_battery_51, R.drawable.clrwhite_battery_52, R.drawable.clrwhite_battery_53, R.drawable.clrwhite_battery_54, R.drawable.clrwhite_battery_55, R.drawable.clrwhite_battery_56, R.drawable.clrwhite_battery_57, R.drawable.clrwhite_battery_58, R.drawable.clrwhite_battery_59, R.drawable.clrwhite_battery_60, R.drawable.clrwhite_battery_61, R.drawable.clrwhite_battery_62, R.drawable.clrwhite_battery_63, R.drawable.clrwhite_battery_64, R.drawable.clrwhite_battery_65, R.drawable.clrwhite_battery_66, R.drawable.clrwhite_battery_67, R.drawable.clrwhite_battery_68, R.drawable.clrwhite_battery_69, R.drawable.clrwhite_battery_70, R.drawable.clrwhite_battery_71, R.drawable.clrwhite_battery_72, R.drawable.clrwhite_battery_73, R.drawable.clrwhite_battery_74, R.drawable.clrwhite_battery_75, R.drawable.clrwhite_battery_76, R.drawable.clrwhite_battery_77, R.drawable.clrwhite_battery_78, R.drawable.clrwhite_battery_79, R.drawable.clrwhite_battery_80, R.drawable.clrwhite_battery_81, R.drawable.clrwhite_battery_82, R.drawable.clrwhite_battery_83, R.drawable.clrwhite_battery_84, R.drawable.clrwhite_battery_85, R.drawable.clrwhite_battery_86, R.drawable.clrwhite_battery_87, R.drawable.clrwhite_battery_88, R.drawable.clrwhite_battery_89, R.drawable.clrwhite_battery_90, R.drawable.clrwhite_battery_91, R.drawable.clrwhite_battery_92, R.drawable.clrwhite_battery_93, R.drawable.clrwhite_battery_94, R.drawable.clrwhite_battery_95, R.drawable.clrwhite_battery_96, R.drawable.clrwhite_battery_97, R.drawable.clrwhite_battery_98, R.drawable.clrwhite_battery_99, R.drawable.clrwhite_battery_100, R.drawable.clrwhite_battery_f, R.drawable.clrwhite_battery_under, R.drawable.clrwhite_battery_over, R.drawable.clrwhite_battery_charge },
	};

}
