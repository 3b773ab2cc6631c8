/*
 * Drives the app's broadcast receivers through DeviceHost, then checks what the shadow application
 * recorded as started services and activities. Each test begins with DeviceHost.reset() and then
 * reads the shadow application and default preferences taken in setUp. Battery readings are sent
 * before and after DeviceHost.startService(), so the popup case sees a change in the plugged value
 * rather than a first reading. The popup checks change one condition at a time: which app is in
 * front, then whether a notification or widget exists.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The boot receiver and the plug-in popup of the battery receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	ShadowApplication app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		DeviceHost.reset();
		app = shadowOf(DeviceHost.app());
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
	}

	@Test
	public void bootPrunesUninstalledPackagesAndStartsTheService() {
		// Usage counts live in "todayUsage", keyed as package, "|||", activity class; one key
		// names a package that is not installed and one names the app's own screen.
		SharedPreferences usage = DeviceHost.app().getSharedPreferences("todayUsage", 0);
		String own = DeviceHost.app().getPackageName() + "|||" + BatteryActivityS.class.getName();
		usage.edit().putInt("com.example.gone|||com.example.gone.Main", 12).putInt(own, 6).commit();
		DeviceHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		DeviceHost.idle(0);

		// Only the app's own key survives the boot, so the entry for the package that is not
		// installed was removed.
		assertEquals(Collections.singleton(own), usage.getAll().keySet());
		assertEquals(".BatteryService", app.getNextStartedService().getComponent().getShortClassName());
	}

	/** Puts the given package's activity in front, as the running-task list reports it. */
	static void inFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Both the base and the top activity name the same component, so either one the receiver
		// reads points at the given package.
		task.baseActivity = task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) DeviceHost.app().getSystemService("activity")).setTasks(Collections.singletonList(task));
	}

	/**
	 * Returns the short class name of the next started activity, or null when none started;
	 * getNextStartedActivity takes the intent off the queue, so each call sees only newer starts.
	 */
	String popup() {
		Intent started = app.getNextStartedActivity();
		return started == null ? null : started.getComponent().getShortClassName();
	}

	@Test
	public void plugInOnTheHomeScreenOpensTheBatteryScreen() {
		prefs.edit().putBoolean("autoPopup", true).putBoolean("notifyStatus", true).commit();
		inFront(DeviceHost.HOME);
		// The first reading (plugged 0) sets the state before the service starts; the change to 2
		// afterwards is what counts as a plug-in.
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		DeviceHost.battery(50, 2, 300);

		Intent started = app.getNextStartedActivity();
		assertEquals(".BatteryActivityS", started.getComponent().getShortClassName());
		// An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK on Android.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void popupNeedsHomeInFrontAndANotificationOrWidget() {
		prefs.edit().putBoolean("autoPopup", true).commit();
		inFront("com.example.app");
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		DeviceHost.battery(50, 1, 300);
		assertNull(popup()); // another app in front

		inFront(DeviceHost.HOME);
		DeviceHost.battery(50, 0, 300);
		DeviceHost.battery(50, 1, 300);
		assertNull(popup()); // neither notification nor widget
		// No popup is shown, yet the plug-in still stores a positive dueTime.
		assertTrue(prefs.getLong("dueTime", 0) > 0);

		// Adding a widget meets the notification-or-widget condition; with transparentWindow set,
		// the popup becomes BatteryActivity rather than BatteryActivityS.
		shadowOf(AppWidgetManager.getInstance(DeviceHost.app())).createWidget(BatteryWidget2.class, R.layout.widget2);
		prefs.edit().putBoolean("transparentWindow", true).commit();
		DeviceHost.battery(50, 0, 300);
		DeviceHost.battery(50, 1, 300);
		assertEquals(".BatteryActivity", popup());
	}
}
