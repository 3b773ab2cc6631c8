package personal.jhjeong.app.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The device's part for tests and the start example: a home screen, the sticky battery broadcast,
 * the service created and started as Android would, and the app's statics reset between tests
 * (Robolectric keeps them across tests in one JVM).
 */
final class DeviceHost {
	static final String HOME = "com.example.home";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Resets the app's statics and registers a home screen, as every device has. */
	static void reset() {
		BatteryService.started = false;
		BatteryService.estimation = null;
		BatteryService.secondsPerPercent = 960;
		BatteryService.clickIntent = null;
		BatteryService.unpluggedStats = null;
		BatteryService.batteryStatus = null;
		BatteryStatus.registered = false;
		ScreenStatus.registered = false;
		ToastUtil.toast = null;
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = HOME;
		home.activityInfo.name = HOME + ".Home";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	/** Sends the sticky ACTION_BATTERY_CHANGED a device sends; temperature in tenths of a degree. */
	static void battery(int level, int plugged, int temperature) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		battery.putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
				: level >= 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING);
		battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
		battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
		battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4012);
		battery.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
		app().sendStickyBroadcast(battery);
		idle(0);
	}

	/** Creates and starts BatteryService as Android would. */
	static ServiceController<BatteryService> startService() {
		ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
		idle(0);
		return service;
	}

	/** Installs a launchable app with a label and an icon, as on a device; returns the icon. */
	static Drawable install(String pkg, CharSequence label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).installPackage(info);
		Drawable icon = new ColorDrawable(0xFF00FF00);
		shadowOf(app().getPackageManager()).setApplicationIcon(pkg, icon);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = pkg;
		main.activityInfo.name = pkg + ".Main";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), main);
		return icon;
	}

	/** Lets the main looper run for the given time. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
