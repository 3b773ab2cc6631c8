/*
 * Robolectric tests that place the battery widgets through the shadow app widget manager, drive
 * the device through DeviceHost, then read the drawn views back and check their texts, images and
 * tap targets. setUp resets DeviceHost and rebinds the shadows and default preferences before
 * every test. The helpers text and tap read a widget's current view by its id. remove imitates the
 * host deleting a widget, so the service start and stop that follow widget placement and removal
 * can be checked.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The four home-screen widgets, bound through the app widget manager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Rebuilt in setUp for every test, after DeviceHost.reset.
	 */
	ShadowAppWidgetManager widgets;
	ShadowApplication app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		DeviceHost.reset();
		widgets = shadowOf(AppWidgetManager.getInstance(DeviceHost.app()));
		app = shadowOf(DeviceHost.app());
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
	}

	String text(int widget, int id) {
		return ServiceTest.text(widgets.getViewFor(widget), id);
	}

	/**
	 * Taking the next started activity removes it from the shadow's queue, so each later tap reads
	 * only its own intent. Activity intents return their short class name; settings intents name
	 * no component, so their action is returned.
	 */
	String tap(int widget, int id) {
		widgets.getViewFor(widget).findViewById(id).performClick();
		Intent started = app.getNextStartedActivity();
		return started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction();
	}

	@Test
	public void placingEachWidgetDrawsTheCurrentState() {
		// The 300 here is shown as 30.0°C on the panel, so temperature is passed in tenths of a
		// degree.
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		int small = widgets.createWidget(BatteryWidget.class, R.layout.widget);
		int panel = widgets.createWidget(BatteryWidget2.class, R.layout.widget2);
		int wide = widgets.createWidget(BatteryWidget4.class, R.layout.widget4);

		assertEquals("50", text(small, R.id.Left));
		assertEquals("13h", text(small, R.id.Estimation));
		assertEquals("50%", text(panel, R.id.TextLevel));
		assertEquals("13h", text(panel, R.id.TextTime));
		assertEquals("30.0°C", text(panel, R.id.TextTemperature));
		assertEquals(R.drawable.thermometer_cold, ServiceTest.image(widgets.getViewFor(panel), R.id.ImageThermometer));
		assertEquals(R.drawable.microsd_e, ServiceTest.image(widgets.getViewFor(panel), R.id.ImageSD)); // one external cache dir
		// Sizes are digits, an optional single decimal, then a unit letter, such as 1.5G; the
		// internal size comes wrapped in parentheses.
		assertTrue(text(panel, R.id.TextExternalSD).matches("\\d+(\\.\\d)?[BKMG]"));
		assertTrue(text(panel, R.id.TextInternalSD).matches("\\(\\d+(\\.\\d)?[BKMG]\\)"));
		assertEquals("50", text(wide, R.id.Left));
		assertTrue(text(wide, R.id.EstimationFull).startsWith("13-14h left ("));
		assertEquals("4.012 V", text(wide, R.id.VoltageText));
		assertEquals("(Li-ion)", text(wide, R.id.TechText));
		assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", tap(wide, R.id.sys_storage));
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, tap(wide, R.id.sys_battery));
		assertEquals(".BatteryPreferences", tap(wide, R.id.app_menu));
	}

	@Test
	public void circleStyleShowsTheDrawnRingInsteadOfTheTexts() {
		// With batteryType 1 the 2x2 widget shows the circle group, hides the basic one and draws
		// a 256-pixel-wide ring bitmap.
		prefs.edit().putInt("batteryType", 1).commit();
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		View view = widgets.getViewFor(widgets.createWidget(BatteryWidget2x2.class, R.layout.widget2x2));

		assertEquals(View.VISIBLE, view.findViewById(R.id.circle).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.basic).getVisibility());
		assertEquals(256, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.Background_circle)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void firstWidgetStartsTheServiceAndRemovingTheLastStopsIt() {
		DeviceHost.battery(50, 0, 300);
		// The service is not started yet, so placing this first widget must itself request
		// BatteryService.
		int wide = widgets.createWidget(BatteryWidget4.class, R.layout.widget4);
		assertEquals(".BatteryService", app.getNextStartedService().getComponent().getShortClassName());
		DeviceHost.startService();
		int panel = widgets.createWidget(BatteryWidget2.class, R.layout.widget2);

		remove(wide);
		// After the wide widget goes, no stop is requested while another widget is still placed.
		assertNull(app.getNextStoppedService()); // the 2x1 still shows
		remove(panel);
		assertEquals(".BatteryService", app.getNextStoppedService().getComponent().getShortClassName());
	}

	/** Does what the host and Android do when the user removes a widget. */
	void remove(int id) {
		AppWidgetProvider provider = widgets.getAppWidgetProviderFor(id);
		// The id leaves the shadow's widgetInfos map first, so the manager no longer lists the
		// widget when onDeleted runs.
		ReflectionHelpers.<Map<Integer, ?>>getField(widgets, "widgetInfos").remove(id);
		provider.onDeleted(DeviceHost.app(), new int[] { id });
	}

	@Test
	public void tapOpensTheBatteryScreenOrTheBubbleMenu() {
		DeviceHost.battery(50, 0, 300);
		int id = widgets.createWidget(BatteryWidget.class, R.layout.widget);
		DeviceHost.startService();
		// With tapAction 1 the opened activity depends on transparentWindow; tapAction 0 opens the
		// bubble menu instead.
		prefs.edit().putString("tapAction", "1").commit();
		assertEquals(".BatteryActivityS", tap(id, R.id.basic));
		prefs.edit().putBoolean("transparentWindow", true).commit();
		assertEquals(".BatteryActivity", tap(id, R.id.basic));
		prefs.edit().putString("tapAction", "0").commit();
		assertEquals(".GridBubbleMenuActivity", tap(id, R.id.basic));
	}
}
