/*
 * Checks the bubble menu that the widget tap opens when the tapAction preference is "2". setUp
 * resets the app's statics, stores that preference, sends a discharging 50% broadcast, starts the
 * service, and takes the Intent saved inside the service's click PendingIntent; it then adds
 * source bounds as a launcher would. open() brings a built activity to window focus, takes the
 * latest popup and collects the item rows of both row layouts, first row before second. Each click
 * is expected to finish the activity, so every click uses a newly built activity.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The bubble menu (GridBubbleMenuActivity), which the widget tap opens when tapAction is not 1. */
@RunWith(RobolectricTestRunner.class)
public class BubbleMenuTest {
	/**
	 * The Intent the widget tap would fire; it is reused to build every menu activity, and its
	 * source bounds decide where the menu sits.
	 */
	Intent tap;

	@Before
	public void setUp() {
		DeviceHost.reset();
		// commit writes synchronously, so the tapAction value is in place before the service is
		// started below and builds its click intent.
		PreferenceManager.getDefaultSharedPreferences(DeviceHost.app()).edit().putString("tapAction", "2").commit();
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		// shadowOf unwraps the PendingIntent to its saved Intent, so the test can start the target
		// activity directly.
		tap = shadowOf(BatteryService.getClickIntent(DeviceHost.app())).getSavedIntent();
		tap.setSourceBounds(new Rect(100, 300, 200, 400)); // the launcher adds the widget's bounds
	}

	/** Opens the menu as the widget tap does; returns the item rows in screen order. */
	List<LinearLayout> open(ActivityController<GridBubbleMenuActivity> controller) {
		// Focus is given after setup and before the popup is looked up; the assertion below
		// requires the popup to be showing at that point.
		controller.setup().windowFocusChanged(true);
		PopupWindow popup = shadowOf(DeviceHost.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		List<LinearLayout> items = new ArrayList<>();
		// Row F is read before row S, so the list index follows the on-screen order of the items.
		for (int row : new int[] { R.id.linearLayoutF, R.id.linearLayoutS }) {
			ViewGroup group = popup.getContentView().findViewById(row);
			for (int i = 0; i < group.getChildCount(); i++) items.add((LinearLayout) group.getChildAt(i));
		}
		return items;
	}

	@Test
	public void eachOfTheSixItemsOpensItsScreen() {
		// With tapAction "2", the click intent targets the menu activity rather than the main
		// screen.
		assertEquals(GridBubbleMenuActivity.class.getName(), tap.getComponent().getClassName());
		String[] labels = { "Battery", "Battery use", "Wi-Fi", "Bluetooth", "Location", "Display" };
		String[] opens = { BatteryActivityS.class.getName(), Intent.ACTION_POWER_USAGE_SUMMARY, Settings.ACTION_WIFI_SETTINGS,
				Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS };
		// A new controller is built for each item because the click finishes the activity, as the
		// last assert in the loop checks.
		for (int i = 0; i < 6; i++) {
			ActivityController<GridBubbleMenuActivity> controller = Robolectric.buildActivity(GridBubbleMenuActivity.class, tap);
			List<LinearLayout> items = open(controller);
			assertEquals(6, items.size());
			assertEquals(labels[i], ((TextView) items.get(i).findViewById(R.id.title)).getText().toString());
			items.get(i).performClick();
			// Runs the main looper for 150 ms, so work the click posts, delayed or not, is done
			// before the started intent is read.
			DeviceHost.idle(150);
			Intent started = shadowOf(controller.get()).getNextStartedActivity();
			// Item 0 starts an explicit activity and is compared by class name; the other five are
			// system screens and are compared by action.
			assertEquals(opens[i], i == 0 ? started.getComponent().getClassName() : started.getAction());
			assertTrue(controller.get().isFinishing());
		}
	}

	@Test
	public void menuSitsOnTheWidgetAndTellsOfMissingScreens() {
		// the anchor is the widget's bounds less 6 px left and top and 12 px right and bottom
		GridBubbleMenuActivity menu = Robolectric.buildActivity(GridBubbleMenuActivity.class, tap).setup().get();
		// Bounds (100, 300, 200, 400) give left 100 + 6 = 106 and width 200 - 12 - 106 = 82; the
		// height is found the same way from top and bottom.
		RelativeLayout.LayoutParams anchor = (RelativeLayout.LayoutParams) menu.findViewById(R.id.ImageViewDummy).getLayoutParams();
		assertEquals(106, anchor.leftMargin);
		assertEquals(82, anchor.width);
		assertEquals(82, anchor.height);
		// past 420 px wide it becomes a line at y 38
		tap.setSourceBounds(new Rect(0, 300, 480, 400));
		menu = Robolectric.buildActivity(GridBubbleMenuActivity.class, tap).setup().get();
		// The anchor collapses to height 0 in the line layout.
		assertEquals(0, menu.findViewById(R.id.ImageViewDummy).getLayoutParams().height);

		// "Battery" opens the popup screen when transparentWindow is set
		PreferenceManager.getDefaultSharedPreferences(DeviceHost.app()).edit().putBoolean("transparentWindow", true).commit();
		ActivityController<GridBubbleMenuActivity> controller = Robolectric.buildActivity(GridBubbleMenuActivity.class, tap);
		open(controller).get(0).performClick();
		DeviceHost.idle(150);
		assertEquals(BatteryActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

		// a device without the settings screen
		shadowOf(DeviceHost.app()).checkActivities(true);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for intents it
		// cannot resolve, so Wi-Fi (item 2) must show the toast and still finish.
		controller = Robolectric.buildActivity(GridBubbleMenuActivity.class, tap);
		open(controller).get(2).performClick();
		DeviceHost.idle(150);
		assertEquals("Settings screen not available", ShadowToast.getTextOfLatestToast());
		assertTrue(controller.get().isFinishing());
	}
}
