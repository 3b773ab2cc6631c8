/*
 * Drives the main screen under Robolectric. Each test resets the app's statics, sends battery
 * broadcasts through DeviceHost, and starts the service only when needed. It then opens the
 * activity and asserts panel texts, icons, preferences, toasts, dialogs and chart pixels. Some
 * tests set service and CpuInfo statics directly, so results do not hang on the host machine. A
 * shadow ActivityManager supplies per-process memory. until() waits for worker threads by sleeping
 * and running the main looper in turns.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannedString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen (BatteryActivityS), each panel opened from the launcher activity on a battery broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.DeviceActivityManager.class)
public class MainScreenTest {
	/**
	 * The default shared preferences the screen reads and writes: lockPattern, theme,
	 * transparentWindow, key and the licensing counters.
	 */
	SharedPreferences prefs;

	/** The device's part Robolectric lacks: getProcessMemoryInfo answers each pid with pid MB of private dirty memory. */
	@Implements(ActivityManager.class)
	public static class DeviceActivityManager extends ShadowActivityManager {
		/**
		 * Memory is reported in kB, so pid * 1024 kB is pid MB; pid 50 gives 51200 kB, shown as "
		 * 50.0MB".
		 */
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPrivateDirty = pids[i] * 1024;
			}
			return infos;
		}
	}

	@Before
	public void setUp() {
		DeviceHost.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
	}

	/**
	 * setup takes the activity through create, start and resume; idle(0) then runs the messages
	 * posted during startup.
	 */
	static BatteryActivityS open() {
		BatteryActivityS activity = Robolectric.buildActivity(BatteryActivityS.class).setup().get();
		DeviceHost.idle(0);
		return activity;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int image(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Lets the screen's worker threads post their messages, then runs them. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times with a 10 ms sleep each, about 5 s, before the final assertion
		// fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			DeviceHost.idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void batterySectionShowsTheBroadcastAndTheServiceEstimate() {
		// Level 50 of scale 100, unplugged, and 300 tenths of a degree, which shows as 30.0°C.
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		BatteryActivityS a = open();
		View b = a.batteryView;
		assertEquals("50", text(b, R.id.Left));
		assertEquals("30.0°C", text(b, R.id.Temperature));
		assertEquals("4.012 V", text(b, R.id.VoltageText));
		assertEquals("Good", text(b, R.id.HealthText));
		assertEquals("(Li-ion)", text(b, R.id.TechText));
		// 50% at 960 s per percent: 800 minutes.
		assertEquals("13h", text(b, R.id.Estimation));
		// The regex accepts Today or Tomorrow, since the end time of 800 minutes from now depends
		// on the wall clock.
		assertTrue(text(b, R.id.EstimationFull), text(b, R.id.EstimationFull).matches("13-14h left \\((Today|Tomorrow) .+\\)"));
		// 960 s per percent is 16.0 minutes.
		assertEquals("16.0 min per 1% (now 16.0)", text(b, R.id.MinutesPer1));
		assertEquals(View.INVISIBLE, a.burnImage.getVisibility());
		assertEquals(View.INVISIBLE, b.findViewById(R.id.Charging).getVisibility());
		// Level 50 falls in the 45–55 icon band.
		assertEquals(R.drawable.battery45_55, image(b, R.id.Battery));
	}

	@Test
	public void onBatteryDurationCountsFromTheServiceUnplug() {
		// The service starts while plugged, so the unplug broadcast that follows is the one it
		// stamps.
		DeviceHost.battery(80, 1, 300);
		DeviceHost.startService();
		DeviceHost.battery(80, 0, 300);
		// 45 minutes pass on battery before the screen opens.
		DeviceHost.idle(45 * 60000);
		BatteryActivityS a = open();
		assertTrue(a.estimationFullText.getText().toString().endsWith("(45m on battery)"));
		DeviceHost.idle(45 * 60000);
		// A further 45 minutes and a new broadcast refresh the text to the 90-minute total.
		DeviceHost.battery(79, 0, 300);
		assertTrue(a.estimationFullText.getText().toString().endsWith("(1h 30m on battery)"));
	}

	@Test
	public void estimateWordingAndBurnMark() {
		// The service state is set by hand with no service running, so the estimate fields can be
		// driven directly between broadcasts.
		BatteryService.started = true;
		BatteryService.estimation = new BatteryEstimator(null);
		BatteryEstimator e = BatteryService.estimation;
		// With 150 the short text truncates to 2h, while the range reads 2-3h.
		e.remainingTime = 150;
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		// Hours are truncated and the range's label follows the upper bound.
		assertEquals("2h", a.estimationText.getText().toString());
		assertTrue(a.estimationFullText.getText().toString().startsWith("2-3h left ("));
		// 60 stays in minutes rather than becoming 1h, and a burn count of 3 shows the burn mark.
		e.remainingTime = 60;
		e.burnCount = 3;
		DeviceHost.battery(50, 0, 300);
		assertEquals("60m", a.estimationText.getText().toString());
		assertTrue(a.estimationFullText.getText().toString().startsWith("60m left ("));
		assertEquals(View.VISIBLE, a.burnImage.getVisibility());
		// Zero remaining while plugged hides the short estimate and shows the placeholder wording.
		e.remainingTime = 0;
		e.burnCount = 0;
		DeviceHost.battery(50, 1, 300);
		assertEquals(View.INVISIBLE, a.estimationText.getVisibility());
		assertEquals("Estimating…", a.estimationFullText.getText().toString());
		assertEquals(View.INVISIBLE, a.burnImage.getVisibility());
		e.remainingTime = 45;
		DeviceHost.battery(50, 1, 300);
		assertTrue(a.estimationFullText.getText().toString().startsWith("Full in 45m ("));
		// A level of 100 while plugged reads as fully charged, whatever the remaining time is.
		DeviceHost.battery(100, 1, 300);
		assertEquals("Fully charged", a.estimationFullText.getText().toString());
		// The whole estimate is hidden while the service is not running.
		BatteryService.started = false;
		// Once started is false, the estimate stays hidden on the next broadcast.
		DeviceHost.battery(100, 1, 300);
		assertEquals(View.INVISIBLE, a.estimationText.getVisibility());
	}

	@Test
	public void hourLabelsFollowThePluralRule() {
		// Numbers ending in 1 take hour0, except 11; those ending in 2–4 take hour1, except 12;
		// everything else, including 5–20, 25 and 48, takes hour2.
		for (int n : new int[] { 1, 21, 31 }) assertEquals(R.string.hour0_label, BatteryService.getHourLabelResource(n));
		for (int n : new int[] { 2, 4, 22, 24 }) assertEquals(R.string.hour1_label, BatteryService.getHourLabelResource(n));
		for (int n : new int[] { 5, 11, 12, 20, 25, 48 }) assertEquals(R.string.hour2_label, BatteryService.getHourLabelResource(n));
	}

	@Test
	public void chargingAnimatesUntilFullOrUnplugged() {
		DeviceHost.battery(50, 1, 300);
		DeviceHost.startService();
		BatteryActivityS a = open();
		assertEquals(View.VISIBLE, a.batteryView.findViewById(R.id.Charging).getVisibility());
		// Charging starts the animation at the battery0 frame; 3 s later it has moved to battery1.
		assertEquals(R.drawable.battery0, image(a.batteryView, R.id.Battery));
		DeviceHost.idle(3000);
		assertEquals(R.drawable.battery1, image(a.batteryView, R.id.Battery));
		DeviceHost.battery(100, 1, 300);
		DeviceHost.idle(3000);
		assertEquals(R.drawable.battery1, image(a.batteryView, R.id.Battery));
		// Message 2 is the animation step; none may stay queued once the level reaches 100.
		assertFalse(a.handler.hasMessages(2));
		// A running chain stops on unplug and the level icon returns.
		DeviceHost.battery(99, 1, 300);
		DeviceHost.battery(99, 0, 300);
		DeviceHost.idle(3000);
		assertEquals(R.drawable.battery95_100, image(a.batteryView, R.id.Battery));
		assertFalse(a.handler.hasMessages(2));
	}

	@Test
	public void startupUnfoldingOpensTheTickedPanelsOnTheNextStart() throws Exception {
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		BatteryActivityS first = open();
		// Each tick sets bit i, so after box i the pattern is (2 << i) - 1: 1, 3, 7, 15, 31.
		int[] boxes = { R.id.checkDevice, R.id.checkApplication, R.id.checkPerformance, R.id.checkHistory, R.id.checkFavorite };
		for (int i = 0; i < boxes.length; i++) {
			first.findViewById(boxes[i]).performClick();
			assertEquals((2 << i) - 1, prefs.getInt("lockPattern", 0));
		}
		assertEquals(5, ShadowToast.shownToastCount());
		// Unticking Favorite clears bit 4, so 31 drops to 15, and it shows no further toast.
		first.findViewById(R.id.checkFavorite).performClick();
		assertEquals(15, prefs.getInt("lockPattern", 0));
		assertEquals(5, ShadowToast.shownToastCount());

		BatteryActivityS next = open();
		assertTrue(((CheckBox) next.findViewById(R.id.checkHistory)).isChecked());
		// The next start shows the "Wait..." progress dialog while the ticked panels unfold on
		// worker threads.
		assertEquals("Wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		until(() -> next.progressDialog == null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		for (View panel : new View[] { next.deviceView, next.applicationView, next.perfView, next.historyView })
			assertEquals(View.VISIBLE, panel.getVisibility());
		// Favorite was unticked, so only the other four panels open.
		assertEquals(View.GONE, next.favoriteView.getVisibility());
		// Only the first broadcast unfolds.
		View chart = next.historyChart;
		DeviceHost.battery(49, 0, 300);
		// The same chart instance after a second broadcast shows the unfolding ran only once.
		assertTrue(chart == next.historyChart);
	}

	/**
	 * Inserts a raw battery row whose eventTime lies hoursAgo before now.
	 */
	static void row(EventDatabase db, double hoursAgo, int plugged, int level) {
		ContentValues values = new ContentValues();
		values.put("eventTime", System.currentTimeMillis() - (long) (hoursAgo * 3600000));
		values.put("status", plugged);
		values.put("level", level);
		db.db.insert("battery", null, values);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void historyChartDrawsTheEventRowsOfTheLast48Hours() {
		EventDatabase db = new EventDatabase(DeviceHost.app()).open();
		// The 60 h row is older than the 48 h window; the 36 h and 12 h rows shape the line.
		row(db, 60, 0, 10);
		row(db, 36, 0, 90);
		row(db, 12, 1, 40);
		db.helper.close();
		DeviceHost.battery(50, 1, 300);
		BatteryActivityS a = open();
		a.findViewById(R.id.historyTitle).performClick();
		DeviceHost.idle(0);
		assertEquals(View.VISIBLE, a.historyView.getVisibility());
		BatteryGraphView chart = a.historyChart;
		View content = a.historyContentView;
		assertEquals(R.drawable.light, image(content, R.id.imageScreen));
		assertEquals(R.drawable.wifi, image(content, R.id.imageWifi));
		assertEquals(R.drawable.cpu, image(content, R.id.imageCPU));

		// The chart is measured and laid out at its own graphWidth and 200 px, then drawn into a
		// bitmap that is read pixel by pixel.
		int w = chart.graphWidth;
		chart.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, w, 200);
		Bitmap bitmap = Bitmap.createBitmap(w, 200, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		assertTrue(text(content, R.id.TextNow).matches("Now \\(\\d\\d:\\d\\d\\)"));
		assertEquals("48h ago", text(content, R.id.TextPast));
		assertEquals("24h ago", text(content, R.id.Text12));
		// Density 1: level L lies at y = 57.5 + (100 - L) * 1.42, age t at x = w - t * w / 48h; the 60 h row is
		// deleted. 21 h ago the line is at about 59% (y 116), 3 h ago at about 47% (y 132), charging.
		int[][] pixels = { { w / 16, 150, 0xff000000 }, { w * 9 / 16, 105, 0xff000000 }, { w * 9 / 16, 125, 0xff787878 },
				{ w * 15 / 16, 125, 0xff000000 }, { w * 15 / 16, 150, 0xff008000 } };
		// Pixel x of w/16 is 45 h ago, 9/16 is 21 h ago and 15/16 is 3 h ago; colours are compared
		// as hex strings so a failure prints readable values.
		for (int[] p : pixels) assertEquals(Integer.toHexString(p[2]), Integer.toHexString(bitmap.getPixel(p[0], p[1])));
	}

	static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
		return new ActivityManager.RunningAppProcessInfo(name, pid, null);
	}

	@Test
	public void performancePanelShowsCpuMemoryAndProcesses() throws Exception {
		ActivityManager am = (ActivityManager) DeviceHost.app().getSystemService(Activity.ACTIVITY_SERVICE);
		// Pids 20, 0 and 50 give 20, 0 and 50 MB through the shadow; only two rows are expected,
		// largest first.
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.small", 20), process("system", 0), process("com.example.big", 50)));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 500000 kB in bytes; 500000 / 1024 gives the 488 MB shown later.
		memory.availMem = 500000 * 1024L;
		shadowOf(am).setMemoryInfo(memory);
		// Presets the cpuinfo text and core count; the expected label joins the processor and
		// hardware fields with "X 4".
		CpuInfo.cpuInfoText = "Processor\t: ARMv7 Processor rev 0 (v7l)\nprocessor\t: 0\nBogoMIPS\t: 38.40\n\nHardware\t: Qualcomm MSM8974\n";
		CpuInfo.cpuCount = 4; // a device's /proc/cpuinfo and cores
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		a.findViewById(R.id.performanceTitle).performClick();
		DeviceHost.idle(0);
		assertEquals(View.VISIBLE, a.perfView.getVisibility());
		assertEquals("ARMv7 Processor rev 0 (v7l) (Qualcomm MSM8974) X 4", text(a.perfView, R.id.CPUInfo));
		assertEquals(a.pieChart, ((LinearLayout) a.perfView.findViewById(R.id.PieHolder)).getChildAt(0));
		assertEquals(a.memoryPieChart, ((LinearLayout) a.perfView.findViewById(R.id.PieHolderMem)).getChildAt(0));
		LinearLayout pss = a.perfView.findViewById(R.id.PSSLayout);
		until(() -> pss.getChildCount() == 2);
		assertEquals("com.example.big", text(pss.getChildAt(0), R.id.name));
		assertEquals(" 50.0MB", text(pss.getChildAt(0), R.id.percent));
		assertEquals(" 20.0MB", text(pss.getChildAt(1), R.id.percent));

		// The host's /proc gives the CPU load and total memory: only their form is checked; later the total is a device's.
		DeviceHost.idle(250);
		// Three accepted forms: a core count, a frequency in MHz, or a frequency in GHz with one
		// decimal.
		assertTrue(a.cpuUsageText.getText().toString().matches("\\d+%( \\(x\\d+\\)|\\(\\d+MHz\\)|\\(\\d+\\.\\dGHz\\))"));
		assertTrue(a.cpuUserText.getText().toString().matches("\\d+"));
		assertTrue(text(a.perfView, R.id.MemTotal).matches("\\d+"));
		assertEquals("488", a.memAvailableText.getText().toString());
		// CPU every 3 s, memory every seventh round; the used share of a 24 GB device goes to the memory pie.
		a.memoryStats.totalMemory = 24000000;
		memory.availMem = 1200000 * 1024L;
		shadowOf(am).setMemoryInfo(memory);
		a.cpuUsageText.setText("");
		// After 3 s the CPU text is filled again, but memory still reads 488.
		DeviceHost.idle(3000);
		assertFalse(a.cpuUsageText.getText().toString().isEmpty());
		assertEquals("488", a.memAvailableText.getText().toString());
		// 18 s more makes 21 s, the seventh 3 s round, so memory is refreshed to 1200000 / 1024 =
		// 1171.
		DeviceHost.idle(18000);
		assertEquals("1171", a.memAvailableText.getText().toString());
		assertEquals(95f, a.memoryPieChart.slicePercents[0], 0f);
	}

	@Test
	public void developerButtonsOpenTheirSystemScreens() {
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		a.findViewById(R.id.devTitle).performClick();
		// Clicking the title unfolds the developer list.
		assertEquals(View.VISIBLE, a.findViewById(R.id.devList).getVisibility());
		int[] ids = { R.id.dev_1, R.id.dev_2, R.id.dev_3, R.id.dev_4, R.id.dev_all };
		String[] actions = { Intent.ACTION_POWER_USAGE_SUMMARY, Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, Settings.ACTION_DEVICE_INFO_SETTINGS,
				Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Settings.ACTION_SETTINGS };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			// getNextStartedActivity consumes each intent, so every button is checked against its
			// own action.
			assertEquals(actions[i], shadowOf(a).getNextStartedActivity().getAction());
		}
		// No activity resolves any more, so every button must fall back to the toast.
		shadowOf(DeviceHost.app()).checkActivities(true);
		for (int id : ids) {
			ShadowToast.reset();
			a.findViewById(id).performClick();
			assertEquals("Settings screen not available", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void headerAndMenuOpenSettingsAndTips() {
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		// The header icon and the options menu item both open the preferences screen.
		a.findViewById(R.id.imageSetting).performClick();
		assertEquals(BatteryPreferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clickMenuItem(R.id.Setting);
		assertEquals(BatteryPreferences.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.imageHelp).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tips", shadowOf(help).getTitle().toString());
		help.dismiss();
		shadowOf(a).clickMenuItem(R.id.Tips);
		// The menu item builds a new Tips dialog rather than reshowing the dismissed one.
		assertTrue(help != ShadowAlertDialog.getLatestAlertDialog() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Tips", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void themeButtonCyclesThreeThemesAndRestarts() {
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		// Each click stores the next theme (0 to 1 to 2 to 0), finishes the screen and restarts
		// it; the reopened screen uses that theme's text colour.
		for (int theme : new int[] { 1, 2, 0 }) {
			a.findViewById(R.id.imageTheme).performClick();
			assertEquals(theme, prefs.getInt("theme", -1));
			assertTrue(a.isFinishing());
			assertEquals(BatteryActivityS.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			a = open();
			assertEquals(a.themeTextColors[theme], a.leftText.getCurrentTextColor());
		}
	}

	@Test
	public void keyDialogRefusesEveryKey() {
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		// Twelve different keys are entered, and each must be refused with a toast.
		for (int i = 1; i <= 12; i++) {
			shadowOf(a).clickMenuItem(R.id.Key);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Enter key", shadowOf(dialog).getTitle().toString());
			((EditText) dialog.findViewById(R.id.editKey)).setText(String.format("KEY_PLACEHOLDER_%02d", i));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			DeviceHost.idle(0);
			assertEquals("Invalid key", ShadowToast.getTextOfLatestToast());
		}
		// The key preference stays unset after every refusal.
		assertFalse(prefs.getBoolean("key", false));
	}

	static ActivityManager.RunningTaskInfo task(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Base and top activity are the package's Main activity, as a running task would report.
		task.baseActivity = task.topActivity = new ComponentName(pkg, pkg + ".Main");
		return task;
	}

	static View favourites(BatteryActivityS a) {
		// Clicking the title opens the favourite panel, and the list view is returned.
		a.findViewById(R.id.favoriteTitle).performClick();
		assertEquals(View.VISIBLE, a.favoriteView.getVisibility());
		return a.favoriteListView;
	}

	@Test
	public void favouritePanelShowsTheServiceRanking() {
		DeviceHost.install("com.example.mail", "Mail");
		// A styled label must still show as plain "Maps".
		DeviceHost.install("com.example.maps", new SpannedString("Maps")); // a label given as styled text
		ActivityManager am = (ActivityManager) DeviceHost.app().getSystemService(Activity.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(task("com.example.mail"), task("com.example.maps")));
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		// After 15 minutes of service running with both tasks, Mail is expected at two thirds and
		// Maps at one third.
		DeviceHost.idle(15 * 60000);
		BatteryActivityS a = open();
		// The favourite layout stays GONE until the panel title is clicked.
		assertEquals(View.GONE, a.findViewById(R.id.favoriteLayout).getVisibility());
		LinearLayout list = (LinearLayout) favourites(a);
		assertEquals(2, list.getChildCount());
		assertEquals("Mail", text(list.getChildAt(0), R.id.name));
		assertEquals("Maps", text(list.getChildAt(1), R.id.name));
		float[] pie = a.favoriteChart.slicePercents;
		assertEquals(66.7f, pie[0], 0.1f);
		assertEquals(33.3f, pie[1], 0.1f);
		// Slice 11 is "others"; it is empty when every counted app is installed.
		assertEquals(0f, pie[11], 0.1f);
	}

	@Test
	public void favouriteSharesCountAppsNoLongerInstalled() {
		DeviceHost.install("com.example.mail", "Mail");
		SharedPreferences usage = DeviceHost.app().getSharedPreferences("todayUsage", 0);
		// Launch counts keyed package|||activity: 10 and 30 give shares of 25% and 75%.
		usage.edit().putInt("com.example.gone|||com.example.gone.Main", 10).putInt("com.example.mail|||com.example.mail.Main", 30).commit();
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		LinearLayout list = (LinearLayout) favourites(a);
		assertEquals(1, list.getChildCount());
		assertEquals("Mail", text(list.getChildAt(0), R.id.name));
		// The missing app keeps its share of the launches, shown as others.
		float[] pie = a.favoriteChart.slicePercents;
		assertEquals(75f, pie[0], 0.01f);
		assertEquals(0f, pie[1], 0f);
		assertEquals(25f, pie[11], 0.01f);
		usage.edit().clear().commit();
		// Nothing recorded and only the home screen among the recent tasks: the list is empty.
		ActivityManager.RecentTaskInfo home = new ActivityManager.RecentTaskInfo();
		home.baseIntent = new Intent().setClassName(DeviceHost.HOME, DeviceHost.HOME + ".Home");
		shadowOf((ActivityManager) DeviceHost.app().getSystemService(Activity.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(home));
		// The service is started again after the counts were cleared, with only the home screen
		// among recent tasks.
		DeviceHost.startService();
		list = (LinearLayout) favourites(open());
		assertEquals("No data yet", ((TextView) list.getChildAt(0)).getText().toString());
	}

	@Test
	public void licenceRefusalPast15CountsDownAndCloses() {
		// A stored count of 16 is past 15, so the screen counts down and closes.
		prefs.edit().putInt("applicationLicensing", 16).commit();
		DeviceHost.battery(50, 0, 300);
		BatteryActivityS a = open();
		// The failure toast shows after 1 s.
		DeviceHost.idle(1000);
		assertEquals("License check failed", ShadowToast.getTextOfLatestToast());
		// At 11 s the screen is still open; it finishes by 12 s.
		DeviceHost.idle(10000);
		assertFalse(a.isFinishing());
		DeviceHost.idle(1000);
		assertTrue(a.isFinishing());
		// Closing does not raise the count again.
		assertEquals(16, prefs.getInt("applicationLicensing", 0));
	}

	@Test
	public void licenceRefusalCountsOncePerThreeHours() {
		DeviceHost.battery(50, 0, 300);
		open();
		// The first open records one refusal.
		assertEquals(1, prefs.getInt("applicationLicensing", 0));
		// 10700 s is under 3 h (10800 s), so reopening adds nothing.
		prefs.edit().putLong("applicationLicensingTime", System.currentTimeMillis() - 10700 * 1000L).commit();
		open();
		assertEquals(1, prefs.getInt("applicationLicensing", 0));
		// 10900 s is past 3 h, so the count goes from 15 to 16.
		prefs.edit().putInt("applicationLicensing", 15).putLong("applicationLicensingTime", System.currentTimeMillis() - 10900 * 1000L).commit();
		BatteryActivityS a = open();
		assertEquals(16, prefs.getInt("applicationLicensing", 0));
		// The countdown starts only on the next start.
		DeviceHost.idle(13000);
		assertFalse(a.isFinishing());
	}
}
