/*
 * Robolectric tests for the foreground status notification and the level toast that BatteryService
 * drives from shared preferences. Each test resets the device through DeviceHost, writes
 * preference keys and feeds readings with DeviceHost.battery. It then reads back what the service
 * posted: the notification under id 10 through the NotificationManager shadow, or toasts through
 * ShadowToast. The asserts follow each commit or reading with no idling in between, so the service
 * reacts to both within that call.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The status-bar notification (notifyStatus) and the level toast (broadcastLevel). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	SharedPreferences prefs;

	/**
	 * DeviceHost.reset runs before the preferences are fetched, so each test starts from the
	 * device state it builds itself.
	 */
	@Before
	public void setUp() {
		DeviceHost.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
	}

	/**
	 * Returns what is posted under id 10 right now; after notifyStatus is turned off this is null,
	 * which the first test asserts.
	 */
	static Notification posted() {
		return shadowOf((NotificationManager) DeviceHost.app().getSystemService("notification")).getNotification(10);
	}

	/**
	 * Only the body line is read; callers match its start because the part in parentheses is not
	 * asserted.
	 */
	static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void notifyStatusPostsTheForegroundNotificationUntilTurnedOff() {
		prefs.edit().putBoolean("notifyStatus", true).commit();
		// The third argument is the temperature in tenths of a degree: 300 is shown as 30.0°C.
		DeviceHost.battery(49, 0, 300);
		ServiceController<BatteryService> controller = DeviceHost.startService();
		BatteryService service = controller.get();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertSame(notification, posted());
		assertEquals("Battery", notification.extras.getString(Notification.EXTRA_TITLE));
		// 784 minutes is 13 h 4 min, and the text keeps only the whole hours: "13h".
		assertTrue(text(notification), text(notification).startsWith("49%, 30.0°C, 13h(")); // 784 min
		assertEquals(R.drawable.battery_50_49, notification.getSmallIcon().getResId());

		// Turning the setting off both cancels id 10 and takes the service out of the foreground.
		prefs.edit().putBoolean("notifyStatus", false).commit();
		assertNull(posted());
		assertTrue(shadowOf(service).isForegroundStopped());

		// Once stopped, the service no longer follows the setting; the one started next does.
		controller.destroy();
		BatteryService next = DeviceHost.startService().get();
		prefs.edit().putBoolean("notifyStatus", true).commit();
		// The destroyed service stays stopped, while the newly started one posts its own
		// foreground notification under the same id.
		assertTrue(shadowOf(service).isForegroundStopped());
		assertSame(shadowOf(next).getLastForegroundNotification(), posted());
	}

	@Test
	public void iconFollowsThemeNumberAndStability() {
		prefs.edit().putBoolean("notifyStatus", true).commit();
		DeviceHost.battery(49, 0, 300);
		DeviceHost.startService();
		// Under theme 0, mode 2 shows the 13 hours left and mode 3 the 30 °C, or with
		// temperatureType 1 the Fahrenheit value 30 × 9/5 + 32 = 86.
		int[][] cases = { // statusTheme, notifyNumber (0 level icon, 1 level, 2 time, 3 temperature), temperatureType, icon
				{ 1, 0, 0, R.drawable.circular_battery_49 }, { 2, 1, 0, R.drawable.clrwhite_battery_49 },
				{ 0, 2, 0, R.drawable.battery_50_13 }, { 0, 3, 0, R.drawable.battery_50_30 }, { 0, 3, 1, R.drawable.battery_50_86 } };
		for (int[] c : cases) {
			prefs.edit().putString("statusTheme", "" + c[0]).putString("notifyNumber", "" + c[1]).putString("temperatureType", "" + c[2]).commit();
			assertEquals(c[3], posted().getSmallIcon().getResId());
		}
		// 400 tenths is 40 °C, which is 40 × 9/5 + 32 = 104 °F.
		DeviceHost.battery(49, 0, 400); // 104 °F is over 100: the "over" slot
		assertEquals(R.drawable.battery_50_h, posted().getSmallIcon().getResId());
		// burnCount is a static on the estimation, so it also holds for the following steps,
		// including the theme change.
		BatteryService.estimation.burnCount = 3; // a burning battery takes the "b" row
		prefs.edit().putString("statusTheme", "1").commit();
		assertEquals(R.drawable.circular_battery_b_over, posted().getSmallIcon().getResId());

		prefs.edit().putString("statusTheme", "0").putString("notifyNumber", "2").putString("temperatureType", "0").commit();
		// 90% while plugged: the remaining 10% at 240 s per percent is 2400 s, shown as 40m.
		DeviceHost.battery(90, 1, 300);
		assertTrue(text(posted()), text(posted()).startsWith("90%, 30.0°C, 40m(")); // 10 % x 240 s
		assertEquals(R.drawable.battery_100_40, posted().getSmallIcon().getResId());
		DeviceHost.battery(100, 1, 300); // no time left: the "full" slot
		assertEquals("100%, 30.0°C", text(posted()));
		assertEquals(R.drawable.battery_100_f, posted().getSmallIcon().getResId());
	}

	@Test
	public void levelToastShowsOnTheTenAndHidesOnceItsViewIsAttached() {
		prefs.edit().putBoolean("broadcastLevel", true).commit();
		// The reading starts at 41 so that the drop to 40 is the one that lands on a multiple of
		// ten.
		DeviceHost.battery(41, 0, 300);
		DeviceHost.startService();
		int shown = ShadowToast.shownToastCount();
		DeviceHost.battery(40, 0, 300);

		assertEquals(shown + 1, ShadowToast.shownToastCount());
		// The toast shows the service's shared toastView, so its fields can be read directly.
		assertSame(BatteryService.toastView, ShadowToast.getLatestToast().getView());
		assertEquals("40%", ((TextView) BatteryService.toastView.findViewById(R.id.Left)).getText().toString());
		assertTrue(((TextView) BatteryService.toastView.findViewById(R.id.EstimationText)).getText().toString().startsWith("10-11h left ("));
		// A second of idling alone leaves the toast uncancelled: the hide only runs after the view
		// is attached.
		DeviceHost.idle(1000);
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		// Android shows a toast by adding its view to a window; the pending hide then runs.
		((WindowManager) DeviceHost.app().getSystemService("window")).addView(BatteryService.toastView, new WindowManager.LayoutParams());
		DeviceHost.idle(1000);
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	@Test
	public void levelToastOnlyOnTheTenUnpluggedOnFullChargeAndWhenSwitchedOn() {
		prefs.edit().putBoolean("broadcastLevel", true).commit();
		DeviceHost.battery(41, 0, 300);
		DeviceHost.startService();
		int shown = ShadowToast.shownToastCount();
		DeviceHost.battery(39, 0, 300);
		DeviceHost.battery(31, 1, 300);
		DeviceHost.battery(30, 1, 300);
		// 39 is not a multiple of ten, and 30 is reached while plugged, so none of these three
		// readings shows a toast.
		assertEquals(shown, ShadowToast.shownToastCount());
		DeviceHost.battery(99, 1, 300);
		// Reaching 100 while charging counts as a full charge and shows one toast.
		DeviceHost.battery(100, 1, 300); // charging -> full
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		prefs.edit().putBoolean("broadcastLevel", false).commit();
		prefs.edit().putBoolean("broadcastLevel", true).commit();
		// Switching broadcastLevel off and back on shows one more toast without any new reading.
		assertEquals(shown + 2, ShadowToast.shownToastCount());
	}
}
