/*
 * Exercises the BatteryPreferences screen through its list adapter and dialogs, with a running
 * service at 50 % on battery so previews have real numbers. tap() finds a row by key, binds and
 * clicks it as the list would, and idles so any dialog it opens comes up; dialog() then returns
 * that latest AlertDialog. The colour tests touch the picker's strips and panel and press OK, then
 * read back preferences, preview views and bitmap pixels, which NATIVE graphics mode makes real.
 * Key names and the colour they control differ: "bkColor" sets the text colour and "fontColor" the
 * background and ring.
 */
package personal.jhjeong.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (BatteryPreferences) from xml/configure, its previews and its colour picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	SharedPreferences prefs;
	BatteryPreferences activity;
	ListView list;

	@Before
	public void setUp() {
		DeviceHost.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(DeviceHost.app());
		// The battery reading and service come before the activity so its previews read a live
		// estimate.
		DeviceHost.battery(50, 0, 300);
		DeviceHost.startService();
		activity = Robolectric.buildActivity(BatteryPreferences.class).setup().get();
		list = activity.getListView();
	}

	/** Binds the row of the key as the list does, taps it and lets a dialog it opens come up. */
	Preference tap(String key) {
		ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				// The row view is bound through the adapter first, as the list would draw it, so
				// the preference's own view is built before the click.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				// A 100 ms idle lets a dialog opened by the click be shown.
				DeviceHost.idle(100);
				return (Preference) adapter.getItem(i);
			}
		}
		// A key missing from the screen fails with that key as the message.
		throw new AssertionError(key);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void touch(View view, float x, float y) {
		// Only an ACTION_DOWN at the given point is sent; the views react to it alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Touches the left end of the hue strip (red) and presses OK. */
	static void pickRed() {
		touch(dialog().findViewById(R.id.cp_color), 0, 1);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DeviceHost.idle(0);
	}

	@Test
	public void widgetPreviewStyleAndColourPickers() {
		for (String key : new String[] { "widgetPreview", "fontColor", "bkColor", "notifyStatus", "notifyNumber", "statusTheme", "setLocale", "autoPopup",
				"transparentWindow", "tapAction", "timeSensitivity", "remainingTime", "temperatureType", "broadcastLevel", "doAnimation" })
			assertNotNull(key, activity.findPreference(key));
		// autoPopup starts enabled.
		assertTrue(activity.findPreference("autoPopup").isEnabled());

		View preview = ((WidgetPreviewPreference) tap("widgetPreview")).view;
		int minutes = BatteryService.estimation.remainingTime;
		assertEquals("50", text(preview, R.id.Left));
		assertEquals("50", text(preview, R.id.Left_circle));
		// More than 60 minutes is shown in whole hours, else in minutes.
		assertEquals(minutes > 60 ? minutes / 60 + "h" : minutes + "m", text(preview, R.id.Estimation));
		RadioButton basic = preview.findViewById(R.id.basic);
		assertTrue(basic.isChecked());
		((RadioButton) preview.findViewById(R.id.circle)).performClick();
		assertFalse(basic.isChecked());
		// Choosing the circle style stores batteryType 1.
		assertEquals(1, prefs.getInt("batteryType", 0));

		tap("bkColor"); // the text colour
		pickRed();
		assertEquals(Color.RED, prefs.getInt("bkColor", 0));
		assertEquals(Color.RED, ((TextView) preview.findViewById(R.id.Left)).getCurrentTextColor());
		tap("fontColor"); // the background and ring colour
		pickRed();
		assertEquals(Color.RED, prefs.getInt("fontColor", 0));
		BitmapDrawable ring = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.Background_circle)).getDrawable();
		// (213, 128) is a point on the drawn ring that takes the new colour.
		assertEquals(Color.RED, ring.getBitmap().getPixel(213, 128));
		int panel = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.Background)).getDrawable()).getBitmap().getPixel(24, 24);
		assertTrue(Color.red(panel) > 0x80 && Color.green(panel) == 0); // the light panel tinted red
	}

	@Test
	public void notificationPreviewNotifyOptionsLanguageAndTheme() {
		View preview = ((NotifyPreviewPreference) tap("notifyPreview")).view;
		// The notification preview adds "%" to the level.
		assertEquals("50%", text(preview, R.id.Left));
		assertTrue(text(preview, R.id.EstimationText).length() > 0);
		for (int id : new int[] { R.id.Left, R.id.Temperature, R.id.EstimationText }) // white, as in the notification
			assertEquals(Color.WHITE, ((TextView) preview.findViewById(id)).getCurrentTextColor());

		// statusTheme stays disabled until notifyStatus is turned on.
		assertFalse(activity.findPreference("statusTheme").isEnabled());
		tap("notifyStatus");
		assertTrue(prefs.getBoolean("notifyStatus", false));
		assertTrue(activity.findPreference("notifyNumber").isEnabled());
		assertTrue(activity.findPreference("statusTheme").isEnabled());

		tap("notifyNumber");
		shadowOf(dialog()).clickOnItem(0);
		DeviceHost.idle(0);
		// The first notifyNumber item turns the number off and says so in a toast.
		assertEquals("No number: the icon shows the battery level", ShadowToast.getTextOfLatestToast());

		// Starting from Korean makes the switch to English visible in both the default locale and
		// the activity's resources.
		Locale.setDefault(Locale.KOREAN);
		tap("setLocale");
		shadowOf(dialog()).clickOnItem(0);
		DeviceHost.idle(0);
		assertEquals("en", Locale.getDefault().getLanguage());
		assertEquals("en", activity.getBaseContext().getResources().getConfiguration().locale.getLanguage());

		tap("statusTheme");
		AlertDialog themes = dialog();
		// The theme list's row 2 shows the white battery icon; clicking it stores "2" and closes
		// the dialog.
		View row = themes.getListView().getAdapter().getView(2, null, themes.getListView());
		assertEquals(R.drawable.clrwhite_battery_75, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		row.performClick();
		DeviceHost.idle(0);
		assertEquals("2", prefs.getString("statusTheme", null));
		assertFalse(themes.isShowing());
	}

	@Test
	public void notificationPreviewTextFollowsChargeAndTime() {
		BatteryEstimator estimation = BatteryService.estimation;
		// Each case is lastPlugged, remainingTime in minutes and level: 150 minutes reads as
		// "2-3h", 45 as "45m", plugged adds "Full in", and plugged at 100 reads "Fully charged".
		int[][] cases = { { 0, 150, 60 }, { 0, 45, 60 }, { 1, 150, 60 }, { 1, 45, 60 }, { 1, 45, 100 } };
		String[] starts = { "2-3h left (", "45m left (", "Full in 2-3h (", "Full in 45m (", "Fully charged" };
		for (int i = 0; i < cases.length; i++) {
			estimation.lastPlugged = cases[i][0];
			estimation.remainingTime = cases[i][1];
			estimation.level = cases[i][2];
			// The preview is opened again for each case so it rebuilds its text from the changed
			// estimation fields.
			String shown = text(((NotifyPreviewPreference) tap("notifyPreview")).view, R.id.EstimationText);
			assertTrue(shown, shown.startsWith(starts[i]));
		}
	}

	@Test
	public void gettersKeysAndDefaults() {
		// With no stored values, the getters give black, white, 1 and 0.
		prefs.edit().clear().commit();
		assertEquals(Color.BLACK, BatteryPreferences.getFontColor(activity));
		assertEquals(Color.WHITE, BatteryPreferences.getBkColor(activity));
		assertEquals(1, BatteryPreferences.getTapAction(activity));
		assertEquals(0, BatteryPreferences.getBatteryType(activity));
		// a value of the wrong type is removed and the default comes back
		prefs.edit().putString("fontColor", "red").putString("bkColor", "red").putInt("tapAction", 2).commit();
		assertEquals(Color.BLACK, BatteryPreferences.getFontColor(activity));
		assertEquals(Color.WHITE, BatteryPreferences.getBkColor(activity));
		assertEquals(1, BatteryPreferences.getTapAction(activity));
		assertFalse(prefs.contains("fontColor") || prefs.contains("bkColor") || prefs.contains("tapAction"));
		// tapAction is read from a string, so "2" is accepted where the int 2 above was removed.
		prefs.edit().putInt("fontColor", Color.RED).putInt("bkColor", Color.BLUE).putString("tapAction", "2").putInt("batteryType", 1).commit();
		assertEquals(Color.RED, BatteryPreferences.getFontColor(activity));
		assertEquals(Color.BLUE, BatteryPreferences.getBkColor(activity));
		assertEquals(2, BatteryPreferences.getTapAction(activity));
		assertEquals(1, BatteryPreferences.getBatteryType(activity));
	}

	@Test
	public void colourPickerMaths() {
		int[] picked = { 0 };
		// Starts from green at half alpha; the listener writes into picked, which stays 0 unless
		// OK is pressed.
		ColorPickerDialog picker = new ColorPickerDialog(activity, color -> picked[0] = color, 0x8000ff00);
		AlertDialog dialog = picker.show();
		DeviceHost.idle(400);
		// hue runs right to left along the strip: green (120°) puts the thumb at two thirds
		View strip = picker.dialogView.findViewById(R.id.cp_color);
		RelativeLayout.LayoutParams thumb = (RelativeLayout.LayoutParams) picker.colorThumb.getLayoutParams();
		// The thumb's centre sits at two thirds of the strip, shifted by offsetX.
		assertEquals(strip.getWidth() * 2 / 3 - picker.colorThumb.getWidth() / 2 + picker.offsetX, thumb.leftMargin);
		assertEquals(View.INVISIBLE, picker.dialogView.findViewById(R.id.cp_fr_pl).getVisibility()); // first use: hue first

		// seven ramps of 43 steps from red; the strip's middle is entry 150, alpha is kept
		touch(strip, strip.getWidth() / 2f, 1);
		// The middle entry gives 0x00ff81 while the 0x80 alpha of the start colour stays.
		assertEquals(0x8000ff81, picker.currentColor);
		assertEquals(View.VISIBLE, picker.dialogView.findViewById(R.id.cp_fr_pl).getVisibility());
		// the alpha strip sets the alpha from top (0) to bottom (255) and keeps the colour
		View alpha = picker.dialogView.findViewById(R.id.cp_transparent);
		touch(alpha, 1, alpha.getHeight());
		assertEquals(0xff00ff81, picker.currentColor);
		// the panel runs from white (left) to the hue (right), and to black downwards
		assertTrue(Color.red(picker.panelBitmap.getPixel(0, 0)) > 247);
		int right = picker.panelBitmap.getPixel(254, 0);
		assertTrue(Color.red(right) < 8 && Color.green(right) > 247 && Math.abs(Color.blue(right) - 0x81) < 8);
		assertTrue(Color.green(picker.panelBitmap.getPixel(254, 255)) < 8);
		View panel = picker.dialogView.findViewById(R.id.cp_panel);
		touch(panel, panel.getWidth(), panel.getHeight() / 2f);
		// A panel touch takes the panel pixel there with the alpha forced to 0xff.
		assertEquals(0xff000000 | picker.panelBitmap.getPixel(255, 127), picker.currentColor);

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		DeviceHost.idle(0);
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without calling the listener.
		assertEquals(0, picked[0]);
	}
}
