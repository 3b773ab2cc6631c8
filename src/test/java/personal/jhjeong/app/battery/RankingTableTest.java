/*
 * Robolectric tests for the device and app usage panels of BatteryActivityS and the RankingTable
 * shares behind them. Each test plugs the device in, starts the service and unplugs it, so the
 * service records the unplug and logs screen, Wi-Fi, CPU and battery events in its powerLog
 * database. pass() moves both the row stamps and the looper clock, and app() registers usage
 * stats, so the shares can be computed as exact fractions of the time since the unplug. The tests
 * then open the panels, read the list rows and chart slices, pick colours and check the details
 * popup, and finally check what charging and the next unplug do to the lists.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

/**
 * The device and app usage panels of the main screen and the RankingTable rules under them. The
 * service records the unplug and the events; time passes through pass(), the device's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTableTest {
	/**
	 * One minute in milliseconds, the unit of every pass() and foreground time here.
	 */
	static final long MIN = 60000L;
	/**
	 * Kept so pass() and the tests can reach its powerLog database.
	 */
	BatteryService service;
	BatteryActivityS activity;

	/** Plugged, the service started, the screen as given, then unplugged. */
	private void unplug(boolean screenOn) {
		// The screen state is sent while plugged, so the unplug is recorded with the screen
		// already on or off.
		DeviceHost.reset();
		DeviceHost.battery(80, 1, 300);
		service = DeviceHost.startService().get();
		screen(screenOn);
		DeviceHost.battery(80, 0, 300);
	}

	private void open() {
		activity = Robolectric.buildActivity(BatteryActivityS.class).setup().get();
		DeviceHost.idle(0);
	}

	private void screen(boolean on) {
		// The broadcast is followed by idle(0) so the service's receiver logs it before the next
		// step.
		DeviceHost.app().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		DeviceHost.idle(0);
	}

	/**
	 * Time passes. Robolectric moves elapsedRealtime but not the wall clock that stamps the rows, so
	 * the stored stamps move back as far as the wall clock would have moved on.
	 */
	private void pass(long ms) {
		// All four tables shift together, so the gaps between rows in different tables stay the
		// same.
		for (String table : new String[] { "screen", "wifi", "cpu", "battery" })
			service.powerLog.db.execSQL("UPDATE " + table + " SET eventTime = eventTime - ?", new Object[] { ms });
		DeviceHost.idle(ms);
	}

	/** An installed app with a label and an icon, and its foreground time since a while ago. */
	private static Drawable app(String pkg, String label, long foreground) {
		// With a null label nothing is installed and no icon is returned, but usage is still
		// recorded under the package name.
		Drawable icon = label == null ? null : DeviceHost.install(pkg, label);
		long now = System.currentTimeMillis();
		// Each app gets a 20 minute usage window ending now with the given foreground time.
		shadowOf((UsageStatsManager) DeviceHost.app().getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
				UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(now - 20 * MIN).setLastTimeStamp(now)
						.setTotalTimeInForeground(foreground).build());
		return icon;
	}

	/** The rows of a list as "name percent", or the caption's text. */
	private static List<String> rows(View list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View row = ((ViewGroup) list).getChildAt(i);
			// A plain TextView child is a caption; any other child is a row with name and percent
			// views.
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.percent)).getText());
		}
		return rows;
	}

	/** Picks a new hue for the swatch in the colour picker and saves it; returns the colour. */
	private static int pick(View swatch) {
		int before = ((ColorDrawable) swatch.getBackground()).getColor();
		swatch.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A touch at the picker's corner is enough to change the hue; the assertNotEquals below
		// guards that it did.
		dialog.findViewById(R.id.cp_color).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		DeviceHost.idle(0);
		int color = ((ColorDrawable) swatch.getBackground()).getColor();
		assertNotEquals(before, color);
		return color;
	}

	@Test
	public void devicePanelShowsSharesSinceUnplugAndSavesColours() {
		unplug(true);
		open();
		service.powerLog.insertWifiStatus(2); // counts only once the screen is off
		// The 12 minutes split as 6 screen on, 3 Wi-Fi on and 3 CPU at 40%, which is 1.2 CPU
		// minutes.
		pass(6 * MIN); // screen on
		screen(false);
		pass(3 * MIN); // Wi-Fi on
		service.powerLog.insertWifiStatus(0);
		service.powerLog.insertCpuStatus(40);
		pass(3 * MIN); // CPU at 40%
		activity.findViewById(R.id.deviceTitle).performClick();
		DeviceHost.idle(0);

		assertEquals(View.VISIBLE, activity.deviceView.getVisibility());
		// 6/12 = 50%, 3/12 = 25%, 1.2/12 = 10%, and the remaining 1.8/12 = 15% goes to Others.
		assertEquals(List.of("Screen on 50.0%", "Wi-Fi on 25.0%", "CPU 10.0%", "Others 15.0%"), rows(activity.deviceListView));
		assertEquals(50f, activity.deviceChart.slicePercents[0], 0.1f);
		// Others is chart slot 4, while the list shows only the four rows that exist.
		assertEquals(15f, activity.deviceChart.slicePercents[4], 0.1f);
		// Row 1 is Wi-Fi, so its colour is saved as devColor1 and painted on chart slice 1.
		int color = pick(((ViewGroup) activity.deviceListView).getChildAt(1).findViewById(R.id.color));
		assertEquals(color, activity.prefs.getInt("devColor1", 0));
		assertEquals(color, activity.deviceChart.slicePaints[1].getColor());
	}

	@Test
	public void appPanelShowsAppsAndTheirDetails() {
		unplug(true);
		// Foreground times of 6, 3 and 1 minutes total 10, giving 60%, 30% and 10%, with 0% left
		// for Others.
		Drawable mail = app("com.example.mail", "Mail", 6 * MIN);
		app("com.example.maps", "Maps", 3 * MIN);
		app("com.example.clock", "Clock", MIN);
		open();
		pass(12 * MIN); // screen on throughout
		activity.findViewById(R.id.applicationTitle).performClick();
		DeviceHost.idle(0);

		assertEquals(List.of("Mail 60.0%", "Maps 30.0%", "Clock 10.0%", "Others 0.0%"), rows(activity.appListView));
		View first = ((ViewGroup) activity.appListView).getChildAt(0);
		assertSame(mail, ((ImageView) first.findViewById(R.id.icon)).getDrawable());
		assertEquals(60f, activity.appChart.slicePercents[0], 0.01f);
		int color = pick(first.findViewById(R.id.color));
		assertEquals(color, activity.prefs.getInt("appColor0", 0));
		assertEquals(color, activity.appChart.slicePaints[0].getColor());

		first.findViewById(R.id.name).performClick();
		View popup = activity.detailsPopup.popup.getContentView();
		assertTrue(activity.detailsPopup.popup.isShowing());
		assertEquals("(com.example.mail)", ((TextView) popup.findViewById(R.id.package_)).getText().toString());
		assertEquals("CPU time: < 1m", ((TextView) popup.findViewById(R.id.cpuPortion)).getText().toString());
		assertEquals("Foreground time: 6m", ((TextView) popup.findViewById(R.id.screenPortion)).getText().toString());
		// share of all foreground time, and of the 12 screen-on minutes
		assertEquals(60f, ((PercentBarView) ((ViewGroup) popup.findViewById(R.id.cpuBar)).getChildAt(0)).percent, 0.01f);
		assertEquals(50f, ((PercentBarView) ((ViewGroup) popup.findViewById(R.id.screenBar)).getChildAt(0)).percent, 0.1f);
	}

	@Test
	public void sharesCountEachMomentOnceSinceTheUnplug() {
		DeviceHost.reset();
		DeviceHost.battery(80, 1, 300);
		service = DeviceHost.startService().get();
		screen(true);
		// The screen is turned off before the unplug, so these 2 on-minutes fall outside the
		// counted span.
		pass(2 * MIN); // screen on before the unplug does not count
		screen(false);
		DeviceHost.battery(80, 0, 300);
		app("com.example.mail", "Mail", 3 * MIN);
		app("com.example.gone", null, MIN); // uninstalled since: its package name stands
		app("com.example.idle", "Idle", 0L);
		open();
		service.powerLog.insertWifiStatus(1); // on without an address
		pass(2 * MIN);
		service.powerLog.insertWifiStatus(0);
		service.powerLog.insertCpuStatus(40);
		// Over 10 counted minutes: Wi-Fi on for 2, CPU at 40% for 5 and at 90% for 3.
		pass(5 * MIN);
		service.powerLog.insertCpuStatus(90);
		pass(3 * MIN);

		ArrayList devices = activity.ranking.getTopDevices(activity.getPackageManager(), 3);
		assertEquals(2, devices.size());
		// CPU is 0.4 × 5 + 0.9 × 3 = 4.7 of 10 minutes, 47%; Wi-Fi is 2 of 10, 20%; screen on has
		// no share and is absent.
		assertEquals("CPU", ((BatteryStatus2) devices.get(0)).subtitle); // (2 + 2.7) of 10 minutes
		assertEquals(47f, ((BatteryStatus2) devices.get(0)).scale, 0.05f);
		assertEquals("Wi-Fi on", ((BatteryStatus2) devices.get(1)).subtitle);
		assertEquals(20f, ((BatteryStatus2) devices.get(1)).scale, 0.05f);

		ArrayList apps = activity.ranking.getTopApps(activity.getPackageManager(), 3);
		// The idle app with 0 foreground time is absent; Mail's 3 and the gone app's 1 minute
		// total 4.
		assertEquals(2, apps.size());
		BatteryStatus2 gone = (BatteryStatus2) apps.get(1);
		assertEquals("com.example.gone", gone.subtitle);
		// 1 of the 4 foreground minutes is 25%, and its endTime holds that 1 minute.
		assertEquals(25f, gone.scale, 0.001f);
		assertEquals(MIN, gone.endTime);
		assertEquals(4 * MIN, activity.ranking.totals.endTime);
		assertEquals(4 * MIN, activity.ranking.totals.scale, 1f);
	}

	@Test
	public void chargingShowsChargingTextAndTheNextUnplugBuildsTheListsAgain() throws Exception {
		unplug(true);
		pass(6 * MIN);
		PreferenceManager.getDefaultSharedPreferences(DeviceHost.app()).edit().putInt("lockPattern", 3).commit();
		open(); // both panels open at startup; no usage access
		// Waits in real time, up to 500 × 10 ms = 5 s, running the looper each turn, until the app
		// panel becomes visible.
		for (int i = 0; i < 500 && activity.applicationView.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			DeviceHost.idle(0);
		}
		// Only the 6 screen-on minutes have passed since the unplug, so screen on holds the whole
		// share.
		assertEquals(List.of("Screen on 100.0%", "Others 0.0%"), rows(activity.deviceListView));
		assertEquals(List.of("No data yet"), rows(activity.appListView));
		assertTrue(activity.ranking.running);
		assertFalse(activity.ranking.isStale(true));

		DeviceHost.battery(80, 1, 300);
		assertEquals(List.of("Not collected while charging"), rows(activity.deviceListView));
		assertEquals(List.of("Not collected while charging"), rows(activity.appListView));
		// While charging, the device chart is entirely slot 4 and the app chart entirely slot 11.
		assertEquals(100f, activity.deviceChart.slicePercents[4], 0f);
		assertEquals(100f, activity.appChart.slicePercents[11], 0f);
		assertTrue(activity.ranking.isStale(true));
		assertFalse(activity.ranking.running);

		DeviceHost.battery(79, 0, 300); // built again for this unplug
		assertNotEquals(List.of("Not collected while charging"), rows(activity.deviceListView));
		assertEquals(List.of("No data yet"), rows(activity.appListView));
		assertFalse(activity.ranking.isStale(true));
		assertTrue(activity.ranking.running);
		// The rebuilt table starts at the new unplug, with unpluggedTime multiplied by 1000.
		assertEquals(BatteryService.unpluggedStats.unpluggedTime * 1000L, activity.ranking.startMicros);
	}
}
