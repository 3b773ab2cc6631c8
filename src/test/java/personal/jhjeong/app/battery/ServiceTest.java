/*
 * Drives BatteryService through DeviceHost's battery, screen and Wi-Fi broadcasts and its idle
 * clock, then checks the service's power-log database, the home-screen widget views it fills and
 * the preferences it writes. Battery broadcasts feed the static estimation and rate learning
 * between unplug and plug-in; screen and Wi-Fi broadcasts each add a log row; periodic samples
 * every 15 minutes add CPU rows and usage counts. Widgets must be created and readings sent before
 * startService so the first refresh has both. Helpers read row counts, texts and image resource
 * ids from the views and database the service owns.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

/** The background service's jobs, from the battery, screen and Wi-Fi broadcasts it receives. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * One hour in milliseconds, for DeviceHost.idle and for row timestamps.
	 */
	static final long HOUR = 3600000L;
	ShadowAppWidgetManager widgets;
	SharedPreferences prefs;
	BatteryService service;

	@Before
	public void setUp() {
		DeviceHost.reset();
		widgets = shadowOf(AppWidgetManager.getInstance(DeviceHost.app()));
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
	}

	long rows(String table) {
		// Counts the rows of one table in the service's own log database; service must be set
		// first.
		return DatabaseUtils.queryNumEntries(service.powerLog.db, table);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int image(View view, int id) {
		// The resource id the ImageView's drawable was created from, as recorded by the
		// Robolectric shadow.
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void batteryBroadcastUpdatesEstimateLogsRowsAndRefreshesWidgets() {
		// The widgets exist before the service starts, so its first refresh fills both layouts.
		int small = widgets.createWidget(BatteryWidget.class, R.layout.widget);
		int large = widgets.createWidget(BatteryWidget2x2.class, R.layout.widget2x2);
		service = DeviceHost.startService().get();
		DeviceHost.battery(50, 0, 300);

		// 800 minutes shows as "13h", the whole hours of 800 / 60.
		assertEquals(800, BatteryService.estimation.remainingTime); // 50 % x 960 s
		assertEquals(1, rows("battery"));
		// One battery broadcast adds a single row to the battery table and a single row to the cpu
		// table.
		assertEquals(1, rows("cpu"));
		for (int id : new int[] { small, large }) {
			View view = widgets.getViewFor(id);
			assertEquals("50", text(view, R.id.Left));
			assertEquals("13h", text(view, R.id.Estimation));
			assertEquals("30.0°C", text(view, R.id.Temperature));
			// The burn mark stays hidden at the default drain rate.
			assertEquals(View.INVISIBLE, view.findViewById(R.id.Burn).getVisibility());
			assertEquals(R.drawable.battery45_55, image(view, R.id.Battery));
		}
		DeviceHost.battery(49, 0, 300);
		assertEquals("49", text(widgets.getViewFor(large), R.id.Left));
		assertEquals(2, rows("battery"));
	}

	@Test
	public void plugInAfterFourHoursUnpluggedLearnsSecondsPerPercent() {
		// Starting plugged makes the unplug at 50 % a real change, which stores unpluggedPercent
		// and unpluggedTime.
		DeviceHost.battery(60, 1, 300);
		service = DeviceHost.startService().get();
		DeviceHost.battery(50, 0, 300);
		assertEquals(50, prefs.getInt("unpluggedPercent", 0));
		assertTrue(prefs.getLong("unpluggedTime", 0) > 0);

		DeviceHost.idle(4 * HOUR);
		DeviceHost.battery(40, 1, 300);
		// 14400 s for 10 % is 1440, held to 960 x 1.2 = 1152, blended 1:15: (1152 + 14400) / 16
		assertEquals(972, prefs.getInt("seconds_per_percent", 0));
		assertEquals(972, BatteryService.secondsPerPercent);
		// The plug-in clears unpluggedTime, so the next window starts only at the next unplug.
		assertEquals(0, prefs.getLong("unpluggedTime", -1));
	}

	@Test
	public void rateLearningKeepsToItsWindowAndClamp() {
		// The stored rate is 1000 s per percent; the 2-hour window below is too short to change
		// it.
		prefs.edit().putInt("seconds_per_percent", 1000).commit();
		DeviceHost.battery(60, 1, 300);
		service = DeviceHost.startService().get();
		DeviceHost.battery(50, 0, 300);
		DeviceHost.idle(2 * HOUR); // under 3 h: nothing learned
		DeviceHost.battery(40, 1, 300);
		assertEquals(1000, prefs.getInt("seconds_per_percent", 0));

		// Unplugging again at 90 % opens a new window after the plug-in at 40 %.
		DeviceHost.battery(90, 0, 300);
		DeviceHost.idle(4 * HOUR); // 14400 s for 80 % is 180, held to 800: (800 + 15000) / 16
		DeviceHost.battery(10, 1, 300);
		assertEquals(987, prefs.getInt("seconds_per_percent", 0));

		DeviceHost.battery(50, 0, 300);
		ShadowSystemClock.advanceBy(Duration.ofDays(6)); // over 5 days: nothing learned
		DeviceHost.battery(40, 1, 300);
		assertEquals(987, prefs.getInt("seconds_per_percent", 0));
	}

	@Test
	public void serviceStartedAgainEstimatesFromTheStoredRate() {
		// The stored rate is 1800 and the remembered power source equals the reading's, so the
		// estimate is built from that rate.
		prefs.edit().putInt("seconds_per_percent", 1800).putInt("previousPowerSource", 0).commit();
		DeviceHost.battery(63, 0, 300); // still on battery, in a new process
		DeviceHost.startService();
		assertEquals(1890, BatteryService.estimation.remainingTime); // 63 % x 1800 s / 60
	}

	@Test
	public void screenAndWifiChangesAddOneRowEach() throws Exception {
		DeviceHost.battery(50, 0, 300);
		service = DeviceHost.startService().get();
		service.onStartCommand(null, 0, 2); // a second start registers nothing twice
		DeviceHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		DeviceHost.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		DeviceHost.idle(0);
		assertEquals(1, rows("screen"));
		assertEquals(1, rows("wifi"));
		assertTrue(service.ready);
		// The screen-off broadcast reaches the static screenStatus as well as the log.
		assertFalse(BatteryService.screenStatus.screenOn);

		WifiManager wifi = (WifiManager) DeviceHost.app().getSystemService("wifi");
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A non-zero address with the connection info makes the next network broadcast log the
		// connected status.
		shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 0, 2 }));
		shadowOf(wifi).setConnectionInfo(info);
		DeviceHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		DeviceHost.idle(0);
		wifi.setWifiEnabled(false);
		DeviceHost.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		DeviceHost.idle(0);
		// 1 on without an address, 2 connected, 0 off
		assertEquals("1,2,0", DatabaseUtils.stringForQuery(service.powerLog.db, "select group_concat(status) from wifi", null));
	}

	@Test
	public void usageIsSampledAtEachChangeAndEveryFifteenMinutes() {
		String app = "com.example.app";
		// The launcher entry lets the app in front resolve to its activity, giving the usage key
		// package, "|||", activity.
		ReceiverTest.inFront(app);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = app;
		launcher.activityInfo.name = app + ".Main";
		shadowOf(DeviceHost.app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), launcher);
		DeviceHost.battery(50, 0, 300);
		service = DeviceHost.startService().get();
		SharedPreferences usage = DeviceHost.app().getSharedPreferences("todayUsage", 0);
		String key = app + "|||" + app + ".Main";
		// The sample taken at service start adds 12 for the app in front.
		assertEquals(12, usage.getInt(key, 0));

		DeviceHost.idle(15 * 60000L);
		// Each 15-minute idle adds another 12 and another cpu row.
		assertEquals(24, usage.getInt(key, 0));
		assertEquals(2, rows("cpu"));
		DeviceHost.idle(15 * 60000L);
		assertEquals(36, usage.getInt(key, 0));
		assertEquals(3, rows("cpu"));

		// With the screen off, the next sample takes the recent tasks once; a package new to them
		// weighs 12. Storing their order is the service's own write: no settings refresh.
		View toast = BatteryService.toastView;
		sampleRecentTasks(app);
		DeviceHost.idle(15 * 60000L);
		assertEquals(48, usage.getInt(key, 0));
		assertEquals(app + ";", prefs.getString("recentHistory", ""));
		// The same toastView object means the service did not rebuild its settings after writing
		// recentHistory.
		assertSame(toast, BatteryService.toastView);
	}

	/** The screen goes off with these recent tasks, and the next periodic sample records them. */
	static void sampleRecentTasks(String... packages) {
		List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
		for (String pkg : packages) {
			ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
			task.baseIntent = new Intent().setClassName(pkg, pkg + ".Main");
			tasks.add(task);
		}
		shadowOf((ActivityManager) DeviceHost.app().getSystemService("activity")).setRecentTasks(tasks);
		DeviceHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		DeviceHost.idle(15 * 60000L);
	}

	@Test
	public void recentTasksKeepTheirOrderAndAMoveForwardWeighsTwelve() {
		String mail = "com.example.mail", maps = "com.example.maps", news = "com.example.news";
		for (String app : new String[] { mail, maps, news }) DeviceHost.install(app, app);
		DeviceHost.battery(50, 0, 300);
		service = DeviceHost.startService().get();
		SharedPreferences usage = DeviceHost.app().getSharedPreferences("todayUsage", 0);

		sampleRecentTasks(mail, maps, news);
		// recentHistory keeps the packages in their recent order, each followed by ";".
		assertEquals(mail + ";" + maps + ";" + news + ";", prefs.getString("recentHistory", ""));
		// The home screen, left out, comes first; news moved ahead of maps.
		sampleRecentTasks(DeviceHost.HOME, mail, news, maps);
		assertEquals(24, usage.getInt(mail + "|||" + mail + ".Main", 0));
		assertEquals(24, usage.getInt(news + "|||" + news + ".Main", 0));
		// news, moved ahead of maps, reaches 24, while maps gains only 2 over its first 12.
		assertEquals(14, usage.getInt(maps + "|||" + maps + ".Main", 0));
	}

	@Test
	public void chargingCyclesTheFiveFramesAndFullPrunesOldRows() {
		int id = widgets.createWidget(BatteryWidget.class, R.layout.widget);
		DeviceHost.battery(80, 1, 300);
		service = DeviceHost.startService().get();
		View view = widgets.getViewFor(id);
		// The expected frames in order; a 3-second idle per frame, and the fifth is where the
		// cycle wraps.
		int[] frames = { R.drawable.battery1, R.drawable.battery2, R.drawable.battery75_85, R.drawable.battery95_100, R.drawable.battery0 };
		for (int frame : frames) { // a frame every 3 s, wrapping after five
			DeviceHost.idle(3000);
			assertEquals(frame, image(view, R.id.Battery));
		}

		// Rows 51 hours old are inserted into every log table, with a matching entry in the usage
		// log keyed by that time.
		long old = System.currentTimeMillis() - 51 * HOUR;
		for (String table : new String[] { "battery", "cpu", "screen", "wifi" }) {
			ContentValues values = new ContentValues();
			values.put("eventTime", old);
			service.powerLog.db.insert(table, null, values);
		}
		long battery = rows("battery");
		SharedPreferences log = DeviceHost.app().getSharedPreferences("todayUsageLog", 0);
		log.edit().putString(String.valueOf(old), "300 ").commit();
		// A usage count that reaching full charge must clear.
		DeviceHost.app().getSharedPreferences("todayUsage", 0).edit().putInt("a|||b", 12).commit();
		DeviceHost.battery(100, 1, 300);
		// The level 100 reading while plugged triggers the pruning; the 3-second idle lets the
		// service finish before the checks.
		DeviceHost.idle(3000);

		assertEquals(battery, rows("battery")); // the old row out, the 100 % row in
		for (String table : new String[] { "screen", "wifi" })
			assertEquals(0, rows(table));
		assertFalse(log.contains(String.valueOf(old)));
		assertTrue(DeviceHost.app().getSharedPreferences("todayUsage", 0).getAll().isEmpty());
		// At full charge the widget shows the static top-band icon instead of a charging frame.
		assertEquals(R.drawable.battery95_100, image(view, R.id.Battery));
		// No message with what 2 stays queued on the service's handler after full charge.
		assertFalse(service.handler.hasMessages(2));
	}

	@Test
	public void settingsChangesReachTheService() {
		int id = widgets.createWidget(BatteryWidget2.class, R.layout.widget2);
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		View view = widgets.getViewFor(id);

		prefs.edit().putInt("bkColor", Color.YELLOW).putInt("fontColor", 0x80FF0000).commit(); // text, background
		assertEquals(Color.YELLOW, ((TextView) view.findViewById(R.id.TextLevel)).getCurrentTextColor());
		Bitmap shadow = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.rightShadow)).getDrawable()).getBitmap();
		// The background alpha 0x80 = 128 scales the shadow's alpha to 128 × 128 / 255 = 64.
		assertEquals(0x80 * 128 / 255, Color.alpha(shadow.getPixel(0, 0))); // the panel's shadow follows its alpha
		prefs.edit().putString("temperatureType", "1").commit();
		// The service shows 30.0 °C, which is 86.0 °F once the setting is "1".
		assertEquals("86.0°F", text(view, R.id.TextTemperature));
		prefs.edit().putString("timeSensitivity", "0").putString("remainingTime", "1").commit();
		// timeSensitivity "0" gives a smoothing factor of 6, and remainingTime "1" turns
		// calibration off.
		assertEquals(6, BatteryService.estimation.smoothingFactor);
		assertFalse(BatteryService.estimation.calibrated);
	}
}
