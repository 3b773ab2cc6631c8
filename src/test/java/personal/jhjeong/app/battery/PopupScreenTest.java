/*
 * Robolectric tests for BatteryActivity, the popup screen opened from the service's click intent
 * while "transparentWindow" is set. setUp starts the service with a 50% reading, keeps the intent
 * the widget tap fires and fixes the available memory. open() builds each activity through its
 * whole lifecycle from that intent, and DeviceHost.idle then runs its timed updates. The tests
 * cover the battery texts, the CPU and memory pies, the charging animation, the panels that fold
 * and stay folded, the history popup and its purge of old events, the estimate text and the
 * refusal counter kept in "applicationLicensing".
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The popup screen (BatteryActivity), which the widget tap opens when "transparentWindow" is set. */
@RunWith(RobolectricTestRunner.class)
public class PopupScreenTest {
	SharedPreferences prefs;
	/**
	 * The intent saved inside the service's click PendingIntent, used to launch every activity in
	 * these tests.
	 */
	Intent tap;

	@Before
	public void setUp() {
		DeviceHost.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
		prefs.edit().putBoolean("transparentWindow", true).commit();
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		tap = shadowOf(BatteryService.getClickIntent(DeviceHost.app())).getSavedIntent();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Shifting by 10 turns 1,200,000 KiB into bytes; the screen later shows 1200000 / 1024 =
		// 1171 MB available.
		memory.availMem = 1200000L << 10;
		shadowOf((ActivityManager) DeviceHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
	}

	BatteryActivity open() {
		BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class, tap).setup().get();
		// Set after setup, so only the pie refreshes that run later use this total.
		activity.memoryStats.totalMemory = 24000000; // a device's /proc/meminfo: 24 GB
		return activity;
	}

	/**
	 * Drawables are compared by the resource id they were created from, not by instance.
	 */
	static int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the bar image and draws the history it opens. */
	static View history(BatteryActivity activity) {
		activity.findViewById(R.id.imageViewBar).performClick();
		View history = activity.historyLayout;
		// A fixed 800 × 300 size lets the history lay out and draw off screen.
		history.measure(0, 0);
		history.layout(0, 0, 800, 300);
		history.draw(new Canvas(Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888)));
		return history;
	}

	@Test
	public void popupScreenShowsBatteryPiesPanelsHistoryAndMenus() {
		assertEquals(BatteryActivity.class.getName(), tap.getComponent().getClassName());
		BatteryActivity activity = open();
		// 1.5 s lets the posted first updates and the first refusal handling run.
		DeviceHost.idle(1500);
		assertEquals("50", activity.leftText.getText().toString());
		assertEquals("Li-ion", activity.technologyText.getText().toString());
		assertEquals("4.012 V", activity.voltageText.getText().toString());
		assertEquals("30.0°C", activity.temperatureText.getText().toString());
		assertEquals(BatteryService.getBatteryIconResource(50), resId(activity.batteryImage));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativePerf).getVisibility());
		assertEquals(1, prefs.getInt("applicationLicensing", 0)); // the stand-in refused once

		// the CPU pie refreshes every 3 s, the memory pie on every 7th tick
		DeviceHost.idle(21000);
		// 21 s is seven 3 s ticks, so the memory pie has been refreshed at least once.
		assertEquals(String.valueOf(activity.cpuStats.userPercent[0]), activity.cpuUserText.getText().toString());
		assertTrue(activity.cpuUsageText.getText().toString().startsWith(activity.cpuStats.userPercent[0] + activity.cpuStats.systemPercent[0] + "%"));
		// Available 1,200,000 KiB of 24,000,000 KiB total is 5% free, hence the 95 level asserted
		// next.
		assertEquals("1171", activity.memAvailableText.getText().toString());
		assertEquals(95, activity.memPieView.level);

		// a charger is plugged in: the charging animation steps through its frames
		DeviceHost.battery(50, 1, 300);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Charging).getVisibility());
		// The animation starts on frame battery0 and moves to battery1 after one 3 s step.
		assertEquals(R.drawable.battery0, resId(activity.batteryImage));
		DeviceHost.idle(3000);
		assertEquals(R.drawable.battery1, resId(activity.batteryImage));

		// the three info panels fold on a tap
		activity.findViewById(R.id.Background).performClick();
		activity.cpuPieView.performClick();
		activity.findViewById(R.id.memInfo).performClick();
		// Only batteryInfo is checked here; all three panels are checked folded on the next open.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.batteryInfo).getVisibility());

		View history = history(activity);
		PopupWindow popup = shadowOf(DeviceHost.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The wide bar sits in the upper half of the screen: the history opens below it, centred,
		// its arrow pointing up at the bar's middle.
		View arrow = popup.getContentView().findViewById(R.id.arrow_up);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		// The arrow's left margin is half the popup width minus half its own width, which centres
		// it.
		assertEquals(popup.getContentView().getMeasuredWidth() / 2 - arrow.getMeasuredWidth() / 2,
				((ViewGroup.MarginLayoutParams) arrow.getLayoutParams()).leftMargin);
		assertEquals("48h ago", text(history, R.id.TextPast));
		assertEquals("24h ago", text(history, R.id.Text12));
		// Back closes the open history popup instead of finishing the activity.
		activity.onBackPressed();
		assertFalse(popup.isShowing());
		assertFalse(activity.isFinishing());

		// Tips opens a dialog; both the Setting menu item and the settings image start
		// BatteryPreferences.
		shadowOf(activity).clickMenuItem(R.id.Tips);
		assertEquals("Tips", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.Setting);
		assertEquals(BatteryPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imageSetting).performClick();
		assertEquals(BatteryPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.relativeMain).performClick(); // a tap outside the panels
		assertTrue(activity.isFinishing());

		// the folded panels stay folded next time
		BatteryActivity again = open();
		for (int id : new int[] { R.id.batteryInfo, R.id.cpuInfo, R.id.memInfo }) assertEquals(View.INVISIBLE, again.findViewById(id).getVisibility());
	}

	@Test
	public void estimateShowsWholeHoursAboveAnHourAndHidesAtZero() {
		BatteryActivity activity = open();
		int[] minutes = { 150, 60, 0 };
		String[] shown = { "2h", "60m", "0m" };
		for (int i = 0; i < 3; i++) {
			// 150 minutes is above an hour and shows as whole hours, 2h; exactly 60 stays in
			// minutes.
			BatteryService.estimation.remainingTime = minutes[i];
			BatteryService.estimation.burnCount = 3 - i; // a steady drain shows the burn mark
			// Message 1 asks the activity's handler to refresh the estimate, and idle(0) runs it.
			activity.handler.sendEmptyMessage(1);
			DeviceHost.idle(0);
			assertEquals(shown[i], activity.estimationText.getText().toString());
			assertEquals(i < 2, activity.estimationText.getVisibility() == View.VISIBLE);
			// Only burnCount 3 shows the burn mark here; 2 and 1 leave it hidden.
			assertEquals(i == 0, activity.findViewById(R.id.Burn).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void historyDropsEventsOlderThanFiftyHours() {
		// The database is opened directly so rows can be written before the screen opens and
		// counted after.
		EventDatabase db = new EventDatabase(DeviceHost.app()).open();
		long now = System.currentTimeMillis();
		for (String table : new String[] { "battery", "screen", "wifi", "cpu" }) {
			// One row 51 hours old and one 49 hours old in each of the four tables.
			for (long hours : new long[] { 51, 49 }) {
				ContentValues row = new ContentValues();
				row.put("eventTime", now - hours * 3600000);
				db.db.insert(table, null, row);
			}
		}
		// Opening the screen and showing the history is the only step between inserting the rows
		// and counting them.
		history(open());
		for (String table : new String[] { "battery", "screen", "wifi", "cpu" }) {
			// Nothing is left before the 50 h cutoff, while the 49 h row survives and is the only
			// one older than 48 h.
			assertEquals(0, DatabaseUtils.queryNumEntries(db.db, table, "eventTime < " + (now - 50 * 3600000L)));
			assertEquals(1, DatabaseUtils.queryNumEntries(db.db, table, "eventTime < " + (now - 48 * 3600000L)));
		}
		// Closing the helper releases the database before the next test.
		db.helper.close();
	}

	@Test
	public void refusalsCountOncePerThreeHoursAndPast15CloseTheScreen() {
		// A count of 15 with the last refusal an hour ago: still inside the three-hour window, so
		// it must not grow.
		prefs.edit().putInt("applicationLicensing", 15).putLong("applicationLicensingTime", System.currentTimeMillis() - 3600000).commit();
		open();
		DeviceHost.idle(0);
		assertEquals(15, prefs.getInt("applicationLicensing", 0));
		// Moving the last refusal four hours back lets the next open count one more, giving 16.
		prefs.edit().putLong("applicationLicensingTime", System.currentTimeMillis() - 4 * 3600000).commit();
		open();
		DeviceHost.idle(0);
		assertEquals(16, prefs.getInt("applicationLicensing", 0));

		BatteryActivity activity = open();
		// Past 15, a toast appears within a second, but the activity is not finished yet.
		DeviceHost.idle(1000);
		assertEquals("License check failed", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The screen closes within a further 11 s, and this open right after the last one does not
		// raise the count again.
		DeviceHost.idle(11000);
		assertTrue(activity.isFinishing());
		assertEquals(16, prefs.getInt("applicationLicensing", 0));
	}
}
