/*
 * Builds a running app in Robolectric from system properties, opens one screen, prints every
 * visible text and saves a PNG of it. The level, plugged value and temperature in degrees go to
 * DeviceHost.battery before the service starts, so the screen opens with a live estimate. The
 * activity is given window focus and two seconds of idle time; if a popup window is then showing,
 * its root view is what gets printed and drawn.
 */
package personal.jhjeong.app.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start example, run only by README's start command: plays the device's part (home screen, battery
 * broadcast), creates BatteryService as Android would, opens the screen named by -Dscreen
 * (main, popup, menu, settings), prints its visible texts and writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen", "main");
		DeviceHost.reset();
		// Temperature is read in degrees and passed in tenths, so the default 30 becomes 300.
		DeviceHost.battery(Integer.getInteger("level", 50), Integer.getInteger("plugged", 0),
				(int) (Double.parseDouble(System.getProperty("temperature", "30")) * 10));
		DeviceHost.startService();
		Application app = DeviceHost.app();
		// "popup", "menu" and "settings" pick their activities; any other name opens
		// BatteryActivityS.
		Class<? extends Activity> type = screen.equals("popup") ? BatteryActivity.class : screen.equals("menu") ? GridBubbleMenuActivity.class
				: screen.equals("settings") ? BatteryPreferences.class : BatteryActivityS.class;
		Intent intent = new Intent(app, type);
		intent.setSourceBounds(new Rect(100, 300, 200, 400)); // where a widget tap comes from
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		// Focus and a two-second idle let the screen finish what it starts on focus, a popup among
		// them, before it is read.
		controller.windowFocusChanged(true);
		DeviceHost.idle(2000);

		View root = controller.get().getWindow().getDecorView();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// A showing popup window replaces the activity's decor view as the view printed and drawn.
		if (popup != null && popup.isShowing()) root = popup.getContentView().getRootView();
		System.out.println("== " + screen + " (" + type.getSimpleName() + ") ==");
		printTexts(root);
		// A root that was never laid out gets 480 × 800, since a zero-width bitmap cannot be
		// created.
		if (root.getWidth() == 0) root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + screen + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
	}
}
